package com.ralnoro.ev.framework.registry.model;

/**
 * A named value of an extension.
 */
public interface Property {

	String getName();

	String getValue();
}
