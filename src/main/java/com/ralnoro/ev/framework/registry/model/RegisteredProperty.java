/*
 * A name and value fixed by the constructor, with no setters; without equals or hashCode, sets
 * tell instances apart by identity, even when names match.
 */
package com.ralnoro.ev.framework.registry.model;

import java.io.Serializable;

/**
 * A property of a registered extension.
 */
public class RegisteredProperty implements Property, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public RegisteredProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
