/*
 * Each test signs in evadmin through the stub SignInFilter and clears the security context
 * afterwards, so no authentication carries over between tests. Object keys take the form
 * "id/Type". The type part is required, and a failing lookup shows up as a RemoteException.
 */
package com.ralnoro.ev.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ralnoro.ev.WebTestSupport;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.stubs.platform.SignInFilter;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.rmi.RemoteException;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Keywords, responsible parties and generic objects read from metadata; a known object type goes
 * through the Navigation REST service with a proxy ticket of the signed-in user.
 */
public class ObjectServiceTest extends WebTestSupport {

	/**
	 * The id and the metadata type are joined by a slash; anIdWithoutItsTypeFails shows the part
	 * after the slash cannot be left out.
	 */
	private static final String CUSTOMERS = "A5RALNRO.AC000001/PhysicalTable";

	@Autowired
	private IObjectService objectService;

	/**
	 * Used to create and delete a temporary object directly in metadata as the current user.
	 */
	@Autowired
	@Qualifier("currentUserMetadataTemplate")
	private MetadataTemplate metadataTemplate;

	@Before
	public void signIn() {
		SecurityContextHolder.getContext().setAuthentication(SignInFilter.signIn("evadmin"));
	}

	@After
	public void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	public void keywordsAndResponsiblePartiesComeFromMetadata() throws Exception {
		// Results are compared as JSON text, so field order matters.
		assertEquals("[{\"name\":\"customer\"}]", objectService.getKeywords(CUSTOMERS, "en_US").toString());
		assertEquals("[{\"name\":\"user3\",\"role\":\"Owner\"}]", objectService.getResponsibleParties(CUSTOMERS, "en_US").toString());
	}

	@Test
	public void createdByAndModifiedByPartiesAreLeftOut() throws Exception {
		// Builds a throwaway object named "tmp" with one "Created By" party and one
		// "Administrator" party. update() saves it, and delete() in the finally block removes it
		// even when the assertion fails.
		MetadataInterface object = (MetadataInterface) metadataTemplate.getInformationService().newMetadata(null, "tmp", null, "Person");
		object.addResponsibleParty(new Responsibility((PersonInterface) metadataTemplate.searchMetadataObjectById("A5RALNRO.AD000002"), "Created By"));
		object.addResponsibleParty(new Responsibility((PersonInterface) metadataTemplate.searchMetadataObjectById("A5RALNRO.AD000003"), "Administrator"));
		object.update();
		try {
			// Only the Administrator party comes back, so the "Created By" party is filtered out.
			assertEquals("[{\"name\":\"user2\",\"role\":\"Administrator\"}]",
					objectService.getResponsibleParties(object.getIdentifier() + "/Person", "en_US").toString());
		} finally {
			object.delete();
		}
	}

	@Test
	public void anUnknownTypeIsReadFromMetadataAndAKnownOneThroughNavigationRest() throws Exception {
		// For -1, the object is read from metadata and displayTypeName echoes the number -1 back
		// as a long. For 32, the id and type are split out of the key and the type name is
		// localized for de_DE ("Tabelle").
		JsonNode base = objectService.getGenericObject(CUSTOMERS, -1L, "de_DE");
		assertEquals("CUSTOMERS", base.get("name").getTextValue());
		assertEquals("One row per customer", base.get("description").getTextValue());
		assertEquals(-1L, base.get("displayTypeName").getLongValue());
		assertEquals("/Shared Data/Sales/CUSTOMERS", base.get("path").getTextValue());

		JsonNode table = objectService.getGenericObject(CUSTOMERS, 32L, "de_DE");
		assertEquals("A5RALNRO.AC000001", table.get("id").getTextValue());
		assertEquals("CUSTOMERS", table.get("name").getTextValue());
		assertEquals("PhysicalTable", table.get("type").getTextValue());
		assertEquals("Tabelle", table.get("displayTypeName").getTextValue());

		// An id that does not exist gives null rather than an exception, even with a known type.
		assertNull(objectService.getGenericObject("A5RALNRO.ZZ999999/PhysicalTable", 32L, "de_DE"));
	}

	@Test
	public void aKnownTypeNeedsACasSignIn() throws Exception {
		// A plain username/password token replaces the stub sign-in. No proxy ticket can be
		// obtained from it, so the known-type path fails with a "wrong type" message.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("evadmin", "x"));
		try {
			objectService.getGenericObject(CUSTOMERS, 32L, "de_DE");
			fail("no CAS sign-in, no proxy ticket");
		} catch (RemoteException e) {
			assertEquals(true, e.getMessage().contains("Authentication token is of wrong type"));
		}
	}

	@Test(expected = RemoteException.class)
	public void anIdWithoutItsTypeFails() throws Exception {
		objectService.getKeywords("A5RALNRO.AC000001", "en_US");
	}
}
