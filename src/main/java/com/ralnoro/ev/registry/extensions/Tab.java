package com.ralnoro.ev.registry.extensions;

/**
 * An ExtensionService Tab instance contains metadata registered by a client application that registers itself with the EV runtime. 
 *
 */
public interface Tab {

	/**
	 * Returns this Tab's unique identifier. 
	 * 
	 * @return the unique identifier. 
	 */
	Integer getId();
	
	/**
	 * Returns this Tab's displayed label.
	 * 
	 * @return the tabs displayed label. 
	 */
	String getLabel();

	/**
	 * Returns the Tab's resource. The resource is a url to the Tab's content. 
	 * 
	 * @return the resource's URL. 
	 */
	String getResource();

	/**
	 * Returns the configuration id for this Tab.
	 * 
	 * @return The configuration id. 
	 */
	String getConfigurationID();
	
	/**
	 * Sets the object id associated with this Tab. 
	 *  
	 * @param id the object id associated with this Tab. 
	 */
	void setObjectId(String id);
	
	/**
	 * Returns the object id associated with this Tab. 
	 * 
	 * @return the object id.
	 */
	String getObjectId();
	
}
