/*
 * Posts rename requests to the UpdateObjectName validator and reads back eventStatus, eventMessage
 * and eventDetails. The tests cover folders (type 28), libraries (31), tables (32), a type with no
 * rules and a name that cannot be decoded. validate returns the result for further checks, while
 * passes only asserts success.
 */
package com.ralnoro.ev.controller;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralnoro.ev.WebTestSupport;

import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Name validation: a name clashes only with another object of the same kind beside the one renamed.
 */
public class ObjectValidationTest extends WebTestSupport {

	private ResultActions validate(String id, String name, String typeId) throws Exception {
		// objTypeName is always sent empty, so the cases differ only by objTypeID.
		return mvc.perform(post("/Validate/UpdateObjectName").param("objID", id).param("objName", name)
				.param("objTypeID", typeId).param("objTypeName", ""));
	}

	private void passes(String id, String name, String typeId) throws Exception {
		validate(id, name, typeId).andExpect(jsonPath("$.eventStatus").value(true));
	}

	@Test
	public void aDuplicateFolderNameFailsAndAFreeOneSucceeds() throws Exception {
		// A failure carries a message key, plus a detail key with the clashing name appended after
		// a colon, here ":Finance".
		validate("A5RALNRO.AA000002/meta/Tree", "Finance", "28")
				.andExpect(jsonPath("$.eventStatus").value(false))
				.andExpect(jsonPath("$.eventMessage").value("admappmid.validation.folder.dup.txt"))
				.andExpect(jsonPath("$.eventDetails").value("admappmid.validation.folder.dup.detail.txt:Finance"));
		validate("A5RALNRO.AA000002/meta/Tree", "Quarterly", "28")
				.andExpect(jsonPath("$.eventStatus").value(true))
				.andExpect(jsonPath("$.eventMessage").value("admappmid.validation.folder.success.txt"));
	}

	@Test
	public void folderNamesClashOnlyBesideTheFolder() throws Exception {
		// top-level folders sit beside each other under the root folder
		validate("A5RALNRO.AA000004", "System", "28")
				.andExpect(jsonPath("$.eventMessage").value("admappmid.validation.folder.dup.txt"));
		// Sales is a folder of Shared Data, not beside Products; a folder keeps its own name
		passes("A5RALNRO.AA000004", "Sales", "28");
		passes("A5RALNRO.AA000002", "Sales", "28");
	}

	@Test
	public void libraryNamesClashWithinTheServerContext() throws Exception {
		// Another library is already called Product Catalog, so renaming AB000001 fails with the
		// library duplicate key.
		validate("A5RALNRO.AB000001", "Product Catalog", "31")
				.andExpect(jsonPath("$.eventMessage").value("admappmid.validation.library.dup.txt"));
	}

	@Test
	public void tableNamesClashOnlyInTheSameLibrary() throws Exception {
		validate("A5RALNRO.AC000001", "ORDERS", "32")
				.andExpect(jsonPath("$.eventMessage").value("admappmid.validation.table.dup.txt"));
		passes("A5RALNRO.AC000001", "LEDGER", "32");
	}

	@Test
	public void anUnknownTypePassesAndAMalformedEscapeFails() throws Exception {
		// Type 50 has no rules here, so even the clashing name ORDERS passes with the fallback
		// message.
		validate("A5RALNRO.AC000001", "ORDERS", "50").andExpect(jsonPath("$.eventMessage").value("Default validation"));
		// %zz is not a valid percent escape, since z is not a hex digit. Decoding the name
		// therefore fails, and the failure message mentions the escape.
		validate("A5RALNRO.AC000001", "50%zz", "32")
				.andExpect(jsonPath("$.eventStatus").value(false))
				.andExpect(jsonPath("$.eventMessage", containsString("escape")));
	}
}
