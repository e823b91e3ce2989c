/*
 * Shows a game's final result in a modal dialog and lets the player share a picture of it as a
 * JPEG. onCreateDialog restores the challenge after recreation, builds the window, finds the
 * views, fills them from the Challenge and wires the clicks, in that order. The share button draws
 * the content layout into a bitmap, writes it to external storage and opens a share chooser. The
 * dialog closes when that chooser returns to onActivityResult, or when the outer container is
 * tapped while the dialog is cancelable.
 */
package com.calbenor.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.countrypicker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.model.Challenge;
import com.calbenor.model.Involved;
import com.calbenor.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.parceler.Parcels;

/**
 * The dialog is the click listener for both the outer container and the share button, and onClick
 * tells them apart by view id.
 */
public class ShareResultDialog extends DialogFragment implements View.OnClickListener {

	/******************************************
	 * Variables
	 *****************************************/
	private static ShareResultDialog instance;
	private RelativeLayout			rlContainer;
	private LinearLayout 			llContent;
	private ImageView 				ivUser;
	private TextView 				tvUser;
	private ImageView 				ivOpponent;
	private TextView 				tvOpponent;
	private TextView 				tvResult;
	private TextView 				tvScore;
	private TextView				tvTitle;
	private Button					btnShare;

	private Dialog 					mDialog;

	private Activity 				mActivity;
	/**
	 * Bundle key for the Parceler-wrapped challenge; onSaveInstanceState writes it and
	 * onCreateDialog reads it back, so both must use the same key.
	 */
	private String 					TAG_CHALLENGE = "challenge";
    private Challenge 				mChallenge;
	/**
	 * Request code given at construction, saved and restored together with the challenge across
	 * recreation.
	 */
	private int 					mRequestCode;

	/**
	 * Built in onCreateDialog before setData runs, because setData passes these options to every
	 * photo load.
	 */
	private DisplayImageOptions 	imageRoundedOptions;

	/******************************************
	 * LifeCycle
	 *****************************************/
	public ShareResultDialog() {
		// The framework recreates the fragment through this no-argument constructor, which leaves
		// mChallenge and mRequestCode unset until onCreateDialog reads them from the saved bundle.
		super();
	}

	/**
	 * Values passed here live only in fields and are lost when the system recreates the fragment,
	 * which is why onSaveInstanceState copies both into the bundle.
	 */
	@SuppressLint("ValidFragment")
	private ShareResultDialog(Challenge challenge, int requestCode) {
		super();
		this.mChallenge = challenge;
		this.mRequestCode = requestCode;
	}

	/**
	 * Returns the static instance when it is non-null; otherwise it builds a new dialog holding
	 * this challenge and request code.
	 */
	public synchronized static ShareResultDialog getInstance(Challenge challenge, int requestCode) {
		return instance == null ? new ShareResultDialog(challenge, requestCode) : instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = super.onCreateDialog(savedInstanceState);
		// A non-null bundle means the fragment was recreated, so the challenge and request code
		// come from the saved state rather than the constructor.
		if (savedInstanceState != null) {
			this.mRequestCode = savedInstanceState.getInt("request_code");
			this.mChallenge = Parcels.unwrap(savedInstanceState
					.getParcelable(TAG_CHALLENGE));
		}

		// Window features must be requested before content is set on the window, so this call has
		// to stay ahead of setContentView.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.modal_result_sharing);
		// A transparent window background lets the layout's own shape show without the default
		// dialog frame around it.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
		// Photos with an empty or failing URL show the dark profile placeholder, and
		// resetViewBeforeLoading clears any earlier bitmap from the view before a new load starts.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_profile_placeholder_dark)
				.showImageOnFail(R.drawable.ic_profile_placeholder_dark)
				.displayer(new RoundedBitmapDisplayer(1000)) // rounds the image
				.cacheOnDisk(true).resetViewBeforeLoading(true).build();
		
		// Each step uses fields set by the one before it: views are looked up first, then filled
		// from the challenge, then given listeners.
		setScreenComponents(mDialog);
		setData(mChallenge);
		setListeners();
		return mDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The Challenge is wrapped with Parceler so it can be stored as a Parcelable and unwrapped
		// in onCreateDialog.
		outState.putParcelable(TAG_CHALLENGE, Parcels.wrap(mChallenge));
		outState.putInt("request_code", mRequestCode);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is kept only between attach and detach; onDetach sets it back to null.
		this.mActivity = activity;
	}

	/******************************************
	 * Listeners
	 *****************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_container:
			// The container surrounds the content, so a tap on it acts as a tap outside the dialog
			// and follows setCancelable.
			if (isCancelable())
				dismiss();
			break;
		case R.id.btn_share:
			// Only the content layout is captured for sharing, not the whole dialog window.
			shareView(llContent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.mActivity = null;
	}

	@Override
	public void onDestroyView() {
		// For a retained fragment, clearing the dismiss message stops the dialog from being
		// dismissed while its view is torn down during a configuration change.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 777 must match the request code passed to startActivityForResult in shareView. The
		// dialog closes once the chooser returns, as share targets rarely report a result.
		if(requestCode == 777){
			dismiss();
		}
	}

	/******************************************
	 * Private methods
	 *****************************************/
	private void setScreenComponents(Dialog dialog) {
		rlContainer = (RelativeLayout) dialog.findViewById(R.id.rl_container);
		llContent = (LinearLayout) dialog.findViewById(R.id.ll_content);
		ivUser = (ImageView) dialog.findViewById(R.id.iv_user);
		tvUser = (TextView) dialog.findViewById(R.id.tv_user);
		ivOpponent = (ImageView) dialog.findViewById(R.id.iv_opponent);
		tvOpponent = (TextView) dialog.findViewById(R.id.tv_opponent);
		tvResult = (TextView) dialog.findViewById(R.id.tv_result);
		tvScore = (TextView) dialog.findViewById(R.id.tv_score);
		tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		btnShare = (Button) dialog.findViewById(R.id.btn_share);
	}
	
