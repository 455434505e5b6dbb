package com.ralnoro.ev.framework.registry.model;

import java.util.Set;

/**
 * A module (an application) registered with the framework, with its extensions.
 */
public interface Module {

	String getName();

	String getRelease();

	String getDescription();

	String getOwner();

	String getConfigurationId();

	Boolean getIsActive();

	Set<? extends Extension> getExtensions();
}
