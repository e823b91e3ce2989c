/*
 * Shows a fixed three-button dialog from layout_quit_challenge that offers to answer and quit, to
 * keep playing or to give up. onAttach requires the host activity to implement OnQuitChallenge,
 * and each button click calls the matching method on that activity. The setup methods only look up
 * views and keep them in fields, so the title, image and message show whatever the layout itself
 * defines.
 */
package com.calbenor.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenor.R;

public class QuitChallengeDialog extends DialogFragment {

	private Button btnAnswerAndQuit;
	private Button btnGiveUp;
	private Button btnContinue;
	private ImageView ivImage;
	private TextView tvTitle;
	private TextView tvMessage;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_quit_challenge);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setupViews(dialog);
		
		return dialog;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Checked before super.onAttach, so a host without the interface fails at attach time
		// rather than on the first click.
		if (!(activity instanceof OnQuitChallenge)) {
            throw new ClassCastException("Your activity must implement the interface OnQuitChallenge");
        }
        super.onAttach(activity);
	}
	
	private void setupViews(Dialog dialog) {
		setupTitle(dialog);
		setupImage(dialog);
		setupMessage(dialog);
		setupButton(dialog);
	}
	
	private void setupTitle(Dialog dialog){
		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
	}
	
	private void setupImage(Dialog dialog) {
		ivImage = (ImageView) dialog.findViewById(R.id.iv_image);
	}
	
	private void setupMessage(Dialog dialog) {
		tvMessage = (TextView) dialog.findViewById(R.id.tvMsgSpread);
	}
	
	private void setupButton(Dialog dialog) {
		btnAnswerAndQuit = (Button) dialog.findViewById(R.id.btn_answer_and_quit);
		// getActivity is cast at click time, so the clicks rely on the fragment still being
		// attached. None of the handlers dismisses the dialog.
		btnAnswerAndQuit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OnQuitChallenge) getActivity()).answerAndQuit();
			}
		});
		
		btnContinue = (Button) dialog.findViewById(R.id.btn_continue);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OnQuitChallenge) getActivity()).continuePlaying();
			}
		});
		
		btnGiveUp = (Button) dialog.findViewById(R.id.btn_give_up);
		btnGiveUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OnQuitChallenge) getActivity()).giveUp();
			}
		});
	}
	
	/**
	 * Implemented by the host activity; each method is called from exactly one button:
	 * answer-and-quit, continue or give-up.
	 */
	public interface OnQuitChallenge {
		public void answerAndQuit();
		public void continuePlaying();
		public void giveUp();
	}
}