	private void setData(Challenge mChallenge) {
		tvTitle.setText(mChallenge.getCategory());
		// A category id of "0" hides the title view entirely; any other id keeps the category text
		// shown.
		if(mChallenge.getIdCategory().equals("0")) tvTitle.setVisibility(View.GONE);
		//######## users
		tvUser.setText(Utils.splitSentence(mChallenge.getUser().getName(), 2));
		tvOpponent.setText(Utils.splitSentence(mChallenge.getOpponent().getName(), 2));
		//images
		ImageLoader.getInstance().displayImage(mChallenge.getUser().getImage(), ivUser, imageRoundedOptions);
		ImageLoader.getInstance().displayImage(mChallenge.getOpponent().getImage(), ivOpponent, imageRoundedOptions);

		//########  winner
		if (mChallenge.getUser().isWinner()) {
			setDataWon(mChallenge.getUser());
			ivUser.setBackgroundResource(R.drawable.bg_circle_yellow);
			ivOpponent.setBackgroundResource(R.drawable.bg_circle_grey);
		} else if (mChallenge.getOpponent().isWinner()) {
			setDataWon(mChallenge.getOpponent());
			ivOpponent.setBackgroundResource(R.drawable.bg_circle_yellow);
			ivUser.setBackgroundResource(R.drawable.bg_circle_grey);
		} else {
			// Tie: neither side is flagged as winner. Only the user's score is shown, and getScore
			// must hold a decimal integer because parseInt is applied. For example "12" is shown
			// as a points line, while "0" makes the score invisible; INVISIBLE keeps its space in
			// the layout.
			tvResult.setText(R.string.game_result_tied);
			if (Integer.parseInt(mChallenge.getUser().getScore()) > 0) {
				tvScore.setText(Utils.setSpannableBold(String
						.format(getString(R.string.game_result_score_pts),mChallenge.getUser().getScore()), mChallenge.getUser().getScore()));
			} else tvScore.setVisibility(View.INVISIBLE);
		}	
	}
	
	private void setDataWon(Involved winnerUser) {
		// The result text is built from the winner's full name. The score is formatted into the
		// points string and then passed a second time to setSpannableBold.
		tvResult.setText(String.format(getString(R.string.game_result_won_format),
				winnerUser.getFullName()));
		tvScore.setText(Utils.setSpannableBold(String.format(getString(R.string.game_result_score_pts), winnerUser.getScore()), winnerUser.getScore()));
	}
	
	private void setListeners() {
		rlContainer.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	/**
	 * Share game's result image
	 * @param vg - Layout container of the image
	 */
	@SuppressWarnings("resource")
	private void shareView(ViewGroup vg){
		
	    // The drawing cache renders the view at its current on-screen size, and getDrawingCache
	    // returns that bitmap.
	    vg.setDrawingCacheEnabled(true);
	    vg.buildDrawingCache();
	    Bitmap bitmap = vg.getDrawingCache();
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    // JPEG at quality 100, held fully in memory as a byte array before it is written to disk.
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

	    File fPath = null;
	    
	    try {
	    	// A fixed file name at the root of external storage, so each share overwrites the
	    	// picture from the previous one.
	    	fPath = new File(Environment.getExternalStorageDirectory() + File.separator +"calbenor_gameresult.jpeg");
	        FileOutputStream fos = new FileOutputStream(fPath);
	        try {
	            fos.write(bytes.toByteArray());
	            fos.flush();
	        } finally {
	            fos.close();
	        }
	        
	        
	        Intent sendIntent = new Intent();
	        sendIntent.setAction(Intent.ACTION_SEND);
	        // The text extra adds a link to the app's listing alongside the image, for targets
	        // that accept text.
	        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=androidsource.dashboard");
	        sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	        // A file Uri points straight at the saved path, and the chosen app reads the image
	        // from there.
	        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fPath));
            sendIntent.setType("image/jpeg");
            // Request code 777 is the value onActivityResult checks to close the dialog after the
            // chooser returns.
            startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.chooser_share_result)), 777);
                        
	        // Turning the cache off releases the bitmap it held for the snapshot.
	        vg.setDrawingCacheEnabled(false);
	        
	    } catch (Exception e) {
	        // Any failure while writing the file or building the intent is printed, and no chooser
	        // opens.
	        e.printStackTrace();
	        
	    } finally{
	    	// deleteOnExit only schedules removal for when the VM exits, so the file stays
	    	// readable by the receiving app during the share.
	    	if(fPath != null && fPath.exists())fPath.deleteOnExit();
	    }
	}	
	
}
