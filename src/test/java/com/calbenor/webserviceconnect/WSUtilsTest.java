/*
 * Feeds WSUtils envelopes whose messages and localized_messages are objects keyed "0", "1" and "2"
 * rather than arrays. It checks the error-code match and the text built for display.
 */
package com.calbenor.webserviceconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading the web-service envelope's error messages. */
@RunWith(RobolectricTestRunner.class)
public class WSUtilsTest {

	@Test
	public void errorCodesMatchOnlyTheFirstMessage() throws Exception {
		JSONObject wrapper = new JSONObject("{\"messages\":{\"0\":\"INCORRECT_PASSWORD\",\"1\":\"USER_DISABLED\"}}");
		// Only the message under "0" is compared, so the code under "1" is not found. An envelope
		// without messages gives false.
		assertTrue(WSUtils.isMessagesWSContains(wrapper, "INCORRECT_PASSWORD"));
		assertFalse(WSUtils.isMessagesWSContains(wrapper, "USER_DISABLED"));
		assertFalse(WSUtils.isMessagesWSContains(new JSONObject(), "USER_DISABLED"));
	}

	@Test
	public void shownTextPrefersServerTranslationThenLocalTableAndDropsUnknownCodes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject wrapper = new JSONObject("{\"messages\":{\"0\":\"USER_NOT_FOUND\",\"1\":\"INCORRECT_PASSWORD\",\"2\":\"ODD_CODE\"},"
				+ "\"localized_messages\":{\"0\":\"Nobody here\",\"1\":\"INCORRECT_PASSWORD\",\"2\":\"ODD_CODE\"}}");
		String local = context.getString(WSUtils.getMessageWS("INCORRECT_PASSWORD"));
		// The localized text under "0" is shown as is. The one under "1" is just the code, so the
		// app's own string for that code is shown instead. ODD_CODE has neither and is left out
		// unless true is passed, in which case the code itself is shown. An unknown code with no
		// localized text gives an empty string.
		assertEquals("Nobody here\n" + local, WSUtils.getMessagesWS(context, wrapper));
		assertEquals("Nobody here\n" + local + "\nODD_CODE", WSUtils.getMessagesWS(context, wrapper, true));
		assertEquals("", WSUtils.getMessagesWS(context, new JSONObject("{\"messages\":{\"0\":\"X\"}}")));
	}
}
