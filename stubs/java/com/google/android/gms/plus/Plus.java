// Stand-in for Google+ sign-in (play-services-plus): nobody is signed in, so there is no account
// and no current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";

	public static final class AccountApi {

		public static void clearDefaultAccount(GoogleApiClient client) {
		}

		/**
		 * Only disconnects here, whereas Play services also revokes the app's granted access and
		 * returns a pending result.
		 */
		public static void revokeAccessAndDisconnect(GoogleApiClient client) {
			client.disconnect();
		}

		public static String getAccountName(GoogleApiClient client) {
			return null;
		}
	}

	public static final class PeopleApi {

		public static Person getCurrentPerson(GoogleApiClient client) {
			return null;
		}
	}

	public static final class PlusOptions {

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {

			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}
}
