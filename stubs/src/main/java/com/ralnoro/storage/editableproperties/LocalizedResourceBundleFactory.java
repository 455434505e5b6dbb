// Stand-in for the platform's editable-properties library.
package com.ralnoro.storage.editableproperties;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Reads L10N settings: "key=text" lines in properties syntax, in sections headed by a locale
 * ("[fr]", "[fr_FR]"); the lines before the first header hold the default texts. The bundle of
 * a locale looks a key up in the section of the locale, then of its language, then in the
 * default texts.
 */
public class LocalizedResourceBundleFactory {

    private final Map<String, Properties> sections = new HashMap<String, Properties>();

    private LocalizedResourceBundleFactory(String resources) {
        String section = "";
        StringBuilder text = new StringBuilder();
        for (String line : resources.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                load(section, text.toString());
                section = trimmed.substring(1, trimmed.length() - 1).trim();
                text.setLength(0);
            } else {
                text.append(line).append('\n');
            }
        }
        load(section, text.toString());
    }

    private void load(String section, String text) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(text));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        sections.put(section, properties);
    }

    public static LocalizedResourceBundleFactory getFactory(String resources) {
        return new LocalizedResourceBundleFactory(resources);
    }

    public LocalizedResourceBundle getBundle(final Locale locale) {
        return new LocalizedResourceBundle() {
            public String getResource(String key) {
                for (String section : new String[] { locale.toString(), locale.getLanguage(), "" }) {
                    Properties properties = sections.get(section);
                    if (properties != null && properties.containsKey(key)) {
                        return properties.getProperty(key);
                    }
                }
                return null;
            }
        };
    }
}
