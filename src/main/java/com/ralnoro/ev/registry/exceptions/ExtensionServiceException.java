/*
 * Checked exception for extension service failures, carrying an optional message and cause through
 * the standard Exception constructors.
 */
package com.ralnoro.ev.registry.exceptions;

public class ExtensionServiceException extends Exception {
	
	public ExtensionServiceException()
	{
	}
	
	public ExtensionServiceException(String msg)
	{
		super(msg);
	}
	
	
	public ExtensionServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	
	public ExtensionServiceException(Throwable cause)
	{
		super(cause);
	}
	
}
