// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.content.objecttype.client;

public interface ObjectTypeService {

	ObjectType getTypeByName(String name);
}
