/*
 * Fails null or zero-length text through TextUtils.isEmpty, whatever required says, while
 * whitespace such as " " passes. The one-argument constructor uses the not-empty message.
 */
package com.calbenor.blind.validator;

import android.content.Context;
import android.text.TextUtils;

import com.calbenor.R;
import com.calbenor.blind.AbstractValidator;

public class NotEmptyValidator extends AbstractValidator {

	public NotEmptyValidator(Context context) {
		super(context, R.string.validator_error_not_empty);
	}

	public NotEmptyValidator(Context context, int errorMessage) {
		super(context, errorMessage);
	}

	@Override
	public boolean isValid(String text, boolean required) {
		return !TextUtils.isEmpty(text);
	}
}
