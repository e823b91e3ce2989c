/*
 * Shows toasts, a single progress dialog and AlertDialogs on one Activity. The only state is the
 * current ProgressDialog: showProgressDialogLoad dismisses and replaces it, and
 * dismissProgressDialogLoad closes and forgets it. The resource-id and String toast methods lead
 * to the same two Toast calls.
 */
package com.calbenor.activity.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toasts, the load progress dialog and alert dialogs of one screen.
 */
public class UiMessages {

    private final Activity activity;
    /**
     * Null whenever no progress dialog is being shown.
     */
    private ProgressDialog progressDialog;

    public UiMessages(Activity activity) {
        this.activity = activity;
    }

    public void showShortToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(int messageRes) {
        showShortToast(activity.getString(messageRes));
    }

    public void showLongToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void showToastLong(String message) {
        showLongToast(message);
    }

    /**
     * Replaces the dialog already shown, if any.
     */
    public void showProgressDialogLoad(String message, boolean cancelable) {
        // Closes any earlier dialog first, so it does not stay on screen with no reference left to
        // dismiss it.
        dismissProgressDialogLoad();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // Indeterminate means a spinner with no progress value.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialogLoad() {
        // Any exception from dismiss is printed and swallowed, so callers may call this at any
        // time without crashing.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Cleared so a second dismiss call does nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One OK button, which runs the listener (may be null).
     */
    public void showDialogAlert(String title, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        // The button is labelled with the platform's localized OK string.
        showDialogAlert(title, message, activity.getString(android.R.string.ok), cancelable, listener);
    }

    public void showDialogAlert(String title, String message, String buttonText, boolean cancelable, DialogInterface.OnClickListener listener) {
        // With cancelable false, Back and taps outside do not close the dialog; a null listener
        // still closes it when the button is clicked.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(buttonText, listener).show();
    }

    /**
     * Two buttons: the negative one runs negativeListener, the positive one positiveListener.
     */
    public void showDialogAlert(String title, String message, boolean cancelable, String negativeText, String positiveText,
                                DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener).show();
    }

    /**
     * Tells the user something worked; OK runs the listener (may be null).
     */
    public void showDialogConfirm(String title, String message, DialogInterface.OnClickListener listener) {
        // Always cancelable, with the default OK label.
        showDialogAlert(title, message, true, listener);
    }
}
