// Stand-in for Simple Facebook's Permission (com.sromku:simple-fb): the Facebook login permissions.
package com.sromku.simple.fb;

public enum Permission {
	EMAIL, USER_BIRTHDAY, USER_LOCATION, USER_FRIENDS, PUBLIC_PROFILE;

	public enum Type {
		READ, PUBLISH
	}
}
