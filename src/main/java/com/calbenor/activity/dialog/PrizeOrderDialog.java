/*
 * Lets the user pick one of six prize sort orders from check views that act as a radio group, and
 * reports the choice to the host activity, which must implement SelectOrderListener. Orders are
 * int codes: 1 rbAZ, 2 rbZA, 3 rbLowerQis, 4 rbHigherQis, 5 rbRecent, 6 rbRedeemed, and 0 for
 * none. The starting code and request code come through getInstance and survive recreation via the
 * saved-state bundle. checkGroup leaves at most one view checked. The filter button turns the
 * checked view back into a code, sends it with the request code, and dismisses. An optional
 * OnDismissListener is told of every dismissal.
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
import android.widget.Button;
import android.widget.CheckedTextView;

import com.calbenor.R;
import com.calbenor.custom.ButtonCustom;

import java.util.ArrayList;
import java.util.List;

public class PrizeOrderDialog extends DialogFragment implements View.OnClickListener {
    private static PrizeOrderDialog instance;
    private CheckedTextView rbAZ;
    private CheckedTextView rbHigherQis;
    private CheckedTextView rbLowerQis;
    private CheckedTextView rbRecent;
    private CheckedTextView rbRedeemed;
    private CheckedTextView rbZA;
    private Activity mActivity;
    /**
     * All six option views, filled once in setupCheckViews; checkGroup iterates it to clear every
     * option.
     */
    private List<CheckedTextView> mCheckViews;
    private DialogInterface.OnDismissListener mOnDismiss;
    /**
     * Code of the option checked when the view is set up; clicks change only the views, not this
     * field.
     */
    private int mOrder;
    private int mRequestCode;

    public PrizeOrderDialog() {
        this.mOrder = 0;
    }

    /**
     * Used through getInstance; after recreation the empty constructor runs and both values come
     * from saved state.
     */
    @SuppressLint({"ValidFragment"})
    private PrizeOrderDialog(int mOrder, int mRequestCode) {
        this.mOrder = 0;
        this.mRequestCode = mRequestCode;
        this.mOrder = mOrder;
    }

    /**
     * The constructor is private, so the starting order code and request code can only be passed
     * in here.
     */
    public static synchronized PrizeOrderDialog getInstance(int mOrder, int mRequestCode) {
        return instance == null ? new PrizeOrderDialog(mOrder, mRequestCode) : instance;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            this.mRequestCode = savedInstanceState.getInt("request_code");
            // getInt returns 0 for a missing key, which maps to no option checked.
            this.mOrder = savedInstanceState.getInt("order");
        }
        mDialog.requestWindowFeature(1);
        mDialog.setContentView(R.layout.fragment_order_prizes);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setupView(mDialog);
        return mDialog;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("request_code", this.mRequestCode);
        outState.putInt("order", this.mOrder);
    }

    /**
     * super.onAttach runs only for a host that implements the listener; otherwise attaching
     * throws, so onClick can cast mActivity directly.
     */
    public void onAttach(Activity context) {
        if (context instanceof SelectOrderListener) {
            super.onAttach(context);
            this.mActivity = context;
            return;
        }
        throw new ClassCastException("The Activity must implement the " + SelectOrderListener.class.getCanonicalName() + " listener");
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
        // The list is non-empty after the first pass, so lookups and listener setup happen only
        // once per instance.
        if (this.mCheckViews == null || this.mCheckViews.isEmpty()) {
            this.mCheckViews = new ArrayList<>();
            this.rbRecent = (CheckedTextView) mDialog.findViewById(R.id.rbRecent);
            this.rbRecent.setOnClickListener(this);
            this.mCheckViews.add(this.rbRecent);
            this.rbRedeemed = (CheckedTextView) mDialog.findViewById(R.id.rbRedeemed);
            this.rbRedeemed.setOnClickListener(this);
            this.mCheckViews.add(this.rbRedeemed);
            this.rbAZ = (CheckedTextView) mDialog.findViewById(R.id.rbAZ);
            this.rbAZ.setOnClickListener(this);
            this.mCheckViews.add(this.rbAZ);
            this.rbZA = (CheckedTextView) mDialog.findViewById(R.id.rbZA);
            this.rbZA.setOnClickListener(this);
            this.mCheckViews.add(this.rbZA);
            this.rbLowerQis = (CheckedTextView) mDialog.findViewById(R.id.rbLowerQis);
            this.rbLowerQis.setOnClickListener(this);
            this.mCheckViews.add(this.rbLowerQis);
            this.rbHigherQis = (CheckedTextView) mDialog.findViewById(R.id.rbHigherQis);
            this.rbHigherQis.setOnClickListener(this);
            this.mCheckViews.add(this.rbHigherQis);
        }
        if (this.mOrder >= 1 || this.mOrder <= 6) {
            // Maps the stored code to its view, for example 3 checks rbLowerQis. Any other code,
            // such as 0, checks nothing.
            switch (this.mOrder) {
                case 1:
                    checkGroup(this.rbAZ);
                    return;
                case 2:
                    checkGroup(this.rbZA);
                    return;
                case 3:
                    checkGroup(this.rbLowerQis);
                    return;
                case 4:
                    checkGroup(this.rbHigherQis);
                    return;
                case 5:
                    checkGroup(this.rbRecent);
                    return;
                case 6:
                    checkGroup(this.rbRedeemed);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Inverse of the switch in setupCheckViews, and it returns 0 when nothing is checked. Because
     * checkGroup leaves at most one view checked, the order of the tests does not change the
     * result; for example rbZA checked gives 2.
     */
    private int getCheckedOrder() {
        if (this.rbRecent.isChecked()) {
            return 5;
        }
        if (this.rbRedeemed.isChecked()) {
            return 6;
        }
        if (this.rbAZ.isChecked()) {
            return 1;
        }
        if (this.rbZA.isChecked()) {
            return 2;
        }
        if (this.rbLowerQis.isChecked()) {
            return 3;
        }
        return this.rbHigherQis.isChecked() ? 4 : 0;
    }

    private void setupButton(Dialog mDialog) {
        // Only the filter button is wired; the dialog closes through it or through normal dialog
        // dismissal.
        Button mButtonPositive = (ButtonCustom) mDialog.findViewById(R.id.bFiltrar);
        mButtonPositive.setOnClickListener(this);
    }

    /**
     * Clears every option and then checks v only if its id is one of the six. A view with any
     * other id leaves the whole group unchecked.
     */
    private void checkGroup(CheckedTextView v) {
        for (CheckedTextView checkedTextView : this.mCheckViews) {
            checkedTextView.setChecked(false);
        }
        switch (v.getId()) {
            case R.id.rbRecent:
            case R.id.rbRedeemed:
            case R.id.rbAZ:
            case R.id.rbZA:
            case R.id.rbHigherQis:
            case R.id.rbLowerQis:
                v.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * Clicking an option that is already checked clears it and checks it again, so clicks can
     * never leave the group empty once something is picked.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbRecent:
            case R.id.rbRedeemed:
            case R.id.rbAZ:
            case R.id.rbZA:
            case R.id.rbHigherQis:
            case R.id.rbLowerQis:
                checkGroup((CheckedTextView) v);
                return;
            // Sends the current selection; for example rbHigherQis checked gives onOrder(4,
            // requestCode), and then the dialog dismisses.
            case R.id.bFiltrar:
                ((SelectOrderListener) this.mActivity).onOrder(getCheckedOrder(), this.mRequestCode);
                dismiss();
                return;
            default:
                return;
        }
    }

    /**
     * Implemented by the host activity; order is one of the codes 0 to 6 from getCheckedOrder.
     */
    public interface SelectOrderListener {
        void onOrder(int order, int requestCode);
    }
}
