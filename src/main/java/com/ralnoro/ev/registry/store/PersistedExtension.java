/*
 * JPA entity for one extension of a module, mapped to the extension table through annotations on
 * its getters. It holds a name, description and type, a reference to the owning module that
 * carries the foreign key, and a set of property entities that load eagerly and cascade with it. A
 * package-private constructor copies a framework Extension, and addProperty keeps both sides of
 * the property link in step.
 */
package com.ralnoro.ev.registry.store;

import com.ralnoro.ev.framework.registry.model.Extension;
import com.ralnoro.ev.framework.registry.model.Property;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

@Entity(name = "Extension")
@Table(name = "extension")
public final class PersistedExtension implements Extension, Serializable {

    private static final long serialVersionUID = 5561739496267828854L;

    private Integer id;
    private PersistedModule module;
    private String name;
    private String description;
    private String type;
    private Set<PersistedProperty> properties = new HashSet<PersistedProperty>();

    /**
     * JPA needs the no-argument constructor to build instances when it loads rows.
     */
    public PersistedExtension() {
    }

    /**
     * Id and module stay null here: the database assigns the id on insert, and
     * PersistedModule.addExtension sets the module.
     */
    PersistedExtension(Extension extension) {
        setName(extension.getName());
        setDescription(extension.getDescription());
        setType(extension.getType());

        for (Property property : extension.getProperties()) {
            addProperty(new PersistedProperty(property));
        }
    }

    @Override
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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
    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    @Column(name = "TYPE")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    @ManyToOne
    @JoinColumn(name = "MODULE_ID")
    public PersistedModule getModule() {
        return module;
    }

    public void setModule(PersistedModule module) {
        this.module = module;
    }

    @Override
    @OrderBy
    @OneToMany(mappedBy = "extension", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    public Set<PersistedProperty> getProperties() {
        return properties;
    }

    public void setProperties(Set<PersistedProperty> properties) {
        this.properties = properties;
    }

    public void addProperty(PersistedProperty property) {
        // The property's extension reference holds the foreign key, so it must be set for the row
        // to be linked.
        property.setExtension(this);
        properties.add(property);
    }

    public void removeProperty(PersistedProperty property) {
        getProperties().remove(property);
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getClass().getName()).append("[").append(getName()).append(", ")
                .append("id=\"").append(getId()).append("\", ")
                .append("type\"'").append(getType()).append("\", ")
                .append("properties=").append(Arrays.toString(getProperties().toArray()))
                .append("]");
        return sBuilder.toString();
    }

}
