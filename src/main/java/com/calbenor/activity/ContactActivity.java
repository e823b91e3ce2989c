/*
 * Shows the contact screen, whose only action is an email row. Tapping it opens a mail intent
 * addressed to the contact address, with an empty subject and a body built from the shared user's
 * email and getMsisdnFormatted, and logs an analytics event.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Utils;
import com.calbenor.util.soundmanager.CalbenorSoundManager;

public class ContactActivity extends BaseActionBarActivity {

    private RelativeLayout rlEmail;
    private TextView tvEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.menu_contact));
        setScreenComponents();
        setListeners();
        // Must run after setScreenComponents, because it reads the drawable from tvEmail.
        setColorFilter();
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.CONTACT);
    }

    public void setScreenComponents() {
        rlEmail = (RelativeLayout) findViewById(R.id.rl_email);
        tvEmail = (TextView) findViewById(R.id.tv_email);
    }

    public void setListeners() {
        rlEmail.setOnClickListener(this);
    }

    @Override
    public CalbenorSoundManager.Music getThemeMusic() {
        return CalbenorSoundManager.Music.THEME_APPLICATION;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_email:
                // The empty string is the mail subject; the body carries the user's details.
                Intent mailIntent = Utils.createIntentMail(getString(R.string.email_contact),
                        "", Utils.createBodyMessage(this, User.getSharedUser().getEmail(),
                                User.getSharedUser().getMsisdnFormatted()));
                startActivity(mailIntent);
                sendEventAnalytcs(AnalytcsUtils.Screen.CONTACT,
                        AnalytcsUtils.Event.CONTACT_SUPORT_EMAIL, null);
                break;
        }
    }

    private void setColorFilter() {
        // Tints the left compound drawable gray; mutate gives this view its own drawable state, so
        // other users of the same drawable keep their color.
        Utils.setColorFilter(tvEmail.getCompoundDrawables()[0].mutate(),
                getResources().getColor(R.color.gray));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
