/*
 * Builds one tutorial page: a centred image on a coloured background, with bottom padding so the
 * image clears the activity's button bar. newInstance puts the image, colour and padding in the
 * arguments bundle, and onCreateView reads them back, so a fragment that the system rebuilds keeps
 * its page.
 */
package com.calbenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class TutorialFragment extends Fragment {
	private int resId;
	private int resBgColorId;

	private Context mContext;

	/**
	 * Static, so all instances share one value, and each newInstance or onCreateView call
	 * overwrites it.
	 */
	private static int mBottomPadding = 0;

	public static TutorialFragment newInstance(Context context, int id, int bgColor, int bottomPadding) {
		TutorialFragment f = new TutorialFragment();
		f.resId = id;
		f.resBgColorId = bgColor;
		f.mContext = context;
		mBottomPadding = bottomPadding;
		Bundle args = new Bundle();
		args.putInt("resId", id);
		args.putInt("resBgColorId", bgColor);
		args.putInt("bottomPadding", bottomPadding);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			resId = args.getInt("resId");
			resBgColorId = args.getInt("resBgColorId");
			mBottomPadding = args.getInt("bottomPadding");
		}
		// Replaces the stored context with the hosting activity, which is current after recreation
		// too.
		mContext = getActivity();
		ImageView img = new ImageView(mContext);
		img.buildDrawingCache(true);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		img.setLayoutParams(llParams);
		img.setPadding(0, 20, 0, 20);
		img.setImageResource(resId);
		LinearLayout llWrapParent = new LinearLayout(mContext);
		llWrapParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		llWrapParent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Padding equal to the bottom bar's measured height keeps the image above the bar.
		llWrapParent.setPadding(0, 0, 0, mBottomPadding);
		llWrapParent.setBackgroundColor(mContext.getResources().getColor(resBgColorId));
		llWrapParent.addView(img);
		return llWrapParent;
	}

}
