package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

/**
 * Hosts ListfriendsFragment, which reads its extras from this intent and returns the chosen FRIEND as the result.
 */
public class SearchFriendsActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.label_message_call_sender));
		setContentView(R.layout.activity_listfriends);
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
		return super.onOptionsItemSelected(item);
	}
}
