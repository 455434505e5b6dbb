/*
 * Checks through the Editor endpoint that the type-53 editor shows its Load Balancing page only
 * for some servers. Each test registers one module whose EDITOR extension lists a General page and
 * a Load Balancing page for type 53. The second test swaps the controller's MetadataTemplate for a
 * proxy whose user context throws on every call, and expects the page to be dropped rather than an
 * error.
 */
package com.ralnoro.ev.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.ev.framework.registry.model.RegisteredExtension;
import com.ralnoro.ev.framework.registry.model.RegisteredModule;
import com.ralnoro.ev.registry.RegistryStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The server editor (type 53) keeps its load-balancing page only for a server that a load-balancing
 * transformation is deployed on.
 */
public class LoadBalancingEditorTest extends WebTestSupport {

	@Autowired
	private RegistryStore registryStore;

	/**
	 * Runs after each test, so the registered editor does not reach other tests that share the
	 * same RegistryStore.
	 */
	@After
	public void emptyRegistry() {
		registryStore.deleteAllModules();
	}

	private void registerServerEditor() {
		// Cleared first, so only this module's editor applies to type 53.
		registryStore.deleteAllModules();
		Map<String, String> properties = new LinkedHashMap<String, String>();
		// Flat name/value pairs, read two at a time below, which the LinkedHashMap keeps in order.
		// PageList names the page prefixes general and lb, and their Label, Resource, CategoryId
		// and PageOrder keys describe each page.
		String[] pairs = { "PageList", "general,lb", "TypeList", "53",
				"general.Label", "General", "general.Resource", "serverGeneral", "general.CategoryId", "general", "general.PageOrder", "1",
				"lb.Label", "Load Balancing", "lb.Resource", "LBOptions", "lb.CategoryId", "general", "lb.PageOrder", "2" };
		for (int i = 0; i < pairs.length; i += 2) {
			properties.put(pairs[i], pairs[i + 1]);
		}
		RegisteredModule module = new RegisteredModule("Sample Module", "1.0", "", "", "samplemod");
		module.addExtension(new RegisteredExtension("ServerEditor", "EDITOR", "", properties));
		registryStore.addModule(module);
	}

	@Test
	public void theLoadBalancingPageIsKeptOnlyForALoadBalancedServer() throws Exception {
		registerServerEditor();
		// contains demands exactly these labels in this order: the LogicalServer AE000002 gets
		// both pages, while the ServerComponent AE000003 keeps only General.
		mvc.perform(get("/evRest/Editor").param("type", "53").param("id", "A5RALNRO.AE000002/LogicalServer"))
				.andExpect(jsonPath("$.data[*].label", contains("General", "Load Balancing")));
		mvc.perform(get("/evRest/Editor").param("type", "53").param("id", "A5RALNRO.AE000003/ServerComponent"))
				.andExpect(jsonPath("$.data[*].label", contains("General")));
	}

	@Test
	public void aFailedLoadBalancingSearchDropsThePage() throws Exception {
		registerServerEditor();
		// Every method of this user context throws ServiceException.
		final UserContextInterface unreachable = (UserContextInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { UserContextInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						throw new ServiceException("the metadata server is unreachable");
					}
				});
		AspectController controller = context.getBean(AspectController.class);
		// Every call on this MetadataTemplate returns the failing user context, so the
		// load-balancing search fails inside the controller.
		controller.setMetadataTemplate((MetadataTemplate) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MetadataTemplate.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return unreachable;
					}
				}));
		try {
			mvc.perform(get("/evRest/Editor").param("type", "53").param("id", "A5RALNRO.AE000002/LogicalServer"))
					.andExpect(status().isOk()).andExpect(jsonPath("$.data[*].label", contains("General")));
		} finally {
			// The controller is a bean of the shared context, so the real template is put back
			// even when an assertion fails; otherwise later tests would meet the failing proxy.
			controller.setMetadataTemplate(context.getBean("currentUserMetadataTemplate", MetadataTemplate.class));
		}
	}
}
