/*
 * Read-only description of one editor page for one object, with its category, order, label
 * visibility and page type.
 */
package com.ralnoro.ev.registry.extensions;

public interface EditorPage {

	Integer getId();

	String getLabel();

	String getResource();

	String getConfigurationID();
	
	String getCategoryId();
	
	String getPageOrder();
	
	String getHideLabel();
	
	String getPageType();
	
	String getObjectID();

	
}
