/*
 * Wraps a module in a payload tagged REVOKE_MODULE; the payload is Java-serialized together with
 * its data, so the module passed in must be serializable too.
 */
package com.ralnoro.ev.framework.registry.messaging.payloads;

import com.ralnoro.ev.framework.registry.messaging.RegistryOperation;
import com.ralnoro.ev.framework.registry.model.Module;

/**
 * Revokes a module: the registry keeps it, inactive.
 */
public class ModuleRevocationPayload extends RegistryPayload<Module> {

	private static final long serialVersionUID = 1L;

	public ModuleRevocationPayload(Module module) {
		super(RegistryOperation.REVOKE_MODULE, module);
	}
}
