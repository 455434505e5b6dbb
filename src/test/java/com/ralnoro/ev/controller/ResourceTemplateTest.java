/*
 * Asks the ResourceTemplate endpoints for index lists, class templates, engine templates and
 * object templates, then checks the returned JSON. Groups are checked by metadataType and label,
 * and fields are found by id prefix and checked by label, defaultValue, templateDefaultValue and
 * dataProvider. body posts at most one parameter and returns the raw text, and template parses it.
 * groupTypes, fields, field and shownPaths read the answer; field is static and also used by
 * ResourceTemplateSaveTest.
 */
package com.ralnoro.ev.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.ev.WebTestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The resource templates (src/main/resources/com/ralnoro/ev/templates) served by class, engine and
 * object, filled from the objects of the stand-in's metadata.xml.
 */
public class ResourceTemplateTest extends WebTestSupport {

	static final String POOL_SERVER = "A5RALNRO.AT000001", SERVER = "A5RALNRO.AT000007",
			CONNECTION = "A5RALNRO.AT000009", CLIENT_CONNECTION = "A5RALNRO.AT000015", LIBRARY = "A5RALNRO.AT000030";

	@Test
	public void indexListsHoldTheServerAndTheLibraryEntries() throws Exception {
		JSONArray servers = template("GetServerIndexList", null, null).getJSONArray("Template");
		assertEquals(2, servers.length());
		assertEquals("Logical server", servers.getJSONObject(0).getString("name"));
		// Class identifiers appear in upper case here, and the next test asks for the same class
		// in lower case.
		assertEquals("EXAMPLE-SERVER-CLASS", servers.getJSONObject(1).getString("classIdentifier"));
		JSONArray libraries = template("GetLibraryIndexList", null, null).getJSONArray("Template");
		assertEquals(2, libraries.length());
		assertEquals("BASE", libraries.getJSONObject(0).getString("engine"));
		assertEquals("A library of any other engine.", libraries.getJSONObject(1).getString("desc"));
	}

	@Test
	public void serverDataIsTheWholeTemplateOfTheClass() throws Exception {
		// The lower-case classID still finds the class whose identifier is EXAMPLE-SERVER-CLASS.
		JSONObject t = template("GetServerData", "classID", "example-server-class");
		assertEquals("[ServerComponent, TCPIPConnection, SASClientConnection]", groupTypes(t));
		assertEquals("Options", t.getJSONArray("groups").getJSONObject(1).getString("label"));
		assertEquals("Product", field(t, "productName").getString("label"));
		assertEquals("productName", field(t, "productName").getString("id"));
		JSONArray machines = field(t, "machine").getJSONArray("dataProvider");
		// The machine list starts with a (None) choice, ahead of machine objects such as AO000001.
		assertEquals("(None)", machines.getJSONObject(0).getString("text"));
		assertTrue(machines.toString().contains("\"A5RALNRO.AO000001\""));
		assertEquals("8581", field(t, "port").getString("templateDefaultValue"));
	}

	@Test
	public void connectionDataKeepsTheConnectionGroupsOfTheServerClass() throws Exception {
		// The same class as above, without its ServerComponent group.
		assertEquals("[TCPIPConnection, SASClientConnection]",
				groupTypes(template("GetConnectionData", "classID", "EXAMPLE-SERVER-CLASS")));
	}

	@Test
	public void libraryDataFollowsTheEngineElseTheGenericTemplate() throws Exception {
		// Engine base finds the template of the BASE index entry, with five fields, and every
		// directory in it is unchecked.
		JSONObject base = template("GetLibraryData", "engine", "base");
		assertEquals(5, fields(base).length());
		for (Object entry : field(base, "paths").getJSONArray("value")) {
			assertFalse(((JSONObject) entry).getJSONArray("content").getJSONObject(0).getBoolean("value"));
		}
		assertTrue(field(base, "paths").getJSONArray("value").toString().contains("/data/staging"));

		// An engine with no template of its own gets the generic one: two fields, with the engine
		// field empty.
		JSONObject generic = template("GetLibraryData", "engine", "NOSUCHENGINE");
		assertEquals(2, fields(generic).length());
		assertEquals("", field(generic, "engine").getString("defaultValue"));
	}

