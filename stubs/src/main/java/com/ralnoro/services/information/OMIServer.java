// Stands in for the platform's metadata client library.
package com.ralnoro.services.information;

public interface OMIServer extends ServerInterface, MetadataServerInterface {
}
