// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.svcs.commons.ObjectIdentity;

public interface LibraryService {

	Library getLibraryById(ObjectIdentity id);
}
