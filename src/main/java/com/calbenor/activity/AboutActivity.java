package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.countrypicker.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends BaseActionBarActivity {

	private TextViewCustom tvAppVersion;
	private TextViewCustom tvCopyright;
	private TextViewCustom tvFeedback;
	private TextViewCustom tvReport;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.txt_about_app));
		setScreenComponents();
		setListeners();
	}

	@Override
	public void onClick(final View v) {

	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		sendScreenAnalytcs(AnalytcsUtils.Screen.ABOUT);
	}

	public void setScreenComponents() {
		tvAppVersion = (TextViewCustom) findViewById(R.id.tv_app_version);
		tvCopyright = (TextViewCustom) findViewById(R.id.tv_copyright);
		tvFeedback = (TextViewCustom) findViewById(R.id.tv_feedback);
		tvReport = (TextViewCustom) findViewById(R.id.tv_report);

		// The version name from Utils.getVersionName fills the placeholder in the about_version
		// string.
		tvAppVersion.setText(String.format(getString(R.string.about_version), Utils.getVersionName(this)));
		tvCopyright.setText(String.format(getString(R.string.about_copyright), new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()), getString(R.string.app_name)));
	}

	public void setListeners() {
		tvFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				
				// The analytics event is sent before the store redirect, so it is recorded even if
				// the redirect leaves the app.
				sendEventAnalytcs(AnalytcsUtils.Screen.ABOUT, AnalytcsUtils.Event.TO_GOOGLE_PLAY, AnalytcsUtils.Event.FEEDBACK.getName());
				Utils.redirectToAppPlayStore(AboutActivity.this);
			}

		});
		tvReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The subject, a title made of the app name plus the support text, and a body
				// built from the shared user's email and formatted MSISDN go into a mail intent.
				Intent mailIntent = Utils.createIntentMail(getString(R.string.txt_subject_support), getString(R.string.app_name) + " - " + getString(R.string.txt_body_support), Utils.createBodyMessage(AboutActivity.this, User.getSharedUser().getEmail(), User.getSharedUser().getMsisdnFormatted()));
				startActivity(mailIntent);
				
				// Unlike feedback, the support event is sent only after startActivity returns.
				sendEventAnalytcs(AnalytcsUtils.Screen.ABOUT, AnalytcsUtils.Event.CONTACT_SUPORT_EMAIL , null);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retorno;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			// For the Up button the activity goes back and reports false. Every other item is left
			// to the superclass.
			retorno = false;
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}
		return retorno;
	}

}
