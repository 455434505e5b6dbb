/*
 * Gathers a registering module's identity fields and its extensions; addExtension links each
 * extension back to this module, and the whole graph travels in a registration payload.
 */
package com.ralnoro.ev.framework.registry.model;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The module a registering application sends in its registration payload.
 */
public class RegisteredModule implements Module, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String release;
	private String description;
	private String owner;
	private String configurationId;
	/**
	 * Starts TRUE and has no setter, so every instance reports itself active.
	 */
	private Boolean isActive = Boolean.TRUE;
	private Set<RegisteredExtension> extensions = new LinkedHashSet<RegisteredExtension>();

	public RegisteredModule(String name, String release, String description, String owner, String configurationId) {
		this.name = name;
		this.release = release;
		this.description = description;
		this.owner = owner;
		this.configurationId = configurationId;
	}

	public String getName() {
		return name;
	}

	public String getRelease() {
		return release;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public Set<RegisteredExtension> getExtensions() {
		return extensions;
	}

	/**
	 * Sets the back-reference before adding; the set compares by identity, so the same instance
	 * added twice stays once, and adding straight to getExtensions skips the link.
	 */
	public void addExtension(RegisteredExtension extension) {
		extension.setModule(this);
		extensions.add(extension);
	}
}