	@Test
	public void noTemplateOrARejectedIdGivesAnEmptyAnswer() throws Exception {
		assertEquals("", body("GetServerData", "classID", "NOSUCHCLASS"));
		// A fqid ending in a quote and a bracket is answered like an unknown class: status 200
		// with an empty body, not an error.
		assertEquals("", body("GetObjectData", "fqid", "A5RALNRO.AT000001']"));
	}

	@Test
	public void logicalServerIsFilledFromItsLoadBalancingAndItsPool() throws Exception {
		JSONObject t = template("GetObjectData", "fqid", POOL_SERVER);
		// Three groups: the server itself, its load-balancing transformation and its pool.
		assertEquals("[LogicalServer, Transformation, Tree]", groupTypes(t));
		assertEquals("Load Balancing", t.getJSONArray("groups").getJSONObject(1).getString("label"));
		assertEquals("Pooling", t.getJSONArray("groups").getJSONObject(2).getString("label"));
		// Object fields have the id of their source object appended, hence traceEnabled_ plus the
		// server id; field matches on the prefix.
		assertEquals(true, field(t, "traceEnabled_" + POOL_SERVER).get("defaultValue"));
		// read from the load-balancing transformation, in seconds
		assertEquals("90", field(t, "lbClusterTimeout_A5RALNRO.AT000002").getString("value"));

		// the pool list, then the fields of each pool spliced in after it
		JSONArray pool = t.getJSONArray("groups").getJSONObject(2).getJSONArray("fields");
		assertEquals("A5RALNRO.AT000004", pool.getJSONObject(0).getString("defaultValue"));
		assertEquals(1, pool.getJSONObject(0).getJSONArray("dataProvider").length());
		// One list field plus four spliced fields. Each spliced field depends on the list field
		// suffixed with AT000003, and their defaults come in the order shown below.
		assertEquals(5, pool.length());
		List<String> defaults = new ArrayList<String>();
		for (int i = 1; i < pool.length(); i++) {
			assertEquals("overrideReadOnly_puddles_A5RALNRO.AT000003",
					pool.getJSONObject(i).getJSONObject("dependency").getString("objectId"));
			defaults.add(pool.getJSONObject(i).getString("defaultValue"));
		}
		assertEquals("[2, 1, pooluser (DefaultAuth), Pool Users]", defaults.toString());
	}

	@Test
	public void logicalServerWithoutLoadBalancingShowsNoSuchGroup() throws Exception {
		// Without load balancing there is no Transformation group, and the pool list begins with
		// the EMPTY_VALUE entry.
		JSONObject t = template("GetObjectData", "fqid", "A5RALNRO.AE000004");
		assertEquals("[LogicalServer, Tree]", groupTypes(t));
		assertEquals("EMPTY_VALUE", field(t, "overrideReadOnly_puddles").getJSONArray("dataProvider")
				.getJSONObject(0).getString("key"));
	}

	@Test
	public void serverComponentIsFilledFromItsOwnGroup() throws Exception {
		JSONObject t = template("GetObjectData", "fqid", SERVER);
		assertEquals("[ServerComponent]", groupTypes(t));
		// productName and host carry the object id as a suffix, while machine and port are looked
		// up by bare prefix.
		assertEquals("Example Server", field(t, "productName_" + SERVER).getString("defaultValue"));
		assertEquals("A5RALNRO.AO000001", field(t, "machine").getString("defaultValue"));
		assertTrue(field(t, "machine").getJSONArray("dataProvider").toString().contains("\"apphost\""));
	}

	@Test
	public void connectionIsFilledFromTheGroupOfItsTypeAndProtocol() throws Exception {
		JSONObject t = template("GetObjectData", "fqid", CONNECTION);
		assertEquals("[TCPIPConnection]", groupTypes(t));
		assertEquals("localhost", field(t, "host_" + CONNECTION).getString("defaultValue"));
		assertEquals("7551", field(t, "port").getString("defaultValue"));
		assertEquals("A5RALNRO.AJ000001", field(t, "authDomain").getString("defaultValue"));

		JSONObject client = template("GetObjectData", "fqid", CLIENT_CONNECTION);
		assertEquals("[SASClientConnection]", groupTypes(client));
		// the property keyed HostName, not the first property
		assertEquals("clienthost", field(client, "clientHost").getString("defaultValue"));
	}

