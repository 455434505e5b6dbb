/*
 * Kinds of extension point; RegistryStore.getExtensions accepts one of them to select extensions.
 */
package com.ralnoro.ev.registry;

public enum BaseAspect {
	VIEW, APPLICATION_VIEW, EDITOR, TAB, WORKSPACE, APPLICATION_IFRAME_PAGE
}
