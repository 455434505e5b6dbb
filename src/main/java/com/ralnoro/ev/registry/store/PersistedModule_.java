/*
 * JPA static metamodel for PersistedModule: the provider sets these attribute fields at startup.
 * JPARegistryStore's criteria queries use them to join from a module to its extensions and to
 * filter by name and isActive.
 */
package com.ralnoro.ev.registry.store;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PersistedModule.class)
public abstract class PersistedModule_ {

    public static volatile SingularAttribute<PersistedModule, Boolean> isActive;
    public static volatile SingularAttribute<PersistedModule, Integer> id;
    public static volatile SingularAttribute<PersistedModule, String> description;
    public static volatile SingularAttribute<PersistedModule, String> name;
    public static volatile SingularAttribute<PersistedModule, String> owner;
    public static volatile SetAttribute<PersistedModule, PersistedExtension> extensions;
    public static volatile SingularAttribute<PersistedModule, String> configurationId;
    public static volatile SingularAttribute<PersistedModule, String> release;

}
