/*
 * Posts form requests to the general editor endpoints and reads the results back through the load
 * endpoints or object data, so each save test checks what was stored, not only the response. A new
 * Person is created before every test and deleted after it, keeping writes off shared objects; the
 * one fixture server a test renames is restored in a finally block.
 */
package com.ralnoro.ev.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The general editor's pages: object data, users, basic properties, keywords, responsible parties,
 * extended attributes and libraries. Saves go to a person the test creates, and that it deletes after.
 */
public class GeneralEditorTest extends WebTestSupport {

	/**
	 * The same qualified template bean that ContentAuthService is injected with.
	 */
	@Autowired
	@Qualifier("currentUserMetadataTemplate")
	private MetadataTemplate metadataTemplate;

	private String personId;

	@Before
	public void createPerson() throws Exception {
		// The identifier is read only after update() has stored the new Person.
		MetadataInterface person = (MetadataInterface) metadataTemplate.getInformationService().newMetadata(null, "Zoe", null, "Person");
		person.update();
		personId = person.getIdentifier();
	}

	@After
	public void deletePerson() throws Exception {
		// Runs after each test, failing ones included, so no person is left behind.
		metadataTemplate.searchMetadataObjectById(personId).delete();
	}

	/**
	 * Extra params come as name, value pairs, so an odd count throws on the last name; every
	 * request carries objID. For example, post("LoadKeywords", id) sends objID alone.
	 */
	private ResultActions post(String page, String objectId, String... params) throws Exception {
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post("/EditorPage/General/" + page).param("objID", objectId);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request);
	}

	/**
	 * Sets the request locale, which chooses the language of typeName.
	 */
	private ResultActions objectData(String objectId, Locale locale) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.post("/EditorPage/General/GetObjectData").param("objID", objectId).locale(locale));
	}

	private ResultActions saveBasicProperties(String objectId, String name, String description) throws Exception {
		// Display name and job title go as empty strings every time.
		return post("SaveBasicProperties", objectId, "objName", name, "objDesc", description, "objDisplayName", "", "objJobTitle", "");
	}

	@Test
	public void objectDataGivesTheLocalizedTypeTheParentFolderAndAPersonsNameAndTitle() throws Exception {
		// Under the German locale a library's typeName is localized and path is its parent folder.
		objectData("A5RALNRO.AB000001", Locale.GERMANY)
				.andExpect(jsonPath("$.typeName").value("Bibliothek"))
				.andExpect(jsonPath("$.type").value(31))
				.andExpect(jsonPath("$.name").value("Sales Data"))
				.andExpect(jsonPath("$.path").value("/Shared Data/Sales"))
				.andExpect(jsonPath("$.createdBy").value("evadmin"));
		// For a user, display name, job title and repository name are filled too.
		objectData("A5RALNRO.AD000002", Locale.FRANCE)
				.andExpect(jsonPath("$.typeName").value("Utilisateur"))
				.andExpect(jsonPath("$.displayName").value("Ann Archer"))
				.andExpect(jsonPath("$.jobTitle").value("Data Steward"))
				.andExpect(jsonPath("$.reposName").value("Foundation"));
	}

	@Test
	public void typeNameFallsBackToTheMetadataTypeAndZhHansReadsZhCn() throws Exception {
		// US has no translation for this type, so the metadata type name comes back; the
		// zh-HANS-CN locale reads the zh_CN names.
		objectData("A5RALNRO.AA000002", Locale.US).andExpect(jsonPath("$.typeName").value("Tree"));
		objectData("A5RALNRO.AA000002", new Locale("zh", "HANS", "CN")).andExpect(jsonPath("$.typeName").value("文件夹"));
		// a type without localized names keeps its name, and the rest of the data is filled
		objectData("A5RALNRO.AT000005", new Locale("zh", "HANS", "CN"))
				.andExpect(jsonPath("$.typeName").value("Login"))
				.andExpect(jsonPath("$.path").value("/"));
	}

	@Test
	public void objectDataOfAnUnknownObjectHasOnlyItsId() throws Exception {
		// An unknown object still gives an object whose id echoes the request and whose other
		// fields are null.
		objectData("A5RALNRO.ZZ999999", Locale.US)
				.andExpect(jsonPath("$.id").value("A5RALNRO.ZZ999999"))
				.andExpect(jsonPath("$.name", nullValue()));
	}

	@Test
	public void allUsersAreSortedIgnoringCase() throws Exception {
		// Sorting ignores case: a case-sensitive sort would put the capitalized name first, since
		// 'Z' (90) precedes 'e' (101).
		mvc.perform(MockMvcRequestBuilders.post("/EditorPage/General/GetAllUsers"))
				.andExpect(jsonPath("$", contains("evadmin", "user1", "user2", "user3", "Zoe")));
	}

	@Test
	public void basicPropertiesAreSavedAndSeenInTheNextLoad() throws Exception {
		// The values go raw and come back decoded: "+" and "%20" both read back as a space. A
		// changed name makes the response ask for refreshName.
		post("SaveBasicProperties", personId, "objName", "Zoe+Brown", "objDesc", "Temporary%20person",
				"objDisplayName", "Zoe B.", "objJobTitle", "Tester")
				.andExpect(jsonPath("$.eventStatus").value(true))
				.andExpect(jsonPath("$.eventMessage").value("refreshName"));
		objectData(personId, Locale.US)
				.andExpect(jsonPath("$.name").value("Zoe Brown"))
				.andExpect(jsonPath("$.description").value("Temporary person"))
				.andExpect(jsonPath("$.displayName").value("Zoe B."))
				.andExpect(jsonPath("$.jobTitle").value("Tester"));
	}

	@Test
	public void aServerIsRenamedOnlyWhenTheNameDiffersIgnoringCase() throws Exception {
		String server = "A5RALNRO.AE000003";
		try {
			// Sends the current name in upper case: the response still carries refreshName, but
			// the stored name keeps its case while the description is saved.
			saveBasicProperties(server, "APPSERVER - WORKSPACE SERVER", "changed")
					.andExpect(jsonPath("$.eventMessage").value("refreshName"));
			objectData(server, Locale.US)
					.andExpect(jsonPath("$.name").value("AppServer - Workspace Server"))
					.andExpect(jsonPath("$.description").value("changed"));
		} finally {
			// Restores the fixture; the exact stored name gives no refreshName message.
			saveBasicProperties(server, "AppServer - Workspace Server", "Runs the workspace sessions")
					.andExpect(jsonPath("$.eventMessage", nullValue()));
		}
		// A Person, unlike the server, takes a case-only rename.
		saveBasicProperties(personId, "ZOE", "");
		objectData(personId, Locale.US).andExpect(jsonPath("$.name").value("ZOE"));
	}

	@Test
	public void aSaveTheUserMayNotWriteFailsWithTheServersMessage() throws Exception {
		// A denied write fails with the server's message in eventMessage and the same text inside
		// eventDetails.
		saveBasicProperties("A5RALNRO.AD000004", "carla", "")
				.andExpect(jsonPath("$.eventStatus").value(false))
				.andExpect(jsonPath("$.eventMessage").value("The user evadmin may not write the Person A5RALNRO.AD000004."))
				.andExpect(jsonPath("$.eventDetails", containsString("may not write")));
		// Reloading proves the denied save changed nothing.
		objectData("A5RALNRO.AD000004", Locale.US).andExpect(jsonPath("$.name").value("user3"));
		// Saving to an unknown id fails too.
		saveBasicProperties("A5RALNRO.ZZ999999", "x", "").andExpect(jsonPath("$.eventStatus").value(false));
	}

	@Test
	public void keywordsAreSavedAndLoaded() throws Exception {
		// Keywords go as one JSON array string; loading returns them in the saved order.
		post("SaveKeywords", personId, "keywords", "[{\"keyword\":\"alpha\"},{\"keyword\":\"beta\"}]")
				.andExpect(jsonPath("$.eventStatus").value(true));
		post("LoadKeywords", personId).andExpect(jsonPath("$[*].keyword", contains("alpha", "beta")));
	}

	@Test
	public void keywordsWithoutTheKeywordFieldAreNotSaved() throws Exception {
		post("SaveKeywords", personId, "keywords", "[{\"keyword\":\"alpha\"}]");
		// One entry without "keyword" fails the whole save: beta is not stored either, and the
		// earlier alpha is kept.
		post("SaveKeywords", personId, "keywords", "[{\"keyword\":\"beta\"},{\"id\":\"gamma\"}]")
				.andExpect(jsonPath("$.eventStatus").value(false));
		post("LoadKeywords", personId).andExpect(jsonPath("$[*].keyword", contains("alpha")));
	}

	@Test
	public void responsiblePartiesAreAddedForKnownPersonsAndRemovedWhenLeftOut() throws Exception {
		// The lower-case role comes back as "Owner", and the unknown person is dropped without
		// failing the save; ids join name and role, so user1 with Owner gives "user1Owner".
		post("SaveResponsibleParties", personId, "responsibleParties",
				"[{\"name\":\"user1\",\"key\":\"owner\"},{\"name\":\"nobody\",\"key\":\"Owner\"}]")
				.andExpect(jsonPath("$.eventStatus").value(true));
		post("LoadResponsibleParties", personId)
				.andExpect(jsonPath("$[*].id", contains("user1Owner")))
				.andExpect(jsonPath("$[*].key", contains("Owner")));

		// Each save replaces the list, so the party left out is removed.
		post("SaveResponsibleParties", personId, "responsibleParties", "[{\"name\":\"user2\",\"key\":\"Administrator\"}]");
		post("LoadResponsibleParties", personId).andExpect(jsonPath("$[*].id", contains("user2Administrator")));
	}

	@Test
	public void extendedAttributesAreAddedChangedAndDeleted() throws Exception {
		// An empty id and an id unknown to the server both create attributes; their order and an
		// empty description are kept.
		post("SaveExtendedAttributes", personId, "extAttributes",
				"[{\"id\":\"\",\"name\":\"Retention\",\"value\":\"1 year\",\"description\":\"kept\"},"
						+ "{\"id\":\"new-1\",\"name\":\"Source\",\"value\":\"CRM\",\"description\":\"\"}]")
				.andExpect(jsonPath("$.eventStatus").value(true));
		String loaded = post("LoadExtendedAttributes", personId)
				.andExpect(jsonPath("$[*].name", contains("Retention", "Source")))
				.andExpect(jsonPath("$[*].description", contains("kept", "")))
				.andReturn().getResponse().getContentAsString();
		// The server-assigned id of the first attribute is sent back to change it.
		String retention = JsonPath.read(loaded, "$[0].id");

		// Source is left out, so it is deleted; the refresh shows only the changed Retention under
		// its old id.
		post("SaveExtendedAttributes", personId, "extAttributes",
				"[{\"id\":\"" + retention + "\",\"name\":\"Retention\",\"value\":\"2 years\",\"description\":\"kept longer\"}]")
				.andExpect(jsonPath("$.eventStatus").value(true));
		post("RefreshExtendedAttributes", personId)
				.andExpect(jsonPath("$[*].id", contains(retention)))
				.andExpect(jsonPath("$[*].value", contains("2 years")))
				.andExpect(jsonPath("$[*].description", contains("kept longer")));
	}

	@Test
	public void libraryByIdGivesTheLibraryAndItsFolder() throws Exception {
		// This endpoint takes a JSON body, not form parameters.
		mvc.perform(MockMvcRequestBuilders.post("/EditorPage/General/getLibraryById").contentType(MediaType.APPLICATION_JSON)
				.content("{\"objectID\":\"A5RALNRO.AB000001\",\"objectType\":31}"))
				.andExpect(jsonPath("$.name").value("Sales Data"))
				.andExpect(jsonPath("$.objectTypeName").value("Library"))
				.andExpect(jsonPath("$.libref").value("SALES"))
				.andExpect(jsonPath("$.engine").value("BASE"))
				.andExpect(jsonPath("$.path").value("/Shared Data/Sales"));
		// An unknown library gives an empty body rather than a JSON object.
		mvc.perform(MockMvcRequestBuilders.post("/EditorPage/General/getLibraryById").contentType(MediaType.APPLICATION_JSON)
				.content("{\"objectID\":\"A5RALNRO.ZZ999999\",\"objectType\":31}"))
				.andExpect(content().string(""));
	}
}
