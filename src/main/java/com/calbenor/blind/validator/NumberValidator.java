/*
 * Accepts any string that commons-lang3 NumberUtils.isNumber sees as a valid Java number,
 * including hex, exponents and type suffixes such as "0x1F", "1e3" or "10L". required is ignored.
 */
package com.calbenor.blind.validator;

import android.content.Context;

import com.calbenor.blind.AbstractValidator;
import com.calbenor.blind.ValidatorException;

import org.apache.commons.lang3.math.NumberUtils;

public class NumberValidator extends AbstractValidator {

	public NumberValidator(Context context, int errorMessageRes) {
		super(context, errorMessageRes);
	}

	@Override
	public boolean isValid(String input, boolean required) throws ValidatorException {
		return NumberUtils.isNumber(input);
	}

}
