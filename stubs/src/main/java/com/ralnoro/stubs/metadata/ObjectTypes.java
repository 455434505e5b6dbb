// Stands in for the platform's object type services: object type ids and localized names from the metadata data file.
package com.ralnoro.stubs.metadata;

import java.util.Properties;

import org.w3c.dom.Element;

import com.ralnoro.svcs.content.objecttype.client.ObjectType;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeDescriptor;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;

/**
 * Answers from the ObjectType entries of the metadata data file: an object type is found by its Name
 * or by one of the metadata types it lists (an unknown name throws IllegalArgumentException); the
 * descriptor of an unknown id has no localized names.
 */
public class ObjectTypes implements ObjectTypeService, ObjectTypeUIService {

    private final MetadataRepository repository;

    public ObjectTypes(MetadataRepository repository) {
        this.repository = repository;
    }

    public ObjectType getTypeByName(String name) {
        Element type = repository.objectType(name);
        if (type == null) {
            throw new IllegalArgumentException("No object type named " + name);
        }
        final long id = Long.parseLong(type.getAttribute("Id"));
        return new ObjectType() {
            public long getId() {
                return id;
            }
        };
    }

    public ObjectTypeDescriptor getObjectTypeDescriptor(long typeId) {
        Element type = repository.objectType(typeId);
        final Properties names = type == null ? null : MetadataRepository.localizedNames(type);
        return new ObjectTypeDescriptor() {
            public Properties getLocalizedNames() {
                return names;
            }
        };
    }
}
