/*
 * Shows a borderless birthday message dialog. Its text is built from three string resources, and a
 * value supplied through setNeuros is formatted into the third part. The request code and that
 * value survive recreation: onSaveInstanceState writes them and onCreateDialog reads them back.
 * Dismiss, cancel and OK-button presses go to an optional OnDialogFragmentAction, each tagged with
 * the request code. setNeuros must be called before the dialog is built, because setMessageData
 * reads the value only once.
 */
package com.calbenor.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.interfaces.OnDialogFragmentAction;

/**
 * The two-argument constructor is for direct creation. When the framework recreates the fragment
 * it uses the empty constructor, so mContext then comes from onAttach and the request code from
 * saved state.
 */
@SuppressLint({"ValidFragment"})
public class CalbenorBirthdayDialogFragment extends DialogFragment {
    // Filled by setScreenComponents from the dialog's layout, so it is only usable after
    // onCreateDialog has run.
    Button mButton;
    TextView mTvMessage;
    private Context mContext;
    private OnDialogFragmentAction mOnDialogFragmentAction;
    // Value substituted into the third message part; saved under the "neuros" key.
    private CharSequence mNeuros;
    private int mRequestCode;

    public CalbenorBirthdayDialogFragment() {
    }

    public CalbenorBirthdayDialogFragment(Context context, int requestCode) {
        this.mContext = context;
        this.mRequestCode = requestCode;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Both keys written here are read back at the start of onCreateDialog, so the key strings must
    // match there.
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putCharSequence("neuros", this.mNeuros);
            outState.putInt("request_code", this.mRequestCode);
        }
    }

    // The attached activity replaces any context passed to the constructor; setMessageData needs
    // it non-null, which holds while the fragment is attached.
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops view teardown (for example
        // on rotation) from running onDismiss and reporting a dismissal to the listener.
        if (!(getDialog() == null || !getRetainInstance())) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    // The listener is not saved in the bundle, so after recreation it stays null until
    // setOnDialogFragmentAction is called again.
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.mOnDialogFragmentAction != null) {
            this.mOnDialogFragmentAction.onDismiss(this, this.mRequestCode);
        }
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.mOnDialogFragmentAction != null) {
            this.mOnDialogFragmentAction.onCancel(this, this.mRequestCode);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Restoring before setMessageData runs lets a recreated dialog show the same text without
        // setNeuros being called again.
        if (savedInstanceState != null) {
            this.mNeuros = savedInstanceState.getCharSequence("neuros");
            this.mRequestCode = savedInstanceState.getInt("request_code");
        }
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // the window rejects it.
        mDialog.requestWindowFeature(1);
        mDialog.setContentView(R.layout.fragment_dialog_calbenor_birthday);
        // A fully transparent background leaves only the layout's own drawing visible around the
        // content.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Order matters: views must be found before listeners are attached and before the message
        // text is set on mTvMessage.
        setScreenComponents(mDialog);
        setListeners(mDialog);
        setMessageData();
        return mDialog;
    }

    private void setScreenComponents(Dialog mDialog) {
        this.mTvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
        this.mButton = (Button) mDialog.findViewById(R.id.bOk);
    }

    private void setListeners(Dialog mDialog) {
        this.mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CalbenorBirthdayDialogFragment.this.mOnDialogFragmentAction != null) {
                    CalbenorBirthdayDialogFragment.this.mOnDialogFragmentAction.onPositive(CalbenorBirthdayDialogFragment.this, CalbenorBirthdayDialogFragment.this.mRequestCode);
                }
            }
        });
    }

    // Part 1 becomes bold at 1.4 times the size, part 2 stays plain, and part 3 is bold. For
    // example, template "You won %s" with "50" gives "You won 50".
    private void setMessageData() {
        String msgP1 = this.mContext.getString(R.string.msg_birthday_template_p1);
        String msgP2 = this.mContext.getString(R.string.msg_birthday_template_p2);
        String msgP3 = this.mContext.getString(R.string.msg_birthday_template_p3);
        // If mNeuros is null, String.format inserts the text "null". A template with no format
        // specifier ignores the value.
        msgP3 = String.format(msgP3, this.mNeuros);
        Spannable spanMsgP1 = Spannable.Factory.getInstance().newSpannable(msgP1);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and StyleSpan(1) is Typeface.BOLD; both
        // spans cover the whole part.
        spanMsgP1.setSpan(new StyleSpan(1), 0, spanMsgP1.length(), 33);
        spanMsgP1.setSpan(new RelativeSizeSpan(1.4f), 0, spanMsgP1.length(), 33);
        Spannable spanMsgP3 = Spannable.Factory.getInstance().newSpannable(msgP3);
        spanMsgP3.setSpan(new StyleSpan(1), 0, spanMsgP3.length(), 33);
        // TextUtils.concat keeps the spans of each part, which plain string concatenation would
        // drop.
        this.mTvMessage.setText(TextUtils.concat(spanMsgP1, msgP2, spanMsgP3));
    }

    public void setOnDialogFragmentAction(OnDialogFragmentAction onDialogFragmentAction) {
        this.mOnDialogFragmentAction = onDialogFragmentAction;
    }

    // Takes effect only if called before onCreateDialog, since the message is formatted there.
    public void setNeuros(CharSequence neuros) {
        this.mNeuros = neuros;
    }
}
