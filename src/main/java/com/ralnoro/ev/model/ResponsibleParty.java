package com.ralnoro.ev.model;

/**
 * A responsible party row: a person's name and role. The role is sent as "key", the name the
 * save handler reads it back under.
 */
public class ResponsibleParty {

	private String id;
	private String name;
	private String key;

	public ResponsibleParty(String id, String name, String key) {
		this.id = id;
		this.name = name;
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}
}
