package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

/**
 * Hosts LoginFragment, which reads the USER extra from this intent. Entry screen, so no up arrow.
 */
public class LoginActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionbarTitleCustomFont(getString(R.string.action_bar_title_login));
		setContentView(R.layout.activity_login);
	}

	@Override
	public void onClick(View v) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Google resolution (77707) and Facebook results are started from this activity; the fragment handles them.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
