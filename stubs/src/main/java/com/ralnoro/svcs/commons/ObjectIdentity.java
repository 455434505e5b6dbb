// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.commons;

public class ObjectIdentity {

	private final long typeId;
	private final String id;

	public ObjectIdentity(long typeId, String id) {
		this.typeId = typeId;
		this.id = id;
	}

	public long getTypeId() {
		return typeId;
	}

	public String getId() {
		return id;
	}
}
