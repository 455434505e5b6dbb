package com.ralnoro.ev.services.util;

import com.ralnoro.storage.editableproperties.LocalizedResourceBundle;
import com.ralnoro.storage.editableproperties.LocalizedResourceBundleFactory;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Looks up localized strings from a set of L10N resources.
 */
public class LocalizationResources {

	private static Logger logger = Logger.getLogger(LocalizationResources.class);

    private LocalizedResourceBundleFactory _bundleFactory;

    /**
     * Constructor.  Initializes our internals with input settings.
     * @param resources - L10N settings
     */
    public LocalizationResources (final String resources)
    {
        init(resources);
    }
    
    /**
     * Initializes the bundle factory from the given L10N settings.
     * @param resources - L10N settings
     */
    private void init(final String resources)  {
    	logger.debug("Just received raw L10N resources [\n" + resources + "\n]");
        // The factory is built once per instance, and every later localize call reuses it.
        _bundleFactory = LocalizedResourceBundleFactory.getFactory(resources);  // Initialize the factory
    }   

    // Returns the resource for the key from the bundle of the given locale
    public String localize (final Locale locale, final String key)    {
        // A bundle is looked up on each call for the given locale. Whatever getResource returns is
        // passed back unchanged.
        LocalizedResourceBundle bundle = _bundleFactory.getBundle(locale);
        String rval = bundle.getResource(key);
        logger.debug(key + " = " + rval + " (locale: " + locale + ")");
        return rval;
    }
}
