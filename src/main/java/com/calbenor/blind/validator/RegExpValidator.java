/*
 * Matches text against a pattern set through setPattern, which has to be called before isValid or
 * a ValidatorException is thrown.
 */
package com.calbenor.blind.validator;

import android.content.Context;
import android.text.TextUtils;

import com.calbenor.blind.AbstractValidator;
import com.calbenor.blind.ValidatorException;

import java.util.regex.Pattern;

public class RegExpValidator extends AbstractValidator {

	private Pattern mPattern;

	public RegExpValidator(Context context, int errorMessageRes) {
		super(context, errorMessageRes);
	}

	/**
	 * Pattern.compile throws PatternSyntaxException for a malformed expression, and the previous
	 * pattern stays in place.
	 */
	public void setPattern(String expression) {
		mPattern = Pattern.compile(expression);
	}

	@Override
	public boolean isValid(String text, boolean required) throws ValidatorException {
		if (mPattern == null)
			throw new ValidatorException("You can set Regexp Pattern first");
		// Null or empty text passes only when not required. Otherwise matches() has to cover the
		// whole string, so the pattern "\d+" rejects "12a".
		return !TextUtils.isEmpty(text)?mPattern.matcher(text).matches():!required;
	}
}
