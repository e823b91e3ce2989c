/*
 * Hosts the profile fragment declared in the activity_profile layout, with an Up button and a
 * fixed title. When a ProfileFragment attaches, the friend id and name from the launching intent
 * are copied into that fragment's arguments. Activity results are passed to the fragment found by
 * its layout id.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.Tag;

public class ProfileActivity extends BaseActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.activity_title_profile));
		setContentView(R.layout.activity_profile);
	}
	@Override
	public void onClick(View v) {}
	@Override
	public void onAttachFragment(android.support.v4.app.Fragment fragment) {
		if(fragment instanceof ProfileFragment) {
			// getArguments must already return a Bundle, or this throws a NullPointerException.
			// Missing intent extras are stored as null.
			fragment.getArguments().putString(Tag.ID_AMIGO.getDescription(), getIntent().getStringExtra(Tag.ID_AMIGO.getDescription()));
			fragment.getArguments().putString(Tag.NOME.getDescription(), getIntent().getStringExtra(Tag.NOME.getDescription()));
		}
		
		super.onAttachFragment(fragment);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the fragment held in the layout container; super.onActivityResult
		// is not called.
		Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.activity_profile_fragment);
		if(mFragment != null) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
