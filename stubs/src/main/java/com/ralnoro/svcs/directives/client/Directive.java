// Stand-in for the platform's directive client library.
package com.ralnoro.svcs.directives.client;

import java.util.Locale;
import java.util.Map;

/**
 * A named entry point of an application, with the attributes it was defined with.
 */
public interface Directive {

    String getName();

    String getAppName();

    Map<String, String> getProperties();

    /**
     * The label for the locale, or the default label where the directive has none for it.
     */
    String getLabel(Locale locale);
}
