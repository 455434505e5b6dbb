package com.ralnoro.ev.registry.exceptions;

/**
 * Raised by the registry store when a bookmark cannot be read or written.
 */
public class JPAException extends Exception {

	private static final long serialVersionUID = 1L;

	public JPAException(String message) {
		super(message);
	}

	public JPAException(String message, Throwable cause) {
		super(message, cause);
	}
}
