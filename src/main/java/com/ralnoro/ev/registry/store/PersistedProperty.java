/*
 * JPA entity for one extension property, built from a registry model Property by the
 * package-private constructor and then tied to its stored extension. The mapping annotations sit
 * on the getters, so the provider reads and writes through the accessors rather than the fields.
 */
package com.ralnoro.ev.registry.store;

import com.ralnoro.ev.framework.registry.model.Property;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A named value of a stored extension. The property side owns the EXTENSION_ID foreign key.
 */
@Entity(name = "Property")
@Table(name = "property")
public final class PersistedProperty implements Property, Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private PersistedExtension extension;
    private String name;
    private String value;

    /**
     * JPA uses this public no-argument constructor to instantiate the rows it loads.
     */
    public PersistedProperty() {
    }

    /**
     * Copies only name and value; the id stays null for the database to assign, and the caller
     * must set the extension, or the foreign key column stays empty.
     */
    PersistedProperty(Property property) {
        setName(property.getName());
        setValue(property.getValue());
    }

    /**
     * IDENTITY leaves the id null until the insert runs, so toString prints null for a new
     * property.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @ManyToOne
    @JoinColumn(name = "EXTENSION_ID")
    public PersistedExtension getExtension() {
        return extension;
    }

    public void setExtension(PersistedExtension extension) {
        this.extension = extension;
    }

    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @Column(name = "PROPERTY_VALUE", length = 4000)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves the extension out: the extension prints its properties.
     */
    @Override
    public String toString() {
        return getClass().getName() + "[" + getName() + "=\"" + getValue() + "\", id=\"" + getId() + "\"]";
    }

}
