/*
 * Registers extensions on one module, adds the module to the RegistryStore, and reads the
 * extensions back, either from ExtensionService directly or through the Editor and AppView
 * endpoints. extension only adds to the current module, so a test must call addModule after its
 * extension calls. Before each test the registry is emptied and evadmin is signed in, and After
 * clears the security context.
 */
package com.ralnoro.ev.registry;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.ev.framework.model.ObjectResource;
import com.ralnoro.ev.framework.registry.model.RegisteredExtension;
import com.ralnoro.ev.framework.registry.model.RegisteredModule;
import com.ralnoro.ev.registry.extensions.ApplicationIFramePage;
import com.ralnoro.ev.registry.extensions.EditorPage;
import com.ralnoro.ev.registry.extensions.View;
import com.ralnoro.stubs.platform.SignInFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The rules the extension endpoints rest on: which editors apply to a type, in which order pages
 * and views come, how application views are grouped, and the bookmarks of the host module.
 */
public class ExtensionRulesTest extends WebTestSupport {

	@Autowired
	private RegistryStore registryStore;

	@Autowired
	private ExtensionService extensionService;

	/**
	 * JUnit creates a new instance for each test, so each test starts with a fresh module; the
	 * bookmark test replaces it with one named admappmid.
	 */
	private RegisteredModule module = new RegisteredModule("Sample Module", "1.0", "", "", "samplemod");

	@Before
	public void emptyRegistry() {
		registryStore.deleteAllModules();
		// evadmin stays signed in for the whole test, including the direct ExtensionService calls.
		SecurityContextHolder.getContext().setAuthentication(SignInFilter.signIn("evadmin"));
	}

