// Stand-in for the platform's configuration client library.
package com.ralnoro.svcs.config.client;

/**
 * Builds the external (browser) and internal (server to server) URL of a software component,
 * followed by the given path and query.
 */
public interface UrlGeneratorInterface {

    String generateExternalUrl(String softwareComponentName, String path, String query);

    String generateInternalUrl(String softwareComponentName, String path, String query);
}
