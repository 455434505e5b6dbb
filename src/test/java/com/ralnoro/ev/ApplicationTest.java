/*
 * Checks two plain endpoints through the shared web setup: the check endpoint's exact body and an
 * editor page's model and view.
 */
package com.ralnoro.ev;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;

public class ApplicationTest extends WebTestSupport {

	@Test
	public void evmCheckReturnsTheConfiguredApplicationName() throws Exception {
		mvc.perform(get("/evmCheck")).andExpect(status().isOk()).andExpect(content().string("admappmid"));
	}

	@Test
	public void editorPagesRenderTheirViewWithTheRequestParameters() throws Exception {
		// The request parameter reappears as a model attribute of the same name; MockMvc does not
		// render the JSP, so forwardedUrl checks only the resolved view path.
		mvc.perform(get("/EditorPage/General/Keywords").param("a", "b")).andExpect(status().isOk())
				.andExpect(model().attribute("a", "b"))
				.andExpect(forwardedUrl("/WEB-INF/views/extensions/generalEditorPages/keywordsPage.jsp"));
	}
}
