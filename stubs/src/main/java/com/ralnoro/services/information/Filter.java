// Stands in for the platform's metadata client library.
package com.ralnoro.services.information;

// The stand-in's search reads only the type and the search string; language, template and
// flags are accepted and not used.
public class Filter {

	private String type;
	private String searchString;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setExplicitSearchString(String language, String searchString) {
		this.searchString = searchString;
	}

	public String getExplicitSearchString() {
		return searchString;
	}

	public void setOMRTemplate(String template) {
	}

	public void setOMRFlags(int flags) {
	}
}
