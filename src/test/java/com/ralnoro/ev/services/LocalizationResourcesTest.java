/*
 * Checks that a [fr] section overrides the default text for a French locale, while a German
 * locale, which has no section, falls back to the lines before any section.
 */
package com.ralnoro.ev.services;

import static org.junit.Assert.assertEquals;

import com.ralnoro.ev.services.util.LocalizationResources;

import java.util.Locale;

import org.junit.Test;

public class LocalizationResourcesTest {

	@Test
	public void localizeGivesTheTextOfTheLocale() {
		LocalizationResources resources = new LocalizationResources("title=Environment Manager\n[fr]\ntitle=Gestionnaire d'environnement\n");
		assertEquals("Gestionnaire d'environnement", resources.localize(Locale.FRANCE, "title"));
		assertEquals("Environment Manager", resources.localize(Locale.GERMANY, "title"));
	}
}
