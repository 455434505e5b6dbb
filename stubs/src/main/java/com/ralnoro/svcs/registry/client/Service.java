// Stand-in for the platform's service registry client library.
package com.ralnoro.svcs.registry.client;

/**
 * A registered service.
 */
public interface Service {

    String getApplicationName();
}
