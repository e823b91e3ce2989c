/*
 * Checks FilterFriends, which matches a friend's name against search parts, and
 * FilterRequestPendingListener, which matches a pending request by its listener's class.
 */
package com.calbenor.Filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbenor.model.Friend;
import com.calbenor.model.RequestPending;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Test;

/** The filters over friend lists (the friend picker's search) and over pending requests. */
public class FriendFiltersTest {

	@Test
	public void friendNameMatchesAnyGivenPartIgnoringCaseAndAccents() {
		Friend angela = new Friend("7", "", "Ângela Souza", "10", 1);
		assertTrue(new FilterFriends("ANGE").match(angela));
		// One matching part is enough: "zé" fails on this name, while "souza" matches.
		assertTrue(new FilterFriends("zé", "souza").match(angela));
		// An empty part matches any name, yet no parts at all match nothing.
		assertTrue(new FilterFriends("").match(angela));
		assertFalse(new FilterFriends("bia").match(angela));
		assertFalse(new FilterFriends().match(angela));
	}

	@Test
	public void pendingRequestMatchesAListenerOfItsClassOnly() {
		RequestListener<String> other = new RequestListener<String>() {
			public void onRequestFailure(SpiceException e) {}
			public void onRequestSuccess(String result) {}
		};
		RequestPending pending = new RequestPending(String.class, "key", Listener.class);
		// A match needs any given listener of the recorded class; the anonymous one alone fails.
		assertTrue(new FilterRequestPendingListener(other, new Listener()).match(pending));
		assertFalse(new FilterRequestPendingListener(other).match(pending));
		assertFalse(new FilterRequestPendingListener().match(pending));
	}

	/**
	 * A named class, so that its Class can be recorded in the pending request.
	 */
	private static class Listener implements RequestListener<String> {
		public void onRequestFailure(SpiceException e) {}
		public void onRequestSuccess(String result) {}
	}
}
