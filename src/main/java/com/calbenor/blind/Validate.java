/*
 * Validates one view by running its validators in order against a string read from that view, and
 * stops at the first failure. The string depends on the view type: the text for EditText and
 * Button, the checked id for RadioGroup, the selected position for Spinner, and "true" or "false"
 * for CheckBox. getMessage returns the failing validator's message, or an empty string after a
 * pass.
 */
package com.calbenor.blind;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class Validate extends AbstractValidate {

    private List<AbstractValidator> mValidators = new ArrayList<AbstractValidator>();
    private View mSourceView;
    private boolean mRequired;
    /**
     * Holds only the latest failing message; it is rebuilt empty at each validator step.
     */
    private StringBuilder mMessage;

    public Validate(View sourceView, boolean required){
        mSourceView = sourceView;
        mRequired = required;
        mMessage = new StringBuilder();
    }

    public void addValidator(AbstractValidator validator){
        mValidators.add(validator);
    }

    @Override
    public boolean isValid() {
        boolean result = true;
        try {
            for (AbstractValidator validator : mValidators ) {
                // Once one validator fails, the loop stops before the next one, so the message
                // remains that failure's message.
                if (!result) break;
                mMessage = new StringBuilder();
                // Branch order matters: CheckBox is a Button subclass, so it must be tested before
                // Button. Any other view type matches no branch and passes every validator.
                if(mSourceView instanceof EditText) {
                    EditText editText = (EditText) mSourceView;
                    if(!validator.isValid(editText.getText().toString(), mRequired)){
                        result &= false;
                        mMessage.append(validator.getMessage());
                    }else{
                        // A pass also clears the EditText's focus change listener.
                        editText.setOnFocusChangeListener(null);
                        result &= true;
                        mMessage = new StringBuilder();
                    }
                } else if(mSourceView instanceof RadioGroup) {
                    RadioGroup radioGroup = (RadioGroup) mSourceView;
                    // With nothing checked, RadioGroup reports -1, so the validator sees "-1".
                    if(!validator.isValid(String.valueOf(radioGroup.getCheckedRadioButtonId()), mRequired)){
                        result &= false;
                        mMessage.append(validator.getMessage());
                    }else{
                        result &= true;
                        mMessage = new StringBuilder();
                    }
                } else if(mSourceView instanceof Spinner) {
                    Spinner spinner = (Spinner) mSourceView;
                    // With nothing selected, Spinner reports INVALID_POSITION, which is -1.
                    if(!validator.isValid(String.valueOf(spinner.getSelectedItemPosition()), mRequired)){
                        result &= false;
                        mMessage.append(validator.getMessage());
                    }else{
                        result &= true;
                        mMessage = new StringBuilder();
                    }
                } else if(mSourceView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) mSourceView;
                    if(!validator.isValid(String.valueOf(checkBox.isChecked()), mRequired)){
                        result &= false;
                        mMessage.append(validator.getMessage());
                    }else{
                        result &= true;
                        mMessage = new StringBuilder();
                    }
                } else if(mSourceView instanceof Button) {
                    Button button = (Button) mSourceView;
                    if(!validator.isValid(String.valueOf(button.getText().toString()), mRequired)){
                        result &= false;
                        mMessage.append(validator.getMessage());
                    }else{
                        result &= true;
                        mMessage = new StringBuilder();
                    }
                }
            }
        } catch (ValidatorException e) {
            // A ValidatorException fails the check; the message is then empty, because it was
            // reset just before the call that threw.
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getMessage() {
        final String message = mMessage.toString();
        return message;
    }

    @Override
    public View getSource() {
        return mSourceView;
    }
}
