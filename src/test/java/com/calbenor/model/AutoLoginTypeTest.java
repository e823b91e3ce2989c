/*
 * Checks AutoLoginType's static load, save and parse. A fresh store loads NONE, and a null save
 * leaves the last saved type in place. Parsing maps text to a constant whatever its case, and maps
 * empty or null to NONE.
 */
package com.calbenor.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored sign-in type that picks the splash's automatic sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTypeTest {

	@Test
	public void storedTypeIsNoneUntilSavedAndANullSaveKeepsIt() {
		assertEquals(AutoLoginType.NONE, AutoLoginType.loadFromPreferences());
		AutoLoginType.saveInPreferences(AutoLoginType.EMAIL);
		AutoLoginType.saveInPreferences(null);
		assertEquals(AutoLoginType.EMAIL, AutoLoginType.loadFromPreferences());
	}

	@Test
	public void parsingIgnoresCaseAndReadsEmptyAsNone() {
		assertEquals(AutoLoginType.GOOGLE_PLUS, AutoLoginType.parseAutoLoginType("google_plus"));
		assertEquals(AutoLoginType.NONE, AutoLoginType.parseAutoLoginType(""));
		assertEquals(AutoLoginType.NONE, AutoLoginType.parseAutoLoginType(null));
	}
}
