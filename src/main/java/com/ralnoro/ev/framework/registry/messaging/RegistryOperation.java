package com.ralnoro.ev.framework.registry.messaging;

/**
 * What a registry message asks for.
 */
public enum RegistryOperation {
	REGISTER_MODULE, REVOKE_MODULE
}
