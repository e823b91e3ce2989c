/*
 * Lets the user toggle two prize filters, "available" and "premium", and reports the choice to the
 * hosting activity, which must implement PrizeFilterListener. Each filter starts out in one of
 * three states. A null input string hides its check view; otherwise "Y" in any case starts it
 * checked. That state survives recreation through the saved-state bundle, where a missing key
 * stands for null. The filter button sends "Y" or an empty string for each check view plus the
 * request code, then dismisses. Cancel only dismisses, and an optional OnDismissListener is told
 * of every dismissal.
 */
package com.calbenor.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckedTextView;

import com.calbenor.R;
import com.calbenor.custom.ButtonCustom;

public class PrizeFilterDialog extends DialogFragment implements View.OnClickListener {
    private static PrizeFilterDialog instance;
    /**
     * Null means the filter is not offered and its check view is hidden; otherwise it is the
     * starting checked state. Clicks change only the views, not these fields.
     */
    private Boolean mAvailable;
    private CheckedTextView checkAvailable;
    private CheckedTextView checkPremium;
    private Activity mActivity;
    private DialogInterface.OnDismissListener mOnDismiss;
    private Boolean mPremium;
    private int mRequestCode;

    public PrizeFilterDialog() {
        this.mAvailable = null;
        this.mPremium = null;
    }

    /**
     * Used through getInstance; the framework recreates the dialog with the empty constructor and
     * restores the fields from saved state.
     */
    @SuppressLint({"ValidFragment"})
    private PrizeFilterDialog(String mAvailable, String mPremium, int mRequestCode) {
        this.mAvailable = null;
        this.mPremium = null;
        this.mRequestCode = mRequestCode;
        // For example "y" gives true, "N" gives false, and null leaves the filter hidden.
        if (mAvailable != null) {
            this.mAvailable = mAvailable.equalsIgnoreCase("Y");
        }
        // Only "Y" in any case gives true; an empty string or any other text gives false.
        if (mPremium != null) {
            boolean premium;
            if (mPremium.isEmpty() || !mPremium.equalsIgnoreCase("Y")) {
                premium = false;
            } else {
                premium = true;
            }
            this.mPremium = premium;
        }
    }

    /**
     * The constructor is private, so the raw flag strings and request code can only be passed in
     * here.
     */
    public static synchronized PrizeFilterDialog getInstance(String mAvailable, String mPremium, int mRequestCode) {
        return instance == null ? new PrizeFilterDialog(mAvailable, mPremium, mRequestCode) : instance;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            this.mRequestCode = savedInstanceState.getInt("request_code");
            // containsKey separates "not saved" from false, so a hidden filter stays hidden after
            // recreation instead of appearing unchecked.
            this.mAvailable = savedInstanceState.containsKey("available") ? savedInstanceState.getBoolean("available") : null;
            this.mPremium = savedInstanceState.containsKey("premium") ? savedInstanceState.getBoolean("premium") : null;
        }
        mDialog.requestWindowFeature(1);
        mDialog.setContentView(R.layout.fragment_filter_prizes);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setupView(mDialog);
        return mDialog;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("request_code", this.mRequestCode);
        // A boolean is written only when the field is non-null, which is what lets onCreateDialog
        // restore null from a missing key.
        if (this.mAvailable != null) {
            outState.putBoolean("available", this.mAvailable);
        }
        if (this.mPremium != null) {
            outState.putBoolean("premium", this.mPremium);
        }
    }

    /**
     * super.onAttach runs only when the host implements the listener; otherwise attaching fails at
     * once, so onClick can cast mActivity without a check.
     */
    public void onAttach(Activity context) {
        if (context instanceof PrizeFilterListener) {
            super.onAttach(context);
            this.mActivity = context;
            return;
        }
        throw new ClassCastException("The Activity must implement the " + PrizeFilterListener.class.getCanonicalName() + " listener");
    }

    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    public void onDestroyView() {
        if (!(getDialog() == null || !getRetainInstance())) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismiss) {
        this.mOnDismiss = onDismiss;
    }

    /**
     * Calls the base first and then forwards to the optional listener.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.mOnDismiss != null) {
            this.mOnDismiss.onDismiss(dialogInterface);
        }
    }

    private void setupView(Dialog mDialog) {
        setupCheckViews(mDialog);
        setupButton(mDialog);
    }

    private void setupCheckViews(Dialog mDialog) {
        // Views are looked up and listeners attached only when a reference is missing. Visibility
        // and checked state are reapplied from the stored Booleans on every call.
        if (this.checkAvailable == null || this.checkPremium == null) {
            this.checkAvailable = (CheckedTextView) mDialog.findViewById(R.id.rbAvailable);
            this.checkAvailable.setOnClickListener(this);
            this.checkPremium = (CheckedTextView) mDialog.findViewById(R.id.rbPremium);
            this.checkPremium.setOnClickListener(this);
        }
        if (this.mAvailable == null) {
            this.checkAvailable.setVisibility(View.GONE);
        } else {
            this.checkAvailable.setVisibility(View.VISIBLE);
            // Unboxing is safe here because the null case was handled in the branch above.
            this.checkAvailable.setChecked(this.mAvailable);
        }
        if (this.mPremium == null) {
            this.checkPremium.setVisibility(View.GONE);
            return;
        }
        this.checkPremium.setVisibility(View.VISIBLE);
        this.checkPremium.setChecked(this.mPremium);
    }

    private void setupButton(Dialog mDialog) {
        ((ButtonCustom) mDialog.findViewById(R.id.bFiltrar)).setOnClickListener(this);
        ((ButtonCustom) mDialog.findViewById(R.id.bCancel)).setOnClickListener(this);
    }

    /**
     * CheckedTextView does not toggle itself on click, so each box's checked state is flipped here
     * by hand.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbAvailable:
                if (this.checkAvailable.isChecked()) {
                    this.checkAvailable.setChecked(false);
                    return;
                } else {
                    this.checkAvailable.setChecked(true);
                    return;
                }
            case R.id.rbPremium:
                if (this.checkPremium.isChecked()) {
                    this.checkPremium.setChecked(false);
                    return;
                } else {
                    this.checkPremium.setChecked(true);
                    return;
                }
            case R.id.bCancel:
                dismiss();
                return;
            // A box that was never checked, including a hidden one, sends an empty string. For
            // example, available checked and premium not gives onFilter("Y", "", requestCode).
            case R.id.bFiltrar:
                String premium;
                String available;
                if (this.checkPremium.isChecked()) {
                    premium = "Y";
                } else {
                    premium = "";
                }
                if (this.checkAvailable.isChecked()) {
                    available = "Y";
                } else {
                    available = "";
                }
                ((PrizeFilterListener) this.mActivity).onFilter(available, premium, this.mRequestCode);
                dismiss();
                return;
            default:
                return;
        }
    }

    /**
     * Implemented by the host activity; it receives "Y" or an empty string for each filter.
     */
    public interface PrizeFilterListener {
        void onFilter(String available, String premium, int requestCode);
    }
}
