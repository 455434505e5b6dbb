/*
 * Loads an object's filled template from GetObjectData and edits field values in the returned
 * JSON. It then posts the JSON to SaveObject and reloads, so each change shows up as the field's
 * defaultValue. The tests cover a library's libref, access mode and directories, a connection's
 * host and port, deleting a property set back to its template default, and failed saves. field is
 * borrowed from ResourceTemplateTest.
 */
package com.ralnoro.ev.controller;

import static com.ralnoro.ev.controller.ResourceTemplateTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Saving an edited template back to its object, seen in the next GetObjectData. These tests change
 * only objects of the stand-in's metadata.xml that no other test reads.
 */
public class ResourceTemplateSaveTest extends WebTestSupport {

	/**
	 * STAGING_LIBRARY is changed only by the first test, ADMIN_CONNECTION only by the host and
	 * port test, and ARCHIVE_LIBRARY by the last two.
	 */
	static final String STAGING_LIBRARY = "A5RALNRO.AT000032", ARCHIVE_LIBRARY = "A5RALNRO.AT000034",
			ADMIN_CONNECTION = "A5RALNRO.AT000010";

	@Test
	public void libraryLibrefPropertyAndDirectoriesAreSaved() throws Exception {
		JSONObject t = objectData(STAGING_LIBRARY);
		// Edits go into value; after the save, the reload shows them as defaultValue.
		field(t, "libref").put("value", "STAGE2");
		field(t, "accessMode").put("value", "READONLY");
		// only /data/staging is checked: the two directories the library used are dropped
		for (String list : new String[] { "value", "defaultValue" }) {
			for (Object entry : field(t, "paths").getJSONArray(list)) {
				JSONObject e = (JSONObject) entry;
				// The first content entry holds the checkbox, which is set true only for the entry
				// keyed AT000022.
				e.getJSONArray("content").getJSONObject(0).put("value", e.getString("key").equals("A5RALNRO.AT000022"));
			}
		}
		assertTrue(save(STAGING_LIBRARY, t.toString()).getBoolean("eventStatus"));

		t = objectData(STAGING_LIBRARY);
		assertEquals("STAGE2", field(t, "libref").getString("defaultValue"));
		assertEquals("READONLY", field(t, "accessMode").getString("defaultValue"));
		List<String> checked = new ArrayList<String>();
		for (Object entry : field(t, "paths").getJSONArray("value")) {
			JSONObject e = (JSONObject) entry;
			if (e.getJSONArray("content").getJSONObject(0).getBoolean("value")) {
				checked.add(e.getString("label"));
			}
		}
		assertEquals("[/data/staging]", checked.toString());
	}

	@Test
	public void connectionHostAndPortAreSaved() throws Exception {
		JSONObject t = objectData(ADMIN_CONNECTION);
		field(t, "host").put("value", "dbhost2");
		field(t, "port").put("value", "7553");
		assertTrue(save(ADMIN_CONNECTION, t.toString()).getBoolean("eventStatus"));

		t = objectData(ADMIN_CONNECTION);
		assertEquals("dbhost2", field(t, "host").getString("defaultValue"));
		assertEquals("7553", field(t, "port").getString("defaultValue"));
	}

	@Test
	public void aPropertySetBackToItsTemplateDefaultIsDeleted() throws Exception {
		// A minimal body: one group with one ACCESS field, not required, whose value equals its
		// templateDefaultValue.
		String access = "{\"groups\":[{\"fields\":[{\"propertyName\":\"ACCESS\",\"value\":\"UPDATE\","
				+ "\"templateDefaultValue\":\"UPDATE\",\"required\":\"0\"}]}]}";
		assertTrue(save(ARCHIVE_LIBRARY, access).getBoolean("eventStatus"));
		assertEquals("UPDATE", field(objectData(ARCHIVE_LIBRARY), "accessMode").getString("defaultValue"));
		// The property object AT000035 is gone after the save, not just reset, while the library
		// still shows UPDATE.
		assertNull(context.getBean("currentUserMetadataTemplate", MetadataTemplate.class)
				.searchMetadataObjectById("A5RALNRO.AT000035"));

		// a field without a required flag counts as not required
		assertTrue(save(ARCHIVE_LIBRARY, access.replace("\"value\":\"UPDATE\"", "\"value\":\"READONLY\"")).getBoolean("eventStatus"));
		assertEquals("READONLY", field(objectData(ARCHIVE_LIBRARY), "accessMode").getString("defaultValue"));
		// The replacement is applied to the original string, so the value is UPDATE again, now
		// with no required key. The property is again removed, and the access mode reads UPDATE.
		assertTrue(save(ARCHIVE_LIBRARY, access.replace(",\"required\":\"0\"", "")).getBoolean("eventStatus"));
		assertEquals("UPDATE", field(objectData(ARCHIVE_LIBRARY), "accessMode").getString("defaultValue"));
	}

	@Test
	public void aSaveThatCannotBeMadeFailsWithItsMessage() throws Exception {
		// An unclosed array. org.json is asked for its own parse message first, so the
		// controller's eventMessage can be compared with it exactly.
		String malformed = "{\"groups\":[";
		String message = null;
		try {
			new JSONObject(malformed);
		} catch (JSONException e) {
			message = e.getMessage();
		}
		JSONObject result = save(ARCHIVE_LIBRARY, malformed);
		assertFalse(result.getBoolean("eventStatus"));
		assertEquals(message, result.getString("eventMessage"));
		assertTrue(result.getString("eventDetails").contains("ResourceTemplateSaveController"));

		// An id with no object fails even with an empty group list.
		assertFalse(save("A5RALNRO.NOSUCHID", "{\"groups\":[]}").getBoolean("eventStatus"));
	}

	JSONObject objectData(String id) throws Exception {
		return new JSONObject(mvc.perform(post("/ResourceTemplate/GetObjectData").param("fqid", id))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
	}

	/** jsonData is decoded once more after the container, so it is encoded here once. */
	JSONObject save(String id, String json) throws Exception {
		return new JSONObject(mvc.perform(post("/ResourceTemplateSave/SaveObject").param("fqid", id)
				.param("jsonData", URLEncoder.encode(json, "UTF-8"))).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString());
	}
}
