// Stands in for the platform's metadata client library.
package com.ralnoro.services.information;

public class Filter {

	private String type;
	private String searchLanguage;
	private String searchString;
	private String omrTemplate;
	private int omrFlags;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setExplicitSearchString(String language, String searchString) {
		this.searchLanguage = language;
		this.searchString = searchString;
	}

	public String getSearchLanguage() {
		return searchLanguage;
	}

	public String getExplicitSearchString() {
		return searchString;
	}

	public void setOMRTemplate(String template) {
		this.omrTemplate = template;
	}

	public String getOMRTemplate() {
		return omrTemplate;
	}

	public void setOMRFlags(int flags) {
		this.omrFlags = flags;
	}

	public int getOMRFlags() {
		return omrFlags;
	}
}
