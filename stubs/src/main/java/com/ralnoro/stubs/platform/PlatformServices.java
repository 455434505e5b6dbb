// Stand-in for the platform's configuration, URL generator, directive, service registry and
// identity services: answers from one platform data file (JSON).
package com.ralnoro.stubs.platform;

import com.ralnoro.svcs.config.client.Configuration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.Registration;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.identity.client.IdentityInformationService;
import com.ralnoro.svcs.registry.client.Service;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.util.SystemPropertyUtils;

/**
 * Reads the platform data file named by the system property "stubs.platform", or the
 * classpath file stubs/platform.json, with ${name:default} replaced by system properties.
 * The file holds "components" (software component registrations: name, context, externalUrl,
 * internalUrl, softwareVersion), "directives" (name, appName, labels and further attributes)
 * and "services" (interface, applicationName). An unknown name throws IllegalArgumentException.
 */
public class PlatformServices implements ConfigurationServiceInterface, UrlGeneratorInterface,
        DirectiveServiceInterface, ServiceRegistryInterface, IdentityInformationService {

    private final JSONObject data;

    public PlatformServices() throws IOException {
        String file = System.getProperty("stubs.platform");
        InputStream in = file != null ? new FileInputStream(file)
                : PlatformServices.class.getClassLoader().getResourceAsStream("stubs/platform.json");
        try {
            data = new JSONObject(SystemPropertyUtils.resolvePlaceholders(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } finally {
            in.close();
        }
    }

    private JSONObject find(String section, String key, String value) {
        JSONArray entries = data.optJSONArray(section);
        for (int i = 0; entries != null && i < entries.length(); i++) {
            if (value != null && value.equals(entries.getJSONObject(i).optString(key))) {
                return entries.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("No " + section + " entry with " + key + " \"" + value + "\"");
    }

    public Registration getRegistration(String softwareComponentName) {
        final JSONObject component = find("components", "name", softwareComponentName);
        return new Registration() {
            public String getContext() {
                return component.getString("context");
            }

            public String getExternalUrl() {
                return component.getString("externalUrl");
            }
        };
    }

    public Configuration getConfiguration(String softwareComponentName) {
        final JSONObject component = find("components", "name", softwareComponentName);
        return new Configuration() {
            public String getSoftwareVersion() {
                return component.getString("softwareVersion");
            }
        };
    }

    public String generateExternalUrl(String softwareComponentName, String path, String query) {
        return url(find("components", "name", softwareComponentName).getString("externalUrl"), path, query);
    }

    public String generateInternalUrl(String softwareComponentName, String path, String query) {
        return url(find("components", "name", softwareComponentName).getString("internalUrl"), path, query);
    }

    private static String url(String base, String path, String query) {
        return base + (path == null ? "" : path) + (query == null || query.isEmpty() ? "" : "?" + query);
    }

    public Directive findDirective(String name, String type) {
        return directive(find("directives", "name", name));
    }

    public List<Directive> getDirectives() {
        List<Directive> directives = new ArrayList<Directive>();
        JSONArray entries = data.optJSONArray("directives");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            directives.add(directive(entries.getJSONObject(i)));
        }
        return directives;
    }

    /**
     * A directive entry: its "name", "appName", a default "label" and labels per locale
     * ("label_fr", "label_fr_FR"), and further attributes.
     */
    private static Directive directive(final JSONObject entry) {
        return new Directive() {
            public String getName() {
                return entry.getString("name");
            }

            public String getAppName() {
                return entry.optString("appName", null);
            }

            public Map<String, String> getProperties() {
                Map<String, String> properties = new HashMap<String, String>();
                for (String key : entry.keySet()) {
                    properties.put(key, entry.get(key).toString());
                }
                return properties;
            }

            public String getLabel(Locale locale) {
                for (String key : new String[] { "label_" + locale, "label_" + locale.getLanguage(), "label" }) {
                    if (entry.has(key)) {
                        return entry.getString(key);
                    }
                }
                return null;
            }
        };
    }

    public Service getServiceByInterface(String interfaceName) {
        final JSONObject service = find("services", "interface", interfaceName);
        return new Service() {
            public String getApplicationName() {
                return service.getString("applicationName");
            }
        };
    }
}
