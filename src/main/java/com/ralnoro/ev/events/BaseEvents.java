package com.ralnoro.ev.events;

/**
 * EV application's events.
 *
 */
public enum BaseEvents {
	
	/**
	 * Renaming a constant changes the string that name() returns and that valueOf expects.
	 */
	EVSelectObject,
	EVCreateObject,
	EVSelectExtensionTab;
	

}
