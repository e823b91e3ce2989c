package com.calbenor.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small text badge laid over a target view. The target is moved into a FrameLayout that takes its
 * place and layout params, and the badge is added on top of it, hidden until show.
 */
public class BadgeView extends TextView {

	/**
	 * Gravity of the badge for positions 1 to 5: top left, top right, bottom left, bottom right,
	 * center.
	 */
	private static final int[] POSITIONS = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout container = new FrameLayout(context);
		parent.removeView(target);
		parent.addView(container, index, target.getLayoutParams());
		container.addView(target);
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, POSITIONS[1]));
	}

	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = POSITIONS[position - 1];
		requestLayout();
	}

	public void show(boolean animate) {
		setVisibility(View.VISIBLE);
		if (animate) {
			fade(0, 1);
		}
	}

	public void hide(boolean animate) {
		setVisibility(View.GONE);
		if (animate) {
			fade(1, 0);
		}
	}

	private void fade(float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(200);
		startAnimation(animation);
	}
}
