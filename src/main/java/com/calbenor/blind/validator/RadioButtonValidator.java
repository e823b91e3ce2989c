/*
 * Fails only when the field is required and the input is exactly "-1"; every other value, and an
 * unrequired "-1", passes.
 */
package com.calbenor.blind.validator;

import android.content.Context;

import com.calbenor.blind.AbstractValidator;

public class RadioButtonValidator extends AbstractValidator {

	public RadioButtonValidator(Context context, int errorMessage) {
		super(context, errorMessage);
	}

	@Override
	public boolean isValid(String input, boolean required) {
		return !(input.equals("-1") && required);
	}

}
