// Stands in for the platform's metadata client library.
package com.ralnoro.services;

import com.ralnoro.util.ChainedExceptionInterface;

public class ServiceException extends Exception implements ChainedExceptionInterface {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public Throwable getTargetException() {
		return getCause();
	}
}
