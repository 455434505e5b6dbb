/*
 * Read-only description of an application view: label, resource, icon, category and order.
 */
package com.ralnoro.ev.registry.extensions;

public interface ApplicationView {
	
	Integer getId();
	
	String getLabel();
	
	String getResource();
	
	String getIconClass();
	
	String getConfigurationID();
	
	String getCategoryId();
	
	String getOrder();
	
}
