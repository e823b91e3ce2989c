/*
 * Calls JDateUtils.changeFormat from the US date-time format to the short Brazilian one, in
 * Locale.US and a GMT-3 zone. Plain JUnit runs it, with no Robolectric runner.
 */
package com.calbenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/** Reformatting the server's date text, as the redeemed prizes list does. */
public class JDateUtilsTest {

	@Test
	public void changeFormatGivesNullForTextNotInTheInputFormat() {
		TimeZone zone = TimeZone.getTimeZone("GMT-3");
		// 2015-03-04 becomes 04/03/15, with the day first and a two-digit year. Empty and null
		// text give null.
		assertEquals("04/03/15", JDateUtils.changeFormat("2015-03-04 10:20:30", JDateUtils.Format.DATE_TIME_US,
				JDateUtils.Format.DATE_SHORT_BR, Locale.US, zone));
		assertNull(JDateUtils.changeFormat("", JDateUtils.Format.DATE_TIME_US, JDateUtils.Format.DATE_SHORT_BR, Locale.US, zone));
		assertNull(JDateUtils.changeFormat(null, JDateUtils.Format.DATE_TIME_US, JDateUtils.Format.DATE_SHORT_BR, Locale.US, zone));
	}
}
