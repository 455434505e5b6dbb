package com.ralnoro.ev.framework.model;

/**
 * A metadata object as the client names it in a request: its id, type id, name, type name and,
 * for libraries, the engine to filter editor pages by.
 */
public class ObjectResource {

	private String id;
	private int type;
	private String name;
	private String typeName;
	private String filterTypeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getFilterTypeName() {
		return filterTypeName;
	}

	public void setFilterTypeName(String filterTypeName) {
		this.filterTypeName = filterTypeName;
	}
}
