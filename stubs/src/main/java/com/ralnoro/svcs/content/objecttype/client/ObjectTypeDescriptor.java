// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.content.objecttype.client;

import java.util.Properties;

public interface ObjectTypeDescriptor {

	Properties getLocalizedNames();
}
