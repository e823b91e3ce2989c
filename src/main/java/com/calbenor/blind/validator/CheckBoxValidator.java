/*
 * Validates a checkbox state given as a string: the only failing case is a required field whose
 * input is exactly "false".
 */
package com.calbenor.blind.validator;

import android.content.Context;

import com.calbenor.blind.AbstractValidator;
import com.calbenor.blind.ValidatorException;

public class CheckBoxValidator extends AbstractValidator {

	public CheckBoxValidator(Context context, int errorMessageRes) {
		super(context, errorMessageRes);
	}

	@Override
	public boolean isValid(String input, boolean required) throws ValidatorException {
		// Any other string passes, including "true" and an unrequired "false"; a null input throws
		// NullPointerException from equals.
		return !(input.equals("false") && required);
	}

}
