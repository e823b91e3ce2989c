/*
 * Shows the privacy statement, which it fetches as HTML from the web service in the language
 * stored in preferences or taken from the device locale. While a request is running, a progress
 * bar replaces the content. The error text appears when there is no network or the request fails,
 * and tapping it starts another load. Network state callbacks switch between the content and the
 * error text.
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

/**
 * Privacy policy activity
 *
 */
public class PrivacyPolicyActivity extends BaseActionBarActivity implements OnNetworkStateChange {

	private LinearLayout llContent;
	private ProgressBar pbContent;

	private TextView tvError, tvTextInfo;

	private Activity activity;

	private SharedPreferences prefs;

	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		this.activity = this;
		this.prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(),
				Context.MODE_PRIVATE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setActionbarTitleCustomFont(getString(R.string.txt_privacy_policy));

		setScreenComponents();
		setData();
		loadingPrivacyPolicy();

		setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();

		sendScreenAnalytcs(AnalytcsUtils.Screen.PRIVACY_POLICY);
	}

	private void setData() {
		// Falls back to a language worked out from the device locale's country when no language
		// code is stored.
		language = prefs.getString(Tag.LANGUAGE_CODE.getDescription(),
				Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry()));

	}

	/**
	 * Switches between the progress bar and the content; the error text is hidden in both states.
	 */
	private void isLoading(boolean isLoading) {

		if (isLoading) {
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.INVISIBLE);

			tvError.setVisibility(View.INVISIBLE);

		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llContent.setVisibility(View.VISIBLE);

			tvError.setVisibility(View.INVISIBLE);

		}

	}

	private void loadingPrivacyPolicy() {

		// Offline, it shows the error text and sends no request.
		if (DeviceUtils.isNetworkConnected(this)) {

			isLoading(true);

			WSFunctions wsFunction = new WSFunctions(activity, 0);
			wsFunction.setCancelable(false);
			wsFunction.showProgressDialog(false);

			// Asks the web service for the PRIVACY_STATEMENT help section in the chosen language.
			wsFunction.loadHelpInfo(language, "PRIVACY_STATEMENT",
					new WSResponseHandler() {

						@Override
						public void onSuccess(final JSONObject wsData) {
							if (!isDestroyed()) {

								// The view update is posted to the UI thread before the views are
								// touched.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										try {
											// If the privacy_statement key is missing, the
											// exception is logged and loading still ends with the
											// text left unchanged.
											String privacyText = wsData
													.getString("privacy_statement");

											tvTextInfo.setText(Html.fromHtml(
													privacyText),
													TextView.BufferType.SPANNABLE);
										} catch (JSONException e) {
											e.printStackTrace();
										}

										isLoading(false);

									}
								});

								isLoading(false);
							}

						}

						@Override
						public void onError(final JSONObject wsMessages, JSONObject wsData) {
							if (!isDestroyed()) {
								isLoading(false);

								onLoadingError();
							}

						}
					});

		} else {
			llContent.setVisibility(View.INVISIBLE);

			tvError.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Uses GONE, unlike the offline path, so the content and spinner take no space while the error
	 * shows.
	 */
	private void onLoadingError() {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		tvError.setVisibility(View.VISIBLE);
	}

	public void setScreenComponents() {
		llContent = (LinearLayout) findViewById(R.id.llContent);
		pbContent = (ProgressBar) findViewById(R.id.pbContent);

		tvError = (TextView) findViewById(R.id.tvError);

		tvTextInfo = (TextView) findViewById(R.id.tvTextInfo);
	};

	public void setListeners() {
		// Registers this activity to receive onNetworkStateChange callbacks.
		setOnNetworkStateChange(this);

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvError:
			// Tapping the error text retries the load.
			isLoading(true);
			loadingPrivacyPolicy();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onNetworkStateChange(boolean isConnected) {

		// Reconnecting shows the content area again but does not start a new load.
		if (isConnected) {

			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			isLoading(false);

			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}

	}

}
