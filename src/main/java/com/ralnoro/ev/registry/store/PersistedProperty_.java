/*
 * Static metamodel for PersistedProperty: the provider sets these fields, giving criteria queries
 * typed paths to a property's owning extension, id, name and value.
 */
package com.ralnoro.ev.registry.store;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PersistedProperty.class)
public abstract class PersistedProperty_ {

    public static volatile SingularAttribute<PersistedProperty, PersistedExtension> extension;
    public static volatile SingularAttribute<PersistedProperty, Integer> id;
    public static volatile SingularAttribute<PersistedProperty, String> name;
    public static volatile SingularAttribute<PersistedProperty, String> value;

}
