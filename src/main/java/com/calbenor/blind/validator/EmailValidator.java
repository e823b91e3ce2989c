package com.calbenor.blind.validator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.calbenor.blind.AbstractValidator;

public class EmailValidator extends AbstractValidator {

	public EmailValidator(Context context, int errorMessageRes) {
		super(context, errorMessageRes);
	}

	@Override
	public boolean isValid(String text, boolean required) {
		// Empty text passes only when not required; other text must be a whole e-mail address.
		return !TextUtils.isEmpty(text) ? Patterns.EMAIL_ADDRESS.matcher(text).matches() : !required;
	}
}
