// Stand-in for the platform's configuration client library (see "Stand-ins" in the project README).
package com.ralnoro.svcs.config.client;

/**
 * Looks up the registration and configuration of a software component by its name; an unknown
 * name throws IllegalArgumentException.
 */
public interface ConfigurationServiceInterface {

    Registration getRegistration(String softwareComponentName);

    Configuration getConfiguration(String softwareComponentName);
}
