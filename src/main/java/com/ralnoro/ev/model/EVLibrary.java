/*
 * Carries one library from the service to the editor page as JSON through its getters; every field
 * is set once by the constructor, so a changed library needs a new instance.
 */
package com.ralnoro.ev.model;

/**
 * A library as the editors show it: its identity, libref, engine and parent folder path.
 */
public class EVLibrary {

	private String id;
	private String name;
	private int objectType;
	private String objectTypeName;
	private String libref;
	private String engine;
	private String path;
	private String description;

	/**
	 * Arguments are positional and seven are Strings, so swapping libref, engine or path still
	 * compiles.
	 */
	public EVLibrary(String id, String name, int objectType, String objectTypeName, String libref, String engine,
			String path, String description) {
		this.id = id;
		this.name = name;
		this.objectType = objectType;
		this.objectTypeName = objectTypeName;
		this.libref = libref;
		this.engine = engine;
		this.path = path;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getObjectType() {
		return objectType;
	}

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public String getLibref() {
		return libref;
	}

	public String getEngine() {
		return engine;
	}

	public String getPath() {
		return path;
	}

	public String getDescription() {
		return description;
	}
}