	@After
	public void signOut() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * properties alternates names and values, e.g. "Label", "third", so its length must be even.
	 */
	private void extension(String name, String type, String... properties) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < properties.length; i += 2) {
			map.put(properties[i], properties[i + 1]);
		}
		module.addExtension(new RegisteredExtension(name, type, "", map));
	}

	private String editorPages(int type, String engine) {
		ObjectResource object = new ObjectResource();
		object.setType(type);
		object.setFilterTypeName(engine);
		List<String> labels = new ArrayList<String>();
		for (EditorPage page : extensionService.getEditorPages(object)) {
			labels.add(page.getLabel());
		}
		return labels.toString();
	}

	@Test
	public void editorsApplyToTheTypesTheyListOrDoNotExclude() {
		extension("Listed", "EDITOR", "PageList", "a", "TypeList", "31,46", "a.Label", "listed", "a.CategoryId", "general", "a.PageOrder", "1");
		// TypeList "31,46" lists types, "-(46,53)" excludes types, and an editor with no TypeList
		// matches every type.
		extension("Excluding", "EDITOR", "PageList", "a", "TypeList", "-(46,53)", "a.Label", "excluding", "a.CategoryId", "general", "a.PageOrder", "2");
		extension("Any", "EDITOR", "PageList", "a", "a.Label", "any", "a.CategoryId", "general", "a.PageOrder", "3");
		registryStore.addModule(module);

		// Type 46 is listed by the first editor and excluded by the second. Type 12 matches only
		// through the exclusion, and type 31 matches all three with engine BASE.
		assertEquals("[listed, any]", editorPages(46, null));
		assertEquals("[excluding, any]", editorPages(12, null));
		assertEquals("[listed, excluding, any]", editorPages(31, "BASE"));
	}

	@Test
	public void editorPagesComeByCategoryThenPageOrder() {
		extension("Pages", "EDITOR", "PageList", "p1,p2,p3,p4,p5,p6",
				"p1.Label", "custom", "p1.CategoryId", "zcustom", "p1.PageOrder", "1",
				"p2.Label", "advanced", "p2.CategoryId", "Advanced", "p2.PageOrder", "1",
				"p3.Label", "general-2", "p3.CategoryId", "general", "p3.PageOrder", "2",
				"p4.Label", "general-1", "p4.CategoryId", "general", "p4.PageOrder", "1.5",
				"p5.Label", "design", "p5.CategoryId", "design", "p5.PageOrder", "1",
				"p6.Label", "general-unordered", "p6.CategoryId", "general");
		registryStore.addModule(module);

		// Within general, PageOrder compares as a number (1.5 before 2), and the page without a
		// PageOrder follows them. The categories then come as general, design, Advanced, zcustom.
		assertEquals("[general-1, general-2, general-unordered, design, advanced, custom]", editorPages(46, null));
	}

	@Test
	public void libraryPagesDependOnTheEngine() throws Exception {
		extension("Library", "EDITOR", "PageList", "d,s", "TypeList", "31",
				"d.Label", "data server", "d.Resource", "dataServer", "d.CategoryId", "general", "d.PageOrder", "1",
				"s.Label", "shared server", "s.Resource", "sharedServer", "s.CategoryId", "general", "s.PageOrder", "2");
		registryStore.addModule(module);

		// For type 31 the engine decides the pages: BASE keeps only data server, REMOTE gets both,
		// and XML gets an empty data array.
		mvc.perform(get("/evRest/Editor").param("type", "31").param("filterTypeName", "BASE"))
				.andExpect(jsonPath("$.data[*].label", contains("data server")));
		mvc.perform(get("/evRest/Editor").param("type", "31").param("filterTypeName", "REMOTE"))
				.andExpect(jsonPath("$.data[*].label", contains("data server", "shared server")));
		mvc.perform(get("/evRest/Editor").param("type", "31").param("filterTypeName", "XML"))
				.andExpect(jsonPath("$.data", hasSize(0)));
	}

	@Test
	public void viewsComeInTheirOrder() {
		extension("Third", "VIEW", "Label", "third", "Order", "10");
		extension("First", "VIEW", "Label", "first", "Order", "1");
		// Orders compare as numbers: as text "10" would sort before "2.5", yet third comes last.
		extension("Second", "VIEW", "Label", "second", "Order", "2.5");
		extension("Unordered", "VIEW", "Label", "unordered");
		registryStore.addModule(module);

		List<String> labels = new ArrayList<String>();
		for (View view : extensionService.getViews()) {
			labels.add(view.getLabel());
		}
		// a view without an order is kept; where it stands follows the registry's order
		assertTrue(labels.remove("unordered"));
		assertEquals("[first, second, third]", labels.toString());
	}

	@Test
	public void applicationViewsAreGroupedByCategoryAndSortedByLabel() throws Exception {
		extension("D", "APPLICATION_VIEW", "Label", "Deploy", "Resource", "/d", "CategoryId", "deployment");
		extension("C", "APPLICATION_VIEW", "Label", "configure", "Resource", "/c", "CategoryId", "configuration");
		extension("M2", "APPLICATION_VIEW", "Label", "manage b", "Resource", "/m2", "CategoryId", "management");
		extension("M1", "APPLICATION_VIEW", "Label", "Manage a", "Resource", "/m1", "CategoryId", "management");
		extension("O", "APPLICATION_VIEW", "Label", "other", "Resource", "/o", "CategoryId", "other");
		registryStore.addModule(module);

		// Only management, configuration and deployment appear, in that order, and the view in
		// category other is left out. Within management, Manage a comes first although M2 was
		// registered earlier.
		mvc.perform(get("/Applications/AppView"))
				.andExpect(jsonPath("$.data[*].label", contains("Manage a", "manage b", "configure", "Deploy")));
	}

	private ApplicationIFramePage iframePage(String label) {
		for (ApplicationIFramePage page : extensionService.getApplicationIFramePages()) {
			if (page.getLabel().equals(label)) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void bookmarksAreAddedEditedAndDeletedOnTheHostModule() throws Exception {
		// Bookmarks go on the host module, which here is the module named admappmid.
		module = new RegisteredModule("Sample Module", "1.0", "", "", "admappmid");
		extension("Tools", "APPLICATION_IFRAME_PAGE", "Label", "Tools", "Category", "tools", "Resource", "/tools?tail=1");
		registryStore.addModule(module);
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("Label", "Home");
		properties.put("Resource", "http://example.test/home");
		registryStore.addBookMark("BookMark-Home", "APPLICATION_IFRAME_PAGE", "a bookmark", properties);

		// A relative Resource gets the server address in front and a ticket parameter after its
		// own query. The bookmark's absolute Resource is kept as it is.
		assertTrue(iframePage("Tools").getResource().startsWith("http://localhost:8080/sample/tools?tail=1&ticket=PT-"));
		ApplicationIFramePage page = iframePage("Home");
		assertEquals("http://example.test/home", page.getResource());
		// A bookmark gets the bookmarks category key, not a Category property.
		assertEquals("admappmid.category.bookmarks.txt", page.getCategory());

		properties.put("Label", "Start");
		registryStore.editBookMark("BookMark-Home", properties);
		assertEquals("http://example.test/home", iframePage("Start").getResource());

		// The delete names BookMark-Start, after the new label, and afterwards only the Tools page
		// remains.
		registryStore.deleteBookMark("BookMark-Start");
		assertEquals(1, extensionService.getApplicationIFramePages().size());
	}
}
