/*
 * Read-only description of a workspace: id, label, resource and container type.
 */
package com.ralnoro.ev.registry.extensions;

public interface Workspace {

	Integer getId();

	String getLabel();

	String getResource();

	String getContainerType();

}
