/*
 * Question-of-the-day screen: it puts a titled action bar with an up arrow over its layout and
 * sends the up arrow down the back path.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

/**
 * Hosts QuestionDayFragment, which reads the question date from this intent.
 */
public class QuestionDayActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.menu_question_day));
		setContentView(R.layout.activity_question_day);
	}

	@Override
	public void onClick(View v) {}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up acts as back, so leaving the screen follows the back-key path and the event is
		// consumed; any other item goes to the base class.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
