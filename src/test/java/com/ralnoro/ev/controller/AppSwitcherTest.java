/*
 * Requests the switcher endpoint as JSON and checks the tree built from the capabilities service:
 * top-level nodes, branch children and their order, URLs, parent links and locale labels, and an
 * empty array when there are no entries.
 */
package com.ralnoro.ev.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.ev.model.AppSwitcherMenuModel;
import com.ralnoro.ev.services.IEVMCapabilitiesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.springframework.http.MediaType;

/**
 * The application switcher's tree, built from the directives of the platform data file.
 */
public class AppSwitcherTest extends WebTestSupport {

	@Test
	public void appSwitcherReturnsTheOrderedTreeOfBranchesAndLeaves() throws Exception {
		// The top level mixes a leaf with its own url and a branch whose children each name the
		// branch in parentNodeId.
		mvc.perform(get("/evrest/app").accept(MediaType.APPLICATION_JSON)).andExpect(status().isOk())
				// the Reports branch has no children and is left out
				.andExpect(jsonPath("$", hasSize(2)))
				.andExpect(jsonPath("$[0].nodeId").value("EVM_Home"))
				.andExpect(jsonPath("$[0].url").value("http://localhost:8080/"))
				.andExpect(jsonPath("$[1].label").value("Administration"))
				// ordered by number: 9 before 10
				.andExpect(jsonPath("$[1].children[*].nodeId", contains("EVM_WebAdmin", "EVM_Registry")))
				.andExpect(jsonPath("$[1].children[0].url").value("http://localhost:8080/webadmin/"))
				.andExpect(jsonPath("$[1].children[1].url").value("http://localhost:8080/Registry"))
				.andExpect(jsonPath("$[1].children[1].parentNodeId").value("EVM_Administration"));
	}

	@Test
	public void labelsFollowTheLocaleWhereTheEntryHasOne() throws Exception {
		// Only the second child's label changes under the French locale; the first keeps its text,
		// as it has no French label.
		mvc.perform(get("/evrest/app").accept(MediaType.APPLICATION_JSON).locale(Locale.FRANCE))
				.andExpect(jsonPath("$[1].children[*].label", contains("Web Admin Console", "Registre des modules")));
	}

	@Test
	public void noEntriesGiveAnEmptyTree() throws Exception {
		// Swaps the service on the controller bean of the shared, cached context; the finally
		// block puts it back so later tests see the real directives.
		AppSwitcherController controller = context.getBean(AppSwitcherController.class);
		IEVMCapabilitiesService capabilities = controller.capabilitiesService;
		// Returns an empty list for any locale.
		controller.capabilitiesService = new IEVMCapabilitiesService() {
			public List<AppSwitcherMenuModel> getApplicationAndModuleViews(Locale locale) {
				return new ArrayList<AppSwitcherMenuModel>();
			}
		};
		try {
			mvc.perform(get("/evrest/app").accept(MediaType.APPLICATION_JSON)).andExpect(status().isOk())
					.andExpect(jsonPath("$", hasSize(0)));
		} finally {
			controller.capabilitiesService = capabilities;
		}
	}
}
