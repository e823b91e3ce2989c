/*
 * Shows a friend's friends. It reads the friend's id and name from the launching intent, puts the
 * name in the action bar title and inflates a layout whose pager fragment gets those same two
 * extras copied into its arguments as it attaches.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.Tag;

public class FriendsOfFriendActivity extends BaseActionBarActivity {

    private String idFriend, nameFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        idFriend = getIntent().getStringExtra(Tag.ID_AMIGO.getDescription());
        nameFriend = getIntent().getStringExtra(Tag.NOME.getDescription());
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(nameFriend);
        setContentView(R.layout.activity_friends_of_friend);
    }

    @Override
    public void onClick(View v) {

    }
    
    @Override
	public void onAttachFragment(Fragment fragment) {
		// Runs while the layout's fragment attaches, before it reads its arguments, so the values
		// are written into the bundle it already has. Other fragment types pass through untouched.
		if (fragment instanceof FriendsOfFriendsPagerFragment) {
			// send the friend info to the fragment
			fragment.getArguments().putString(Tag.ID_AMIGO.getDescription(), getIntent().getStringExtra(Tag.ID_AMIGO.getDescription()));
			fragment.getArguments().putString(Tag.NOME.getDescription(), getIntent().getStringExtra(Tag.NOME.getDescription()));
		}
		super.onAttachFragment(fragment);
	} 

}
