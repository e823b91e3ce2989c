/*
 * Base for one form check: whether it passes, its error message, and the View it concerns.
 */
package com.calbenor.blind;

import android.view.View;

public abstract class AbstractValidate {

    public abstract boolean isValid();

    public abstract String getMessage();

    public abstract View getSource();

}
