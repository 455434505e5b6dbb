// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

public interface PersonInterface extends IdentityInterface {

	String getTitle();

	void setTitle(String title);
}
