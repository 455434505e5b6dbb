package com.ralnoro.ev.framework.registry.messaging.payloads;

import com.ralnoro.ev.framework.registry.messaging.RegistryOperation;
import com.ralnoro.ev.framework.registry.model.Module;

/**
 * Registers a module, replacing an earlier registration of the same name.
 */
public class ModuleRegistrationPayload extends RegistryPayload<Module> {

	private static final long serialVersionUID = 1L;

	public ModuleRegistrationPayload(Module module) {
		super(RegistryOperation.REGISTER_MODULE, module);
	}
}
