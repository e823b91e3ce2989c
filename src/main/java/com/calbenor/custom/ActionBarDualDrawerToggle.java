/*
 * Drawer toggle for a layout with a left and a right drawer. The right/end drawer is locked closed
 * on construction, and its slides reach the base toggle with offset 0, so only the other drawer
 * moves the action bar drawer indicator.
 */
package com.calbenor.custom;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class ActionBarDualDrawerToggle extends ActionBarDrawerToggle {

	public ActionBarDualDrawerToggle(Activity activity,
			DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
				closeDrawerContentDescRes);

		// The lock applies only to the right/end drawer; the other drawer can still be opened by
		// swipe or by the toggle.
		drawerLayout.setDrawerLockMode(
				DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT
						| Gravity.END);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// Compares layout gravity for exact equality with RIGHT or END; any other gravity value,
		// including a null view, takes the else branch and passes the real offset.
		if (drawerView != null
				&& (((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity == Gravity.RIGHT || ((DrawerLayout.LayoutParams) drawerView
						.getLayoutParams()).gravity == Gravity.END)) {
			super.onDrawerSlide(drawerView, 0);
		} else {
			super.onDrawerSlide(drawerView, slideOffset);
		}
	}

}
