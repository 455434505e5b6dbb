package com.ralnoro.ev.registry.extensions;

/**
 * Represents a view that is registered using the ExtensionService. 
 */
public interface View {
	
	/**
	 * Returns this View's unique identifier. 
	 * 
	 * @return the unique identifier. 
	 */
	Integer getId();
	
	/**
	 * Returns this View's displayed label.
	 * 
	 * @return the view's displayed label. 
	 */
	String getLabel();

	/**
	 * Returns the View's resource. 
	 *  
	 * @return the resource's URL. 
	 */
	String getResource();

	/**
	 * Returns this View's displayed icon. 
	 * 
	 * @return the icon class. 
	 */
	String getIconClass();	
	
	/**
	 * Returns this View's configuration id. 
	 * 
	 * @return the configuration Id. 
	 */
	String getConfigurationID();	
	
	/**
	 * Returns this View's order value.
	 * 
	 * @return the sort order for this View. 
	 */
	String getOrder();	
	
	/**
	 * Returns this View's name.
	 * 
	 * @return the view's name. 
	 */
	String getName();	
	
}
