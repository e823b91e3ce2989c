/*
 * Checks the validators one by one on plain strings, passing checkbox and radio values as text
 * such as "false" and "-1". It then builds a Form over a LinearLayout of four bare views. The
 * validate helper wraps each view in a required Validate with one validator. A failed form check
 * inserts a message layout after each failing field, and the message helper reads these back by
 * child index.
 */
package com.calbenor.blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidsource.dashboard.R;

import com.calbenor.blind.validator.CheckBoxValidator;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.blind.validator.MinLengthValidator;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.RadioButtonValidator;
import com.calbenor.blind.validator.RegExpValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form validation the sign-in screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void validatorsApplyTheRequiredFlagTheirOwnWay() throws Exception {
		EmailValidator email = new EmailValidator(context, R.string.error_invalid_email);
		// EmailValidator accepts an empty value only when the field is not required.
		assertTrue(email.isValid("ana@example.com", true) && email.isValid("", false));
		assertFalse(email.isValid("ana@", false) || email.isValid("", true));
		NotEmptyValidator notEmpty = new NotEmptyValidator(context, R.string.field_required);
		// NotEmptyValidator counts a single space as filled, yet refuses an empty value even when
		// not required. That is the opposite of how EmailValidator treats the flag.
		assertTrue(notEmpty.isValid(" ", true));
		assertFalse(notEmpty.isValid("", false));
		assertFalse(new MinLengthValidator(context, 3, R.string.field_required).isValid("", false));
		// An unchecked box, passed as "false", is refused only when required.
		assertFalse(new CheckBoxValidator(context, R.string.field_required).isValid("false", true));
		assertTrue(new CheckBoxValidator(context, R.string.field_required).isValid("false", false));
		// -1 is the RadioGroup value for no checked button.
		assertFalse(new RadioButtonValidator(context, R.string.field_required).isValid("-1", true));
		// RegExpValidator with no pattern set throws ValidatorException instead of answering. The
		// AssertionError is reached only if it answers.
		try {
			new RegExpValidator(context, R.string.field_required).isValid("a", true);
			throw new AssertionError("a pattern is needed first");
		} catch (ValidatorException expected) {
		}
	}

	@Test
	public void formChecksEveryFieldAndShowsEachMessageUnderItsField() {
		LinearLayout layout = new LinearLayout(context);
		EditText name = new EditText(context);
		RadioGroup gender = new RadioGroup(context);
		CheckBox terms = new CheckBox(context);
		EditText email = new EditText(context);
		// Only the email is filled, so the other three fields fail.
		email.setText("ana@example.com");
		layout.addView(name);
		layout.addView(gender);
		layout.addView(terms);
		layout.addView(email);
		Form form = new Form(layout);
		form.addValidate(validate(name, new NotEmptyValidator(context, R.string.field_required)));
		form.addValidate(validate(gender, new RadioButtonValidator(context, R.string.error_select_field)));
		form.addValidate(validate(terms, new CheckBoxValidator(context, R.string.error_checkbox_required)));
		form.addValidate(validate(email, new EmailValidator(context, R.string.error_invalid_email)));

		// Each of the three failing fields gets a message right after it, so 4 views plus 3
		// messages give 7 children. The order is name 0, message 1, gender 2, message 3, terms 4,
		// message 5, email 6.
		assertFalse(form.validate());
		assertEquals(7, layout.getChildCount());
		assertEquals(context.getString(R.string.field_required), message(layout, 1));
		assertEquals(context.getString(R.string.error_select_field), message(layout, 3));
		assertEquals(context.getString(R.string.error_checkbox_required), message(layout, 5));

		// The radio group has no buttons until one is added and checked here.
		name.setText("Ana");
		RadioButton female = new RadioButton(context);
		gender.addView(female);
		female.setChecked(true);
		terms.setChecked(true);
		assertTrue(form.validate());
	}

	private static Validate validate(View view, AbstractValidator validator) {
		// true marks the field as required.
		Validate validate = new Validate(view, true);
		validate.addValidator(validator);
		return validate;
	}

	private static String message(LinearLayout layout, int index) {
		// Each message is a LinearLayout whose first child is the TextView holding the text.
		return ((TextView) ((LinearLayout) layout.getChildAt(index)).getChildAt(0)).getText().toString();
	}
}
