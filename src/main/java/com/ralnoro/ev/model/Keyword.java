package com.ralnoro.ev.model;

/**
 * A keyword row of the keywords page; the client saves it back under "keyword".
 */
public class Keyword {

	private String id;
	private String keyword;

	public Keyword(String id, String keyword) {
		this.id = id;
		this.keyword = keyword;
	}

	public String getId() {
		return id;
	}

	public String getKeyword() {
		return keyword;
	}
}
