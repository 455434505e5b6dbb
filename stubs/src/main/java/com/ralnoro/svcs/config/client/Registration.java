// Stand-in for the platform's configuration client library.
package com.ralnoro.svcs.config.client;

/**
 * Where a software component is deployed.
 */
public interface Registration {

    String getContext();

    String getExternalUrl();
}
