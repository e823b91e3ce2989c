// Stand-in for Google+ Person (play-services-plus): the profile of a signed-in person.
package com.google.android.gms.plus.model.people;

public interface Person {

	interface Name {
		String getGivenName();

		String getFamilyName();
	}

	interface Image {
		String getUrl();
	}

	Name getName();

	Image getImage();

	String getBirthday();

	String getLanguage();

	String getId();

	String getCurrentLocation();

	/** 0 male, 1 female, 2 other. */
	int getGender();
}
