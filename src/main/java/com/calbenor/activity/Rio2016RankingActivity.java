/*
 * Shell screen that shows an up arrow, titles the action bar with title_ranking and inflates
 * activity_rio2016_ranking; it handles no clicks of its own.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

/**
 * Hosts Rio2016RankingFragment.
 */
public class Rio2016RankingActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.title_ranking));
		setContentView(R.layout.activity_rio2016_ranking);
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
