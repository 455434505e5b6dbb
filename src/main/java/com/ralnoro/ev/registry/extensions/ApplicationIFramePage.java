/*
 * Read-only description of a page shown in an iframe, with its label, resource, category and
 * configuration id.
 */
package com.ralnoro.ev.registry.extensions;

public interface ApplicationIFramePage {
	
	Integer getId();
	
	String getLabel();
	
	String getResource();
	
	String getCategory();
	
	String getConfigurationID();
	
}
