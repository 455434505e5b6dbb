package com.ralnoro.ev.services;

/**
 * Tells whether the current user may change an object.
 */
public interface IContentAuthService {

	/**
	 * Returns the outcome of the check for the object of the given type and id, "Success" when
	 * the user may write it.
	 */
	String checkWritePermission(int type, String id);
}
