/*
 * Builds a dialog from values stored by setter calls: a title and message, up to three buttons and
 * an optional tinted image. The setters only record fields and flags. onCreate reads them once,
 * when the dialog is first created, fills the layout_dialog views and makes visible only the parts
 * whose flag is set. So the setters must be called before the dialog is first shown. The int
 * overloads resolve string resources through the context given to the constructor.
 */
package com.calbenor.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.util.Utils;

public class CalbenorDialog extends Dialog {

	private Button btn1;
	private Button btn2;
	private Button btn3;
	private View.OnClickListener listener1;
	private View.OnClickListener listener2;
	private View.OnClickListener listener3;
	private CharSequence txt;
	private CharSequence title;
	private CharSequence answer;
	private CharSequence txtBtn1;
	private CharSequence txtBtn2;
	private CharSequence txtBtn3;
	private boolean hasBtn1 = false;
	private boolean hasBtn2 = false;
	private boolean hasBtn3 = false;
	private boolean hasAnswer;
	private Context activity;
	/**
	 * Null until a setMessage overload runs, and onCreate uses null to skip the title and message
	 * entirely; false selects the spread message view instead of the big-text view.
	 */
	private Boolean booBigTxt = null;
	/**
	 * Compared with 1 for a red title background and with 0 for a grey one; any other value keeps
	 * the layout's own background.
	 */
	private int booBigTxtType;
	private int imageResId;
	private boolean hasImage = false;
	private ImageView image;
	private int imageResColorId;

	public CalbenorDialog(Context context) {
		super(context, R.style.dialogStyle);
		activity = context;
	}

	/**
	 * which picks slot 1, 2 or 3, matching the views btn1 to btn3; any other number is ignored.
	 * Calling again for the same slot replaces its text and listener.
	 */
	public void setButton(int which, CharSequence text, View.OnClickListener listener) {
		switch (which) {
		case 1:
			hasBtn1 = true;
			txtBtn1 = text;
			listener1 = listener;
			break;
		case 2:
			hasBtn2 = true;
			txtBtn2 = text;
			listener2 = listener;
			break;
		case 3:
			hasBtn3 = true;
			txtBtn3 = text;
			listener3 = listener;
			break;
		}
	}

	public void setButton(int which, int text, View.OnClickListener listener) {

		setButton(which, activity.getString(text), listener);

	}

	public void setMessage(CharSequence title, CharSequence txt) {
		this.title = title;
		this.txt = txt;
		booBigTxt = false;
	}

	public void setMessage(int title, int txt) {
		setMessage(activity.getString(title), activity.getString(txt));
	}

	public void setMessage(int title, CharSequence txt) {
		setMessage(activity.getString(title), txt);
	}

	@Override
	public void setTitle(int textid) {
		super.setTitle(textid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, because the platform
		// rejects window feature requests once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog);

		TextView tvTitle;

		if (booBigTxt != null) {
			tvTitle = ((TextView) findViewById(R.id.tvTitle));
			RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
			tvTitle.setText(title);

			if (booBigTxt) {
				TextView tvMsg = ((TextView) findViewById(R.id.tvBigTxt));
				tvMsg.setText(txt);
				tvMsg.setVisibility(TextView.VISIBLE);

				if (booBigTxtType == 1) {
					rlTitle.setBackgroundResource(R.drawable.background_btn_red_selector);
				} else if (booBigTxtType == 0) {
					rlTitle.setBackgroundResource(R.drawable.background_btn_grey_selector);
				}
			} else {
				TextView tvMsg = ((TextView) findViewById(R.id.tvMsgSpread));
				tvMsg.setText(txt);
				tvMsg.setVisibility(TextView.VISIBLE);
			}
		} else {
			Exception myException = new Exception("You must set a text.");
		}

		if (hasAnswer) {
			LinearLayout rlAnswer = (LinearLayout) findViewById(R.id.contain_answer);
			rlAnswer.setVisibility(View.VISIBLE);

			TextView tvAnswer = (TextView) findViewById(R.id.tv_answer);
			tvAnswer.setText(answer);
		}

		// Each button keeps its layout state unless its slot was set. The listener is attached as
		// given, so a null listener leaves the shown button with no click handler.
		if (hasBtn1) {
			btn1 = ((Button) findViewById(R.id.btn1));
			btn1.setText(txtBtn1);
			btn1.setOnClickListener(listener1);
			btn1.setVisibility(View.VISIBLE);
		}
		if (hasBtn2) {
			btn2 = ((Button) findViewById(R.id.btn2));
			btn2.setText(txtBtn2);
			btn2.setOnClickListener(listener2);
			btn2.setVisibility(View.VISIBLE);
		}
		if (hasBtn3) {
			btn3 = ((Button) findViewById(R.id.btn3));
			btn3.setText(txtBtn3);
			btn3.setOnClickListener(listener3);
			btn3.setVisibility(View.VISIBLE);
		}

		if (hasImage) {
			image = ((ImageView) findViewById(R.id.iv_image));
			image.setImageResource(imageResId);
			image.setVisibility(View.VISIBLE);

			// The stored id is resolved to a color value here, so setImage must receive a color
			// resource id, not a raw color.
			Utils.setColorFilter(image,
					activity.getResources().getColor(imageResColorId));
		}

	}

	/**
	 * A zero image id is ignored, leaving any earlier image and color in place.
	 */
	public void setImage(int imageResId, int imageResColorId) {
		if (imageResId != 0) {
			this.imageResId = imageResId;
			hasImage = true;
			this.imageResColorId = imageResColorId;
		}
	}
}
