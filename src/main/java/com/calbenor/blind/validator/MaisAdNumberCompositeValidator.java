/*
 * Checks one input against three validators in order (not empty, numeric, at least 10 characters)
 * and stops at the first failure. Before returning false it switches its own error message
 * resource to match that failure, so the message read after isValid names the check that failed.
 */
package com.calbenor.blind.validator;

import android.content.Context;

import com.calbenor.R;
import com.calbenor.blind.AbstractValidator;
import com.calbenor.blind.ValidatorException;

public class MaisAdNumberCompositeValidator extends AbstractValidator {

	public MaisAdNumberCompositeValidator(Context context) {
		super(context, 0);
	}

	@Override
	public boolean isValid(String input, boolean required) throws ValidatorException {
		// NotEmptyValidator ignores required, so an empty input fails here even for an optional
		// field.
		if (!new NotEmptyValidator(mContext).isValid(input, required)) {
			mErrorMessageRes = R.string.validator_error_not_empty;
			return false;
		} else if (!new NumberValidator(mContext, mErrorMessageRes).isValid(input, required)) {
			mErrorMessageRes = R.string.validator_error_number;
			return false;
		} else if (!new MinLengthValidator(mContext, 10, mErrorMessageRes).isValid(input, required)) {
			mErrorMessageRes = R.string.validator_error_min_length;
			return false;
		}

		return true;
	}

}
