package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

/**
 * Hosts ActivationFragment. When started for a result (ActivationFragment.changeEmail, request 1001) it hosts
 * ChangeEmailFragment instead, which returns RESULT_OK with the new "email". Both read USER from this intent.
 */
public class ActivationActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only the change-email request waits for a result; the access-code screens are started plainly.
		boolean changeEmail = getCallingActivity() != null;
		setActionbarTitleCustomFont(getString(changeEmail ? R.string.screen_change_email_title : R.string.txt_header_access_code));
		setContentView(changeEmail ? R.layout.activity_change_email : R.layout.activity_activation);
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
