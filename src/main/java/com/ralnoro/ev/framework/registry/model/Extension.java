package com.ralnoro.ev.framework.registry.model;

import java.util.Set;

/**
 * An extension a module contributes (a view, an editor, a tab, ...), described by its properties.
 */
public interface Extension {

	Integer getId();

	String getName();

	String getDescription();

	/**
	 * The kind of extension: the name of a BaseAspect constant.
	 */
	String getType();

	Module getModule();

	Set<? extends Property> getProperties();
}