	@Test
	public void libraryShowsItsDirectoriesFirstAndChecked() throws Exception {
		JSONObject t = template("GetObjectData", "fqid", LIBRARY);
		// preassigned is a JSON boolean, so get is compared with false rather than getString.
		assertEquals("MKT", field(t, "libref").getString("defaultValue"));
		assertEquals(false, field(t, "preassigned").get("defaultValue"));
		assertEquals("READONLY", field(t, "accessMode").getString("defaultValue"));
		List<String> shown = shownPaths(t);
		// The library's own two directories come first, checked and marked +, and every later
		// entry is unchecked. Unused directories such as /data/staging are still offered.
		assertEquals("[/data/marketing+, /data/marketing/archive+]", shown.subList(0, 2).toString());
		assertFalse(shown.subList(2, shown.size()).toString().contains("+"));
		assertTrue(shown.contains("/data/staging"));
	}

	@Test
	public void libraryWithoutDirectoriesOffersThemAllUncheckedAndSorted() throws Exception {
		// AT000034 uses no directory, so every directory is listed unchecked; comparing with a
		// sorted copy shows alphabetical order.
		List<String> shown = shownPaths(template("GetObjectData", "fqid", "A5RALNRO.AT000034"));
		List<String> sorted = new ArrayList<String>(shown);
		Collections.sort(sorted);
		assertTrue(shown.contains("/data/marketing") && shown.contains("/data/staging"));
		assertEquals(sorted, shown);
		assertFalse(shown.toString().contains("+"));
	}

	/**
	 * Each entry's label, with + added when its first content flag is true, e.g.
	 * "/data/marketing+" when checked and "/data/staging" when not.
	 */
	static List<String> shownPaths(JSONObject template) {
		List<String> shown = new ArrayList<String>();
		for (Object entry : field(template, "paths").getJSONArray("value")) {
			JSONObject e = (JSONObject) entry;
			shown.add(e.getString("label") + (e.getJSONArray("content").getJSONObject(0).getBoolean("value") ? "+" : ""));
		}
		return shown;
	}

	String body(String endpoint, String name, String value) throws Exception {
		// A null name adds no parameter, as the index lists need. Every answer must be status 200,
		// the empty ones included.
		return mvc.perform(name == null ? post("/ResourceTemplate/" + endpoint)
				: post("/ResourceTemplate/" + endpoint).param(name, value)).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString();
	}

	JSONObject template(String endpoint, String name, String value) throws Exception {
		return new JSONObject(body(endpoint, name, value));
	}

	/**
	 * The groups' metadataType values in order, as one list string such as "[LogicalServer,
	 * Tree]".
	 */
	static String groupTypes(JSONObject template) {
		List<String> types = new ArrayList<String>();
		for (Object group : template.getJSONArray("groups")) {
			types.add(((JSONObject) group).getString("metadataType"));
		}
		return types.toString();
	}

	/**
	 * The fields of all groups, flattened in group order; field searches in this order.
	 */
	static JSONArray fields(JSONObject template) {
		JSONArray all = new JSONArray();
		for (Object group : template.getJSONArray("groups")) {
			for (Object f : ((JSONObject) group).getJSONArray("fields")) {
				all.put(f);
			}
		}
		return all;
	}

	/** The first field whose id starts with the prefix. */
	static JSONObject field(JSONObject template, String idPrefix) {
		for (Object f : fields(template)) {
			// optString gives "" for a field without an id, so such a field never matches a
			// non-empty prefix. The first match wins, so the prefix "port" would also take a
			// longer id starting with port if it came first.
			if (((JSONObject) f).optString("id").startsWith(idPrefix)) {
				return (JSONObject) f;
			}
		}
		// The whole template goes into the message, so a failed lookup shows what the answer held.
		throw new AssertionError("no field " + idPrefix + " in " + template);
	}
}
