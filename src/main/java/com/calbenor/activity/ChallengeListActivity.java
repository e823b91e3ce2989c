/*
 * Hosts the challenge list screen: enables the up arrow, sets a custom-font action bar title, then
 * inflates the shared container layout as its content.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

public class ChallengeListActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.title_challenge_list));

        setContentView(R.layout.activity_container);
    }


    @Override
    public void onClick(View v) {

    }
}
