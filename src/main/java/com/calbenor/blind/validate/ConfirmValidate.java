/*
 * isValid checks the first field for text, then checks that the repetition holds exactly the same
 * text. On failure it stores the matching resource string, and on success it clears it. getMessage
 * returns whatever the last isValid call stored, and getSource names the repetition as the view
 * that shows it.
 */
package com.calbenor.blind.validate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calbenor.blind.AbstractValidate;

/**
 * A required field and its repetition, which must hold the same text. The message always goes
 * under the repetition, so a fixed form hides it again.
 */
public class ConfirmValidate extends AbstractValidate {

    private final EditText mField;
    private final EditText mConfirmField;
    private final int mRequiredMessageRes;
    private final int mNotMatchMessageRes;
    /**
     * Empty until a check fails, and reset to empty by a passing check.
     */
    private String mMessage = "";

    public ConfirmValidate(EditText field, EditText confirmField, int requiredMessageRes, int notMatchMessageRes) {
        mField = field;
        mConfirmField = confirmField;
        mRequiredMessageRes = requiredMessageRes;
        mNotMatchMessageRes = notMatchMessageRes;
    }

    @Override
    public boolean isValid() {
        String text = mField.getText().toString();
        if (TextUtils.isEmpty(text)) {
            mMessage = mField.getContext().getString(mRequiredMessageRes);
            return false;
        }
        // The comparison is exact and case-sensitive. An empty repetition fails here with the
        // mismatch message, not the required one.
        if (!text.equals(mConfirmField.getText().toString())) {
            mMessage = mField.getContext().getString(mNotMatchMessageRes);
            return false;
        }
        mMessage = "";
        return true;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public View getSource() {
        return mConfirmField;
    }
}
