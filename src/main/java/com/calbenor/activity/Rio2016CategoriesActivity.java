/*
 * Shell screen that shows an up arrow, titles the action bar with text_guides_title_status_home
 * and inflates activity_rio2016_categories; its own onClick does nothing.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

/**
 * Hosts Rio2016CategoriesFragment.
 */
public class Rio2016CategoriesActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.text_guides_title_status_home));
		setContentView(R.layout.activity_rio2016_categories);
	}

	@Override
	public void onClick(View v) {}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		// Menu items other than the up arrow go to the base activity.
		return super.onOptionsItemSelected(item);
	}
}
