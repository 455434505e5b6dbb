/*
 * Runs the module registry end to end in the application context from WebTestSupport. Modules
 * reach RegistryStore either over a message queue or by direct calls, and the tests then check the
 * store and the web endpoints. Each test starts from an empty store. Queue delivery is
 * asynchronous, so the active modules are polled as "name:extensionCount" strings until they
 * match.
 */
package com.ralnoro.ev.registry;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.hasToString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.ev.framework.registry.messaging.payloads.ModuleRegistrationPayload;
import com.ralnoro.ev.framework.registry.messaging.payloads.ModuleRevocationPayload;
import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.framework.registry.model.RegisteredModule;
import com.ralnoro.stubs.module.RegisterModule;
import com.ralnoro.svcs.config.client.Configuration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.Registration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

public class RegistryTest extends WebTestSupport {

	@Autowired
	private RegistryStore registryStore;

	/**
	 * The path is relative to the working directory. The tests expect the result to be "Sample
	 * Module" with six extensions.
	 */
	static Module sampleModule() throws Exception {
		return RegisterModule.readModule(new File("stubs/modules/sample-module.json"));
	}

	@Before
	public void emptyRegistry() {
		registryStore.deleteAllModules();
	}

	/**
	 * Each module from getModules() becomes "name:extensionCount", and the list's toString() gives
	 * text such as "[Sample Module:6]". Revoked entries are absent here even though
	 * getAllModules() still returns them.
	 */
	private List<String> activeModuleNames() {
		List<String> names = new ArrayList<String>();
		for (Module module : registryStore.getModules()) {
			names.add(module.getName() + ":" + module.getExtensions().size());
		}
		return names;
	}

	private void awaitActiveModules(String expected) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart (about ten seconds), and stops as soon as the text
		// matches. The assert after the loop turns a timeout into a failure that shows the last
		// state.
		for (int i = 0; i < 100 && !activeModuleNames().toString().equals(expected); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, activeModuleNames().toString());
	}

	@Test
	public void moduleRegistersOverTheQueueReRegistersAndIsRevoked() throws Exception {
		// With create=false the sender does not start a broker of its own, so the message goes to
		// the one already running in this JVM.
		String queue = "vm://registry?create=false";
		RegisterModule.send(queue, "admappmid.registry", new ModuleRegistrationPayload(sampleModule()));
		awaitActiveModules("[Sample Module:6]");

		// Re-registering the same name without extensions replaces the entry: the count goes from
		// 6 to 0, and getAllModules() still holds one module.
		RegisterModule.send(queue, "admappmid.registry",
				new ModuleRegistrationPayload(new RegisteredModule("Sample Module", "1.0", "", "", "samplemod")));
		awaitActiveModules("[Sample Module:0]");
		assertEquals(1, registryStore.getAllModules().size());

		// Revoking keeps the entry but marks it inactive. getModules() becomes empty,
		// getIsActive() gives FALSE, and ViewPanel then serves nothing.
		RegisterModule.send(queue, "admappmid.registry", new ModuleRevocationPayload(sampleModule()));
		awaitActiveModules("[]");
		assertEquals(Boolean.FALSE, registryStore.getAllModules().iterator().next().getIsActive());
		mvc.perform(get("/evRest/ViewPanel")).andExpect(jsonPath("$.data", hasSize(0)));
	}

	@Test
	public void applicationShellListsActiveModulesAndSyncDropsUnregisteredOnes() throws Exception {
		registryStore.addModule(sampleModule());
		// Rendering "/" drops this unregistered module completely, not just deactivates it:
		// afterwards getAllModules() has one entry.
		registryStore.addModule(new RegisteredModule("Unknown Module", "2.0", "", "", "unknown"));

		// evModules is matched on its string form, so the checks depend on exact JSON text,
		// including "name" directly before "resource".
		mvc.perform(get("/")).andExpect(status().isOk())
				.andExpect(model().attribute("admappmidVersion", "1.0"))
				.andExpect(model().attribute("view", "FolderView"))
				.andExpect(model().attribute("evModules", hasToString(containsString(
						"\"name\":\"samplemod\",\"resource\":\"http://localhost:8080/sample/"))))
				.andExpect(model().attribute("evModules", hasToString(containsString("\"contextRoot\":\"/sample\""))));
		assertEquals("[Sample Module:6]", activeModuleNames().toString());
		assertEquals(1, registryStore.getAllModules().size());
	}

	@Test
	public void aSyncWhoseLookupFailsKeepsTheModules() throws Exception {
		registryStore.addModule(sampleModule());
		// The sync bean belongs to the shared context. Its private configService is swapped for
		// one whose lookups throw, and the finally block puts the original back so later tests are
		// unaffected.
		RegistryMetadataSynchronizationService sync = context.getBean(RegistryMetadataSynchronizationService.class);
		Object configService = ReflectionTestUtils.getField(sync, "configService");
		ReflectionTestUtils.setField(sync, "configService", new ConfigurationServiceInterface() {
			public Registration getRegistration(String softwareComponentName) {
				throw new IllegalStateException("the configuration service timed out");
			}

			public Configuration getConfiguration(String softwareComponentName) {
				throw new IllegalStateException("the configuration service timed out");
			}
		});
		try {
			// fail() raises an AssertionError, which the empty catch does not swallow.
			sync.sync();
			fail("the failed lookup is passed on");
		} catch (IllegalStateException expected) {
		} finally {
			ReflectionTestUtils.setField(sync, "configService", configService);
		}
		// The failed lookup leaves the sample module active with all six extensions.
		assertEquals("[Sample Module:6]", activeModuleNames().toString());
	}

	@Test
	public void registryPageListsTheActiveModules() throws Exception {
		registryStore.addModule(sampleModule());
		registryStore.addModule(new RegisteredModule("Other Module", "1.0", "", "", "other"));
		registryStore.removeModule("Other Module");

		mvc.perform(get("/Registry")).andExpect(status().isOk())
				.andExpect(model().attribute("modules", hasSize(1)));
	}

	@Test
	public void extensionEndpointsServeTheRegisteredExtensions() throws Exception {
		registryStore.addModule(sampleModule());

		// Editor returns two tabs that echo the requested id. ExtensionTab finds a tab by module
		// and extension name and prefixes its resource with the context root.
		mvc.perform(get("/evRest/ViewPanel")).andExpect(jsonPath("$.data[0].label").value("Sample View"));
		mvc.perform(get("/evRest/DisplayAppRiser")).andExpect(content().string("true"));
		mvc.perform(get("/evRest/Editor").param("id", "A5X.B1").param("type", "46"))
				.andExpect(jsonPath("$.data[0].label").value("General"))
				.andExpect(jsonPath("$.data[0].objectID").value("A5X.B1"))
				.andExpect(jsonPath("$.data[1].label").value("Options"));
		mvc.perform(get("/evRest/ExtensionTab").param("id", "A5X.B1").param("moduleName", "Sample Module")
				.param("extensionName", "SampleTab"))
				.andExpect(jsonPath("$.data.resource").value("/sample/tabs/sample"))
				.andExpect(jsonPath("$.data.objectId").value("A5X.B1"));
		mvc.perform(get("/evRest/WorkspacePanel")).andExpect(model().attribute("result",
				hasToString(containsString("\"resource\":\"http://localhost:8080/sample/workspace\""))));
		// Only the PT- prefix of the appended ticket is checked.
		mvc.perform(get("/Applications/AppView"))
				.andExpect(jsonPath("$.data[0].resource").value(startsWith(
						"http://localhost:8080/sample/manage?ticket=PT-")));
	}
}
