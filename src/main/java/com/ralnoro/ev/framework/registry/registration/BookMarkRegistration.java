package com.ralnoro.ev.framework.registry.registration;

import com.ralnoro.ev.framework.registry.model.Extension;
import com.ralnoro.ev.framework.registry.model.RegisteredExtension;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the extension that stands for a bookmark: an application iframe page with the given
 * Label and Resource, filed under the bookmarks category.
 */
public class BookMarkRegistration {

	public static final String BOOKMARK_CATEGORY = "admappmid.category.bookmarks.txt";

	private Extension extension;

	public void createBookMarkExtension(String name, String type, String description,
			HashMap<String, String> properties) {
		Map<String, String> bookMarkProperties = new LinkedHashMap<String, String>(properties);
		bookMarkProperties.put("Category", BOOKMARK_CATEGORY);
		extension = new RegisteredExtension(name, type, description, bookMarkProperties);
	}

	public Extension getExtension() {
		return extension;
	}
}
