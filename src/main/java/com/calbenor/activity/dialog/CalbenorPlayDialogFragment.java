/*
 * Shows a support-library dialog fragment whose title, message, question text, answer, source
 * line, tinted image and up to three buttons are set through setters before showing.
 * onCreateDialog inflates layout_dialog, restores those fields from saved state when the fragment
 * is recreated, and then runs setupView. Each setup step shows or hides one part, depending on
 * whether its value is empty. Button clicks, cancel and dismiss are forwarded to the
 * OnDialogFragmentAction listener together with the request code, so a caller can tell several
 * dialogs apart. A title and a listener are both required, or dialog creation throws.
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
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.interfaces.OnDialogFragmentAction;
import com.calbenor.custom.ButtonCustom;
import com.calbenor.util.Utils;

@SuppressLint("ValidFragment")
public class CalbenorPlayDialogFragment extends DialogFragment {

	/**
	 * Receives every button, cancel and dismiss callback; setupButton requires it to be set before
	 * the dialog is created.
	 */
	private OnDialogFragmentAction mOnDialogFragmentAction;

	/**
	 * The content of the dialog, given by setMessage.
	 */
	private CharSequence mMessage;
	
	/**
	 * The question content of the dialog, given by setQis.
	 */
	private CharSequence mQis;
	
	/**
	 * The answer content of the dialog, given by setAnswer.
	 */
	private CharSequence mAnswer;

	/**
	 * The information source shown in the dialog, given by setSource.
	 */
	private CharSequence mSource;
	
	/**
	 * The title of the dialog, given by setMessage.
	 */
	private CharSequence mTitle;

	/**
	 * The positive button text of the dialog, given by setButton.
	 */
	private CharSequence mBtnPositiveTxt;

	/**
	 * The negative button text of the dialog, given by setButton.
	 */
	private CharSequence mBtnNegativeTxt;

	/**
	 * The neutral button text of the dialog, given by setButton.
	 */
	private CharSequence mBtnNeutralTxt;

	/**
	 * The context used to resolve string resources.
	 */
	private Context mContext;
	
	/**
	 * The resource id of the image
	 */
	private int mImageResId;
	
	/**
	 * The id of resource color
	 */
	private int mImageResColorId;

	/**
	 * Passed back with every callback so the listener can tell which dialog fired it.
	 */
	private int mRequestCode;
	
	/**
	 * Chooses the title background in setupTitle: -1 gives grey, 1 gives red, and any other value,
	 * such as the 0 set by the two-argument constructor, leaves the layout's default.
	 */
	private int mDialogType;

	/**
	 * The framework uses this no-argument constructor when it recreates the fragment; the fields
	 * are then filled from the bundle read in onCreateDialog.
	 */
	public CalbenorPlayDialogFragment() {
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// super.show commits a fragment transaction, which throws IllegalStateException once the
		// activity state has been saved. That case is only printed, so the dialog is simply not
		// shown.
		if (manager != null) {
			try {
				super.show(manager, tag);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}else{
			Log.e(tag, "FragmentManager is null !!!!!!!! ");
		}
	}
	
	public CalbenorPlayDialogFragment(Context context, int requestCode) {
		this.mContext = context;
		this.mRequestCode = requestCode;
		this.mDialogType = 0;
	}

	public CalbenorPlayDialogFragment(Context context, int dialogType, int requestCode) {
		this.mContext = context;
		this.mRequestCode = requestCode;
		this.mDialogType = dialogType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Every value that setupView needs, apart from the listener, is stored under a fixed key.
		// onCreateDialog reads the same keys back, so renaming a key in one place requires the
		// same change in the other.
		outState.putCharSequence("button_positive_text", mBtnPositiveTxt);
		outState.putCharSequence("button_negative_text", mBtnNegativeTxt);
		outState.putCharSequence("button_neutral_text", mBtnNeutralTxt);
		outState.putCharSequence("qis", mQis);
		outState.putCharSequence("message", mMessage);
		outState.putCharSequence("title", mTitle);
		outState.putCharSequence("answer", mAnswer);
		outState.putCharSequence("source", mSource);
		outState.putInt("image_res_id", mImageResId);
		outState.putInt("image_res_color_id", mImageResColorId);
		outState.putInt("request_code", mRequestCode);
		outState.putInt("dialog_type", mDialogType);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces the constructor's context with the attached activity. onDetach clears it, so
		// the int setters work only with a constructor context or while the fragment is attached.
		mContext = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.mContext = null;
	}

	@Override
	public void onDestroyView() {
		// For a retained instance, dropping the dismiss message stops the dialog's teardown during
		// a configuration change from also dismissing the fragment.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mOnDialogFragmentAction != null) {
			mOnDialogFragmentAction.onDismiss(CalbenorPlayDialogFragment.this, mRequestCode);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mOnDialogFragmentAction != null) {
			mOnDialogFragmentAction.onCancel(CalbenorPlayDialogFragment.this, mRequestCode);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// On recreation the bundle values overwrite whatever the setters stored; on first creation
		// the bundle is null and the setter values are used as they are.
		if (savedInstanceState != null) {
			mBtnPositiveTxt = savedInstanceState.getCharSequence("button_positive_text");
			mBtnNegativeTxt = savedInstanceState.getCharSequence("button_negative_text");
			mBtnNeutralTxt = savedInstanceState.getCharSequence("button_neutral_text");
			mMessage = savedInstanceState.getCharSequence("message");
			mQis = savedInstanceState.getCharSequence("qis");
			mTitle = savedInstanceState.getCharSequence("title");
			mAnswer = savedInstanceState.getCharSequence("answer");
			mSource = savedInstanceState.getCharSequence("source");
			mImageResId = savedInstanceState.getInt("image_res_id");
			mImageResColorId = savedInstanceState.getInt("image_res_color_id");		
			mRequestCode = savedInstanceState.getInt("request_code");
			mDialogType = savedInstanceState.getInt("dialog_type");
		}
		// The feature request must come before setContentView, and the transparent window
		// background lets the layout's own shape show at its edges.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setupView(dialog);

		return dialog;

	}

	private void setupView(Dialog dialog) {	
		// Each step looks up its own views in the dialog, so the order matters only for failures:
		// a missing title throws before anything else is filled, and a missing listener throws
		// last.
		setupTitle(dialog);
		setupImage(dialog);
		setupQis(dialog);
		setupMessage(dialog);
		setupAnswer(dialog);
		setupSource(dialog);
		setupButton(dialog);
	}

	private void setupTitle(Dialog dialog) {
		// TextUtils.isEmpty treats null and zero-length text alike, so an unset title aborts
		// dialog creation with an exception.
		if (TextUtils.isEmpty(mTitle)) {
			throw new ClassCastException(mContext.toString() + " must set a title");
		}

		TextView tvTitle = ((TextView) dialog.findViewById(R.id.tvTitle));
		tvTitle.setText(mTitle);
		RelativeLayout rlTitle = (RelativeLayout) dialog.findViewById(R.id.rlTitle);
		if (mDialogType == -1) {
			rlTitle.setBackgroundResource(R.drawable.background_btn_grey_selector);
		} else if (mDialogType == 1) {
			rlTitle.setBackgroundResource(R.drawable.background_btn_red_selector);
		}
	}

	private void setupImage(Dialog dialog) {
		ImageView ivImage = (ImageView) dialog.findViewById(R.id.iv_image);
		// Only a positive id shows the image; an unset field is 0 and hides it. The color id is
		// resolved through getActivity, so the fragment must be attached at this point.
		if (mImageResId > 0) {
			ivImage.setImageResource(mImageResId);
			Utils.setColorFilter(ivImage, getActivity().getResources().getColor(mImageResColorId));
			ivImage.setVisibility(View.VISIBLE);
		} else {
			ivImage.setVisibility(View.GONE);		
		}
	}

	private void setupQis(Dialog dialog){
		TextView tvQis = ((TextView) dialog.findViewById(R.id.tvsubTxt));
		if (!TextUtils.isEmpty(mQis)) {
			tvQis.setText(mQis);
			tvQis.setVisibility(View.VISIBLE);
		} else {
			tvQis.setVisibility(View.GONE);
		}
	}
	
	private void setupMessage(Dialog dialog) {
		TextView tvMessage = ((TextView) dialog.findViewById(R.id.tvMsgSpread));
		if (!TextUtils.isEmpty(mMessage)) {
			tvMessage.setText(mMessage);
			tvMessage.setVisibility(View.VISIBLE);
		} else {
			tvMessage.setVisibility(View.GONE);
		}
	}

	private void setupAnswer(Dialog dialog) {
		TextView tvAnswer = ((TextView) dialog.findViewById(R.id.tv_answer));
		if (!TextUtils.isEmpty(mAnswer)) {
			tvAnswer.setText(mAnswer);
			LinearLayout contain_answer = (LinearLayout) dialog.findViewById(R.id.contain_answer);
			contain_answer.setVisibility(View.VISIBLE);
		} else {
			LinearLayout contain_answer = (LinearLayout) dialog.findViewById(R.id.contain_answer);
			contain_answer.setVisibility(View.GONE);
		}
	}

	private void setupSource(Dialog dialog) {
		TextView tvSource = ((TextView) dialog.findViewById(R.id.tv_source));
		if (!TextUtils.isEmpty(mSource)) {
			// The source text is substituted into the information_source format string through
			// String.format.
			final String content = getString(R.string.information_source);
			tvSource.setText(String.format(content, mSource));
			tvSource.setVisibility(View.VISIBLE);
		} else {
			tvSource.setVisibility(View.GONE);
		}
	}
	
	private void setupButton(Dialog dialog) {
		// A listener is required even when every button text is empty and no button will be shown.
		if (mOnDialogFragmentAction == null) {
			throw new ClassCastException(mContext.toString() + " must set OnDialogActionListener");
		}
		boolean hasAnyButton = false;

		// Positive maps to view btn1, negative to btn3 and neutral to btn2. A button whose text is
		// null or empty is hidden and gets no click handler.
		Button mButtonPositive = ((ButtonCustom) dialog.findViewById(R.id.btn1));
		if (TextUtils.isEmpty(mBtnPositiveTxt)) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText(mBtnPositiveTxt);
			mButtonPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnDialogFragmentAction.onPositive(CalbenorPlayDialogFragment.this, mRequestCode);
				}
			});
			mButtonPositive.setVisibility(View.VISIBLE);
			hasAnyButton = true;
		}

		Button mButtonNegative = (ButtonCustom) dialog.findViewById(R.id.btn3);
		if (TextUtils.isEmpty(mBtnNegativeTxt)) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText(mBtnNegativeTxt);
			mButtonNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnDialogFragmentAction.onNegative(CalbenorPlayDialogFragment.this, mRequestCode);
				}
			});
			mButtonNegative.setVisibility(View.VISIBLE);
			hasAnyButton = true;
		}

		Button mButtonNeutral = (ButtonCustom) dialog.findViewById(R.id.btn2);
		if (TextUtils.isEmpty(mBtnNeutralTxt)) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText(mBtnNeutralTxt);
			mButtonNeutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnDialogFragmentAction.onNeutral(CalbenorPlayDialogFragment.this, mRequestCode);
				}
			});
			mButtonNeutral.setVisibility(View.VISIBLE);
			hasAnyButton = true;
		}

		LinearLayout mButtonContainer = (LinearLayout) dialog.findViewById(R.id.btn_container);
		// The container is hidden only when all three texts are empty; for example, setting only a
		// positive text leaves it visible with one button.
		if (hasAnyButton) {
			mButtonContainer.setVisibility(View.VISIBLE);
		} else {
			mButtonContainer.setVisibility(View.GONE);
		}
	}

	public void setOnDialogFragmentAction(OnDialogFragmentAction listener) {
		mOnDialogFragmentAction = listener;
	}

	/**
	 * Zero is ignored, so an earlier image and its color survive the call.
	 */
	public void setImage(int imageResId, int imageResColorId) {
		if (imageResId != 0) {
			mImageResId = imageResId;
			mImageResColorId = imageResColorId;
		}
	}
	
	public void setQis(CharSequence text) {
		this.mQis = text;
	}
	
	public void setMessage(CharSequence title, CharSequence message) {
		this.mTitle = title;
		this.mMessage = message;
	}

	/**
	 * Resolves both strings through mContext, so it needs a context from the constructor or from
	 * onAttach.
	 */
	public void setMessage(int title, int message) {
		setMessage(mContext.getString(title), mContext.getString(message));
	}

	public void setAnswer(CharSequence answer) {
		this.mAnswer = answer;
	}
	
	public void setSource(CharSequence source) {
		this.mSource = source;
	}
	
	/**
	 * type takes DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, and other
	 * values are ignored. Passing null or empty text hides that button again.
	 */
	public void setButton(int type, CharSequence text) {
		switch (type) {
		case DialogInterface.BUTTON_POSITIVE:
			mBtnPositiveTxt = text;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			mBtnNegativeTxt = text;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			mBtnNeutralTxt = text;
			break;
		}
	}

	public void setButton(int type, int text) {
		setButton(type, mContext.getString(text));
	}
}
