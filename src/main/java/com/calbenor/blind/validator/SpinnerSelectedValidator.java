/*
 * Treats "-1" and "0" as no selection: the only failing case is a required field with one of those
 * two values, and nothing fails when not required.
 */
package com.calbenor.blind.validator;

import android.content.Context;

import com.calbenor.blind.AbstractValidator;

public class SpinnerSelectedValidator extends AbstractValidator {

	public SpinnerSelectedValidator(Context context, int errorMessage) {
		super(context, errorMessage);
	}

	@Override
	public boolean isValid(String input, boolean required) {
		return !((input.equals("-1") || input.equals("0")) && required);
	}

}
