package com.ralnoro.ev.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.ralnoro.ev.WebTestSupport;

import org.junit.Test;

/**
 * The write permission check, as the metadata server holds it for the signed-in user (evadmin).
 */
public class ObjectAuthTest extends WebTestSupport {

	@Test
	public void checkWriteAnswersWhetherTheUserMayWriteTheObject() throws Exception {
		mvc.perform(post("/checkWrite").param("id", "A5RALNRO.AD000002/Person").param("type", "50"))
				.andExpect(content().string("Success"));
		mvc.perform(post("/checkWrite").param("id", "A5RALNRO.AD000004/Person").param("type", "50"))
				.andExpect(content().string("Failure"));
	}
}
