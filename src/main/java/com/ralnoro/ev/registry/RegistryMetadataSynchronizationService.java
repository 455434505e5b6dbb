/*
 * Contract with one operation that synchronizes the registry and its metadata; it takes no
 * arguments and returns nothing.
 */
package com.ralnoro.ev.registry;

public interface RegistryMetadataSynchronizationService {
	public void sync();
}
