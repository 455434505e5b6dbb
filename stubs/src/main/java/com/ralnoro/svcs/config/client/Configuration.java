// Stand-in for the platform's configuration client library.
package com.ralnoro.svcs.config.client;

/**
 * The configuration of a software component.
 */
public interface Configuration {

    String getSoftwareVersion();
}
