// Stands in for the platform's metadata client library.
package com.ralnoro.util;

public interface ChainedExceptionInterface {

	Throwable getTargetException();
}
