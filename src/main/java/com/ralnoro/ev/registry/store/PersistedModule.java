/*
 * JPA entity for a registered module, mapped to the module table through annotations on its
 * getters. It keeps a name, release, owner, description, configuration id and active flag, plus
 * the module's extensions, which load eagerly and are persisted and removed with it. A
 * package-private constructor copies a framework Module with all its extensions, and addExtension
 * links each extension back to this module. The active flag decides whether the store's
 * active-module and extension queries see the module.
 */
package com.ralnoro.ev.registry.store;

import com.ralnoro.ev.framework.registry.model.Extension;
import com.ralnoro.ev.framework.registry.model.Module;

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
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

@Entity(name = "Module")
@Table(name = "module")
public final class PersistedModule implements Module, Serializable {

    private static final long serialVersionUID = -9036789832070242584L;

    private Integer id;
    private String name;
    private String release;
    private String owner;
    private String description;
    private String configurationId;
    private Boolean isActive;

    private Set<PersistedExtension> extensions = new HashSet<PersistedExtension>();

    public PersistedModule() {
    }

    /**
     * isActive is copied as given. A null flag never equals TRUE in the active filter, so such a
     * module is left out like an inactive one.
     */
    PersistedModule(Module module) {
        setName(module.getName());
        setRelease(module.getRelease());
        setDescription(module.getDescription());
        setOwner(module.getOwner());
        setConfigurationId(module.getConfigurationId());
        setIsActive(module.getIsActive());

        for (Extension extension : module.getExtensions()) {
            addExtension(new PersistedExtension(extension));
        }
    }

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
    @Column(name = "RELEASE")
    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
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
    @Column(name = "CONFIGURATION_ID")
    public String getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    @Override
    @Column(name = "OWNER")
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    @Column(name = "isActive")
    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean active) {
        this.isActive = active;
    }

    @Override
    @OrderBy
    @OneToMany(mappedBy = "module", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    public Set<PersistedExtension> getExtensions() {
        return extensions;
    }

    public void setExtensions(Set<PersistedExtension> extensions) {
        this.extensions = extensions;
    }

    public void addExtension(PersistedExtension extension) {
        // The back-reference must be set because the extension side writes MODULE_ID.
        extension.setModule(this);
        extensions.add(extension);
    }

    public void removeExtension(PersistedExtension extension) {
        // The removed extension's own module reference is left as it is; orphanRemoval deletes the
        // row.
        getExtensions().remove(extension);
    }

    @Override
    public String toString() {
        // Extensions are printed with their properties, so the text grows with the whole tree.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getClass().getName()).append("[").append(getName()).append(", ")
                .append("id=\"").append(getId()).append("\", ")
                .append("release=\"").append(getRelease()).append("\", ")
                .append("description=\"").append(getDescription()).append("\", ")
                .append("owner=\"").append(getOwner()).append("\", ")
                .append("configurationId=\"").append(getConfigurationId()).append("\", ")
                .append("isActive=\"").append(getIsActive()).append("\", ")
                .append("extensions=").append(Arrays.toString(getExtensions().toArray()))
                .append("]");
        return sBuilder.toString();
    }

}
