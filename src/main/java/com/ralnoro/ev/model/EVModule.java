/*
 * Describes a deployable module by its location, name, resource and context root.
 */
package com.ralnoro.ev.model;

public interface EVModule {
	String getLocation();
	String getName();	
	String getResource();
	String getContextRoot();
}
