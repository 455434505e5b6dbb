/*
 * Holds an extension's name, type, description and properties as a module builds it, before
 * storage; the owning module is attached afterwards through the package-private setter.
 */
package com.ralnoro.ev.framework.registry.model;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An extension as a module registers it; the registry gives it its id when it is stored.
 */
public class RegisteredExtension implements Extension, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String type;
	private Module module;
	private Set<RegisteredProperty> properties = new LinkedHashSet<RegisteredProperty>();

	/**
	 * Copies each map entry into a new property in the map's iteration order, which the
	 * LinkedHashSet keeps; a null map throws.
	 */
	public RegisteredExtension(String name, String type, String description, Map<String, String> properties) {
		this.name = name;
		this.type = type;
		this.description = description;
		for (Map.Entry<String, String> property : properties.entrySet()) {
			this.properties.add(new RegisteredProperty(property.getKey(), property.getValue()));
		}
	}

	public Integer getId() {
		return null;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public Module getModule() {
		return module;
	}

	/**
	 * Called by RegisteredModule.addExtension; until an extension is added there, getModule
	 * returns null.
	 */
	void setModule(Module module) {
		this.module = module;
	}

	public Set<RegisteredProperty> getProperties() {
		return properties;
	}
}
