/*
 * Fetches the terms-of-use text for the user's language from the web service and shows it as HTML,
 * with a progress bar while loading and an error view when the device is offline. The language is
 * read in setData before loadingTerms runs, because the request uses it. Tapping the error view
 * retries the load, and network-state callbacks switch between the content and the error view.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.activity.interfaces.OnNetworkStateChange;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsOfUseActivity extends BaseActionBarActivity implements OnNetworkStateChange {

	private Activity activity;
	private SharedPreferences prefs;
	private LinearLayout llContent;
	private ProgressBar pbContent;
	private TextView tvTextInfo, tvError;
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_of_use);

		activity = this;
		prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setActionbarTitleCustomFont(getString(R.string.title_terms));

		setScreenComponents();
		setData();
		loadingTerms();
		setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.USAGE_TERMS);
	}

	private void setData() {
		// Uses the stored language code, or a language derived from the default locale's country
		// when none is stored.
		language = prefs.getString(Tag.LANGUAGE_CODE.getDescription(), Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry()));
	}

	/**
	 * The error view is hidden in both states; INVISIBLE keeps the views' layout space.
	 */
	private void isLoading(boolean lOAD) {
		if (lOAD) {
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		}
	}

	private void loadingTerms() {
		// When offline, no request is made; the error view replaces the content and the progress
		// bar is not touched.
		if (DeviceUtils.isNetworkConnected(this)) {
			isLoading(true);
			WSFunctions function = new WSFunctions(activity, 0);
			function.setCancelable(false);
			function.showProgressDialog(false);
			function.loadHelpInfo(language, "TERMS_OF_USE", new WSResponseHandler() {

				@Override
				public void onSuccess(final JSONObject wsData) {
					if (!isDestroyed()) {

						// The success callback posts to the UI thread before touching views. If
						// the key is missing, the text stays unchanged but the progress bar is
						// still hidden.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									String privacyText = wsData.getString("terms_of_use");
									tvTextInfo.setText(Html.fromHtml(privacyText), TextView.BufferType.SPANNABLE);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								isLoading(false);
							}
						});

					}
				}

				@Override
				public void onError(JSONObject wsMessages, JSONObject wsData) {
					if (!isDestroyed()) {
						// On a service error the progress bar is hidden, but no error view or
						// message is shown.
						isLoading(false);
					}
				}
			});
		} else {
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}
	}

	public void setScreenComponents() {
		llContent = (LinearLayout) findViewById(R.id.llContent);
		pbContent = (ProgressBar) findViewById(R.id.pbContent);
		tvError = (TextView) findViewById(R.id.tvError);
		tvTextInfo = (TextView) findViewById(R.id.tvTextInfo);
	}

	public void setListeners() {
		// This activity receives the network-state callbacks handled in onNetworkStateChange.
		setOnNetworkStateChange(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The error view doubles as the retry button.
			case R.id.tvError:
				isLoading(true);
				loadingTerms();
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				// Returns false after going back, without calling the base class.
				return false;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onNetworkStateChange(boolean isEnabled) {
		// Regaining the network only swaps the views back; it does not call loadingTerms.
		if (isEnabled) {
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			isLoading(false);
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}
	}
}
