/*
 * Passes input whose character count is at least minLen: with minLen 10, "1234567890" passes and
 * "123456789" fails. required is ignored, so empty input fails whenever minLen is above zero.
 */
package com.calbenor.blind.validator;

import android.content.Context;

import com.calbenor.blind.AbstractValidator;
import com.calbenor.blind.ValidatorException;

public class MinLengthValidator extends AbstractValidator {

	private final int minLen;

	public MinLengthValidator(Context context, int minLen, int errorMessageRes) {
		super(context, errorMessageRes);
		this.minLen = minLen;
	}

	@Override
	public boolean isValid(String input, boolean required) throws ValidatorException {
		return input.length() >= minLen;
	}
}
