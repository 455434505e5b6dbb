/*
 * Holds one extended attribute's id, name, value and description, set once at construction; the
 * editor sends the id back to change that attribute rather than add one.
 */
package com.ralnoro.ev.model;

/**
 * An extended attribute (metadata extension) of an object.
 */
public class ExtendedAttribute {

	private String id;
	private String name;
	private String value;
	private String description;

	public ExtendedAttribute(String id, String name, String value, String description) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
}
