/*
 * Shows the current user's bookmarked prizes in a list fetched from the web service. onCreate
 * wires the views, registers a local broadcast receiver for bookmark changes, reads the user id
 * and language from prefs and attaches the adapter. onResume then requests the list only when none
 * is held, and otherwise redraws the held list. The response handler stores the result in prizes
 * and pushes it to the adapter on the UI thread, and the receiver patches that same list when a
 * bookmark flag changes on another screen. The list survives recreation through Parceler in the
 * saved-state bundle, which is restored before onResume runs.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.adapter.PrizeAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Prize;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class PrizesBookmarkActivity extends BaseActionBarActivity {

	/* Components */
	private ProgressBar			pbContent;
	private LoadMoreListView	lmlPrizes;
	private LinearLayout		llContent;
	private TextView			tvError;

	private Activity			mActivity;

	/* Prefs */
	private String			idUser;
	private String			language;

	private ArrayList<Prize>	prizes;
	private PrizeAdapter		prizeAdapter;
	/* Receivers */
	private BroadcastReceiver	mPrizeReceiver	= new BroadcastReceiver() {
													@Override
													public void onReceive(Context context, Intent intent) {
														String idPrize = intent.getStringExtra(Tag.ID_PRIZE.getDescription());
														boolean isBookmarked = intent.getBooleanExtra(Tag.IS_BOOKMARKED.getDescription(), false);
														if (prizes != null) {
															for (Prize prize : prizes) {
																if (idPrize != null && idPrize.equals(prize.getId()))
																	prize.setBookmark(isBookmarked);
															}
															prizeAdapter.update(prizes);
														}
													}
												};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizes_category_activity);
		mActivity = this;
		setScreenComponents();
		setListeners();

		// This is registered here and unregistered in onDestroy, so the receiver keeps listening
		// while another screen, such as the prize detail, is on top.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPrizeReceiver, new IntentFilter(Tag.BROAD_CAST_BOOKMARK_PRIZE.getDescription()));

		isLoading(true);
		// The fallbacks are an empty user id and "pt_BR" when prefs hold no value.
		idUser = prefsUser.getString(Tag.ID_USER.getDescription(), "");
		language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.prize_bookmarks_title));

		prizeAdapter = new PrizeAdapter(this);

		lmlPrizes.setAdapter(prizeAdapter);
		lmlPrizes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// id is the adapter's item id for the tapped row, passed as a long under ID_PRIZE to
			// the detail screen.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(mActivity, PrizeActivity.class);
				intent.putExtra(Tag.ID_PRIZE.getDescription(), id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_BOOKMARK_ITEMS);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPrizeReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list counts as not loaded, so a user with no bookmarks causes a new request on
		// every resume. A list restored from saved state is only redrawn.
		if (prizes == null || prizes.size() == 0) {
			isLoading(true);
			loadPrizes();
		} else {
			updateListPrizes(prizes);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty list is saved, which matches onResume treating an empty list as needing
		// a reload.
		if (prizes != null && prizes.size() > 0) {
			outState.putParcelable("prizesBookmark", Parcels.wrap(prizes));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			prizes = Parcels.unwrap(savedInstanceState.getParcelable("prizesBookmark"));
		}
	}

	protected void updateListPrizes(final ArrayList<Prize> prizes) {
		// Posting through runOnUiThread lets this be called both from onResume and from the web
		// service callback, because adapter and view changes must run on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (PrizesBookmarkActivity.this.prizeAdapter != null) {
					PrizesBookmarkActivity.this.prizeAdapter.update(prizes);
					PrizesBookmarkActivity.this.isLoading(false);
				}
			}
		});

	}

	/**
	 * Unlike isLoading, this uses GONE for both the spinner and the content, and the error text
	 * stays up until a later isLoading call.
	 */
	protected void onLoadingError(String error) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		tvError.setText(error);
		tvError.setVisibility(View.VISIBLE);
	}

	/**
	 * While loading, only the spinner shows. Otherwise only the content shows. The error view is
	 * hidden in both cases and is shown only by onLoadingError.
	 */
	protected void isLoading(boolean isLoading) {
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

	private void loadPrizes() {
		WSFunctions wsFunctions = new WSFunctions(this, 0);
		wsFunctions.listBookmarksPrizes(idUser, language, new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				// The response can arrive after the activity is destroyed, and touching its views
				// is then skipped.
				if (!isDestroyed()) {
					try {
						// The response data must hold a "prizes" object. A missing key or a bad
						// entry throws JSONException and shows the generic list error.
						JSONObject prizesJSON = wsData.getJSONObject("prizes");
						prizes = Prize.getListFromJSONObject(prizesJSON);

						updateListPrizes(prizes);
					} catch (JSONException e) {
						e.printStackTrace();
						onLoadingError(getString(R.string.text_error_list_prizes));
					}
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isDestroyed()) {
					String error = WSUtils.getMessagesWS(PrizesBookmarkActivity.this.mActivity, wsMessages);
					onLoadingError(error);
				}
			}
		});
	}

	public void setScreenComponents() {
		lmlPrizes = (LoadMoreListView) this.findViewById(R.id.lvEntries);
		tvError = (TextView) this.findViewById(R.id.generic_error_tv);
		pbContent = (ProgressBar) this.findViewById(R.id.generic_pb);
		llContent = (LinearLayout) this.findViewById(R.id.ll_content_container);

		LinearLayout llQuickReturn = (LinearLayout) this.findViewById(R.id.ll_quick_return);
		// The layout is shared with the category screen, and its quick-return bar is not used
		// here, so it is hidden.
		llQuickReturn.setVisibility(View.GONE);
	}

	public void setListeners() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
			// Up navigation behaves like the back button.
			case android.R.id.home:
				onBackPressed();
				return false;
		}
	}
}
