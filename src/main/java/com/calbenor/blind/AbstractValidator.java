/*
 * Base for value validators: subclasses implement isValid over a string plus a required flag,
 * while getMessage resolves the stored error string resource through the Context.
 */
package com.calbenor.blind;

import android.content.Context;

public abstract class AbstractValidator {
    protected int mErrorMessageRes;
    protected Context mContext;

    public AbstractValidator(Context context, int errorMessageRes){
        mContext = context;
        mErrorMessageRes = errorMessageRes;
    }

    public abstract boolean isValid(String value, boolean required) throws ValidatorException;

    public String getMessage(){
        return mContext.getString(mErrorMessageRes);
    }
}
