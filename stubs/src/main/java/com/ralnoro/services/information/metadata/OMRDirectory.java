// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

public interface OMRDirectory extends DirectoryInterface {
}
