/*
 * Removes modules from the registry that the configuration service no longer knows. sync walks
 * every stored module, active or not, and asks the service for a registration keyed by name and
 * release. It deletes the module when the service answers with IllegalArgumentException.
 */
package com.ralnoro.ev.registry.store;

import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.registry.RegistryStore;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("registrationSynchronizationService")
public class RegistryMetadataSynchronizationService implements
        com.ralnoro.ev.registry.RegistryMetadataSynchronizationService {

    private static Logger logger = Logger
            .getLogger(RegistryMetadataSynchronizationService.class);

    @Autowired
    RegistryStore registryStore;

    @Autowired
    private ConfigurationServiceInterface configService;

    @Override
    public void sync() {

        Collection<? extends Module> module = registryStore.getAllModules();
        for (Module mods : module) {

            // The key is the name, a space and the release: a module named Viewer with release 2.1
            // gives Viewer 2.1.
            String appName = mods.getName() + " " + mods.getRelease();

            try {
                // Only the service's answer that the name is unknown counts as "not registered";
                // any other failure of the lookup is passed on and no module is deleted.
                configService.getRegistration(appName);

            } catch (IllegalArgumentException e) {

                logger.info("Software Component for " + appName
                        + " not found in metadata. Will be removed from registry.");

                // The loop runs over the list loaded before it, so deleting here does not change
                // what is being iterated; deleteModule also removes the module's extensions.
                registryStore.deleteModule(mods.getName());
            }

        }

    }

}
