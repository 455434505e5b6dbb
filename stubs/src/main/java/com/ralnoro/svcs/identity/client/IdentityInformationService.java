// Stand-in for the platform's identity client library. The application injects it but calls
// none of its members.
package com.ralnoro.svcs.identity.client;

public interface IdentityInformationService {
}
