// Stand-in for the platform's service registry client library.
package com.ralnoro.svcs.registry.client;

/**
 * Finds the application that provides a service interface.
 */
public interface ServiceRegistryInterface {

    Service getServiceByInterface(String interfaceName);
}
