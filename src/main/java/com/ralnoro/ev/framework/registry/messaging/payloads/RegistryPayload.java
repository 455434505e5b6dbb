package com.ralnoro.ev.framework.registry.messaging.payloads;

import com.ralnoro.ev.framework.registry.messaging.RegistryOperation;

import java.io.Serializable;

/**
 * The object a module sends to the registry queue: an operation and the data it applies to.
 */
public abstract class RegistryPayload<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final RegistryOperation operation;
	private final T data;

	protected RegistryPayload(RegistryOperation operation, T data) {
		this.operation = operation;
		this.data = data;
	}

	public RegistryOperation getOperation() {
		return operation;
	}

	public T getData() {
		return data;
	}
}
