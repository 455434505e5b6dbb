// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.information.metadata.PersonInterface;

public class Responsibility {

	private final PersonInterface person;
	private final String role;

	public Responsibility(PersonInterface person, String role) {
		this.person = person;
		this.role = role;
	}

	public PersonInterface getPerson() {
		return person;
	}

	public String getRole() {
		return role;
	}
}
