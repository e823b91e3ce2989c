/*
 * Shows the invite-friends layout with an Up arrow in the action bar. onCreate sets the layout
 * before it looks up components and listeners, and tapping Up runs the normal back behaviour.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;

public class InviteFriendsActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    
		setContentView(R.layout.activity_invite_friends);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setScreenComponents();
		setListeners();
		
}
	
	
	
	public void setScreenComponents() {
		
	}
	
	public void setListeners() {
		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	boolean activityTask = true;
	switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			// After handling Up this returns false, so the item is reported as not consumed even
			// though back navigation has already run.
			activityTask = false;
			break;
		default:
			activityTask = super.onOptionsItemSelected(item);
			break;
			}
			
			return activityTask;
	}
}
