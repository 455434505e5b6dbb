/*
 * Generic outcome of a transfer that pairs a success flag with a payload of type T.
 */
package com.ralnoro.ev.model;

public interface TransportResult <T> {
	
	boolean isSuccess();
	
	T getData();
	
}
