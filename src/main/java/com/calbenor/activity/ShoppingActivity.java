/*
 * Shows the shopping layout with an up arrow and the shopping title, and passes activity results
 * on to whichever fragment sits in the fragment container.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

public class ShoppingActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setActionbarTitleCustomFont(getString(R.string.shopping));

		setContentView(R.layout.activity_shopping);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// When the container holds no fragment, the result is dropped.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if(fragment!=null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
