/*
 * Routes dialog outcomes back to a host: each callback gets the DialogFragment and an int which,
 * for positive, negative, neutral, cancel and dismiss.
 */
package com.calbenor.activity.interfaces;

import android.support.v4.app.DialogFragment;

public interface OnDialogFragmentAction {
    void onPositive(DialogFragment dialog, int which);
    void onNegative(DialogFragment dialog, int which);
    void onNeutral(DialogFragment dialog, int which);
    void onCancel(DialogFragment dialog, int which);
    void onDismiss(DialogFragment dialog, int which);
}
