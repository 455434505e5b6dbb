/*
 * JPA static metamodel for PersistedExtension: the persistence provider fills these static
 * attribute fields at startup, and the criteria queries in JPARegistryStore use them as typed
 * paths for joins and filters on extensions.
 */
package com.ralnoro.ev.registry.store;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PersistedExtension.class)
public abstract class PersistedExtension_ {

    public static volatile SingularAttribute<PersistedExtension, Integer> id;
    public static volatile SingularAttribute<PersistedExtension, PersistedModule> module;
    public static volatile SingularAttribute<PersistedExtension, String> description;
    public static volatile SingularAttribute<PersistedExtension, String> name;
    public static volatile SetAttribute<PersistedExtension, PersistedProperty> properties;
    public static volatile SingularAttribute<PersistedExtension, String> type;

}
