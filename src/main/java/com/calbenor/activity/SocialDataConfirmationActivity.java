/*
 * Shows a fixed layout with an up arrow in the action bar. The up arrow acts as the back button,
 * and clicks routed to onClick do nothing.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;

public class SocialDataConfirmationActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_data_confirmation);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so this screen
        // needs one.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;

        default:
            return super.onOptionsItemSelected(item);
        }

        return false;
    }
}
