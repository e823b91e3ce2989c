/*
 * Hosts the account-linking layout under an action bar with an Up arrow, and the Up arrow behaves
 * like the Back button. Its click handler does nothing.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

public class SocialLinkAccountActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_link_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                // After going back it returns false, so the item is reported as not consumed.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
