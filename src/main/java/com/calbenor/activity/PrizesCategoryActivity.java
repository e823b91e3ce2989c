/*
 * Lists the prizes of one category, whose id and name come from the launching intent, and lets the
 * user change the sort order and filters through two dialogs. Each real change of order or filter
 * values sends a new listPrizesByCategories request, and the response replaces prizes and is
 * pushed to the adapter on the UI thread. isOrderDialog and isFilterDialog record which dialog
 * button is highlighted. They are saved together with the list, order and filters, and onResume
 * highlights that button again after recreation. A local broadcast receiver patches bookmark flags
 * in the held list, and the action-bar bookmark view opens the bookmark screen.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.adapter.PrizeAdapter;
import com.calbenor.activity.dialog.PrizeFilterDialog;
import com.calbenor.activity.dialog.PrizeOrderDialog;
import com.calbenor.activity.listener.QuickReturnListViewOnScrollListener;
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

public class PrizesCategoryActivity extends BaseActionBarActivity implements PrizeFilterDialog.PrizeFilterListener, PrizeOrderDialog.SelectOrderListener {

	/* Components */
	private ProgressBar			pbContent;
	private ListView			lmlPrizes;
	private LinearLayout		llContent;
	private FrameLayout			flOrder;
	private FrameLayout			flFilter;
	private TextView			tvError;

	private long				categoryId;
	private String				categoryName;
	private Activity			mActivity;
	//prefs
	private String				idUser;
	private String				language;

	/* Footer Layout */
	private View				mQuickReturnView;

	/**
	 * This is the sort code sent to the service, 5 until the order dialog picks another. onOrder
	 * compares against it, so picking the current value does not reload.
	 */
	protected int				order				= 5;
	private ArrayList<Prize>	prizes;
	private PrizeAdapter		prizeAdapter;
	/**
	 * The filter values start as empty strings so that the equalsIgnoreCase calls in onFilter
	 * always have a receiver.
	 */
	protected String			filterAvailable		= "";
	protected String			filterPremium		= "";
	/**
	 * These flags record which dialog button is highlighted. onFilterPressed and onOrderPressed
	 * each clear the other flag, so at most one of them is true.
	 */
	protected boolean			isOrderDialog;
	protected boolean			isFilterDialog;
	/* Receivers */
	private BroadcastReceiver	mPrizeReceiver		= new BroadcastReceiver() {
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

		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPrizeReceiver, new IntentFilter(Tag.BROAD_CAST_BOOKMARK_PRIZE.getDescription()));

		isLoading(true);
		idUser = prefsUser.getString(Tag.ID_USER.getDescription(), "");
		language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");
		// A missing extra gives category 0, which is still sent in the request.
		categoryId = getIntent().getLongExtra(Tag.ID_CATEGORY.getDescription(), 0L);
		categoryName = getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(categoryName);

		prizeAdapter = new PrizeAdapter(this);

		lmlPrizes.setAdapter(prizeAdapter);
		lmlPrizes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(mActivity, PrizeActivity.class);
				intent.putExtra(Tag.ID_PRIZE.getDescription(), id);
				startActivity(intent);
			}
		});
		int footerHeight = getResources().getDimensionPixelSize(R.dimen.footer_height);
		// mQuickReturnView must already be set by setScreenComponents, which is why that call
		// comes first in onCreate.
		QuickReturnListViewOnScrollListener scrollListener = new QuickReturnListViewOnScrollListener(mQuickReturnView, footerHeight);
		scrollListener.setCanSlideInIdleScrollState(true);
		lmlPrizes.setOnScrollListener(scrollListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_CATEGORY_ITEMS);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPrizeReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list is reloaded using the current order and filters. Otherwise the held list
		// is redrawn, and the button of whichever dialog was flagged before recreation is
		// highlighted again.
		if (prizes == null || prizes.size() == 0) {
			isLoading(true);
			loadPrizes();
		} else {
			updateListPrizes(prizes);
			if (isOrderDialog) {
				onOrderPressed(true);
			} else if (isFilterDialog) {
				onFilterPressed(true);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Order, filters and dialog flags are written only with a non-empty list, and
		// onRestoreInstanceState checks for the "prizesCategory" key. As a result, all of them are
		// restored together or none are.
		if (prizes != null && prizes.size() > 0) {
			outState.putParcelable("prizesCategory", Parcels.wrap(prizes));
			outState.putInt("order", order);
			outState.putString("filter_available", filterAvailable);
			outState.putString("filter_premium", filterPremium);
			outState.putBoolean("is_order_dialog", isOrderDialog);
			outState.putBoolean("is_filter_dialog", isFilterDialog);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("prizesCategory")) {
			prizes = Parcels.unwrap(savedInstanceState.getParcelable("prizesCategory"));
			order = savedInstanceState.getInt("order");
			filterAvailable = savedInstanceState.getString("filter_available");
			filterPremium = savedInstanceState.getString("filter_premium");
			isOrderDialog = savedInstanceState.getBoolean("is_order_dialog");
			isFilterDialog = savedInstanceState.getBoolean("is_filter_dialog");
		}
	}

	protected void updateListPrizes(final ArrayList<Prize> prizes) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (PrizesCategoryActivity.this.prizeAdapter != null) {
					PrizesCategoryActivity.this.prizeAdapter.update(prizes);
					PrizesCategoryActivity.this.isLoading(false);
				}
			}
		});

	}

	protected void onLoadingError(String error) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		tvError.setText(error);
		tvError.setVisibility(View.VISIBLE);
	}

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
		WSFunctions wsFunctions = new WSFunctions(mActivity, 0);
		// The category id is sent as a string, together with the current order and both filter
		// values, so every reload reflects the latest dialog choices.
		wsFunctions.listPrizesByCategories(idUser, String.valueOf(categoryId), order, filterPremium, filterAvailable, 0, 0, language, new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				if (!isDestroyed()) {
					try {
						// The response data must hold a "prizes" object. On a JSONException only
						// the stack trace is printed, and no error view is shown.
						JSONObject prizesJSON = wsData.getJSONObject("prizes");
						prizes = Prize.getListFromJSONObject(prizesJSON);

						updateListPrizes(prizes);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isDestroyed()) {
					String error = WSUtils.getMessagesWS(PrizesCategoryActivity.this.mActivity, wsMessages);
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
		// The footer view is kept in a field because onCreate hands it to the scroll listener.
		mQuickReturnView = this.findViewById(R.id.ll_quick_return);
		flFilter = (FrameLayout) findViewById(R.id.fl_prize_filter);
		flOrder = (FrameLayout) findViewById(R.id.fl_prize_order);
	}

	public void setListeners() {
		// The activity itself is the click listener, and onClick dispatches on the view id.
		flFilter.setOnClickListener(this);
		flOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on filter or order highlights that button first and then opens its dialog, whose
		// dismiss listener clears the highlight. The menu_bookmark case handles the action view
		// wired in onCreateOptionsMenu.
		switch (v.getId()) {

			case R.id.fl_prize_filter:
				onFilterPressed(true);
				onFilterClick();
				break;
			case R.id.fl_prize_order:
				onOrderPressed(true);
				onOrderClick();
				break;
			case R.id.menu_bookmark:
				Intent intent = new Intent(this, PrizesBookmarkActivity.class);
				startActivity(intent);
				break;
		}
	}

	protected void onFilterClick() {
		// The dialog opens with the current filter values, and its choice comes back through
		// onFilter.
		PrizeFilterDialog orderFilter = PrizeFilterDialog.getInstance(filterAvailable, filterPremium, 1);
		orderFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onFilterPressed(false);
			}
		});
		orderFilter.show(getSupportFragmentManager(), "dialog");
	}

	private void onOrderClick() {
		// The dialog opens with the current order, and its choice comes back through onOrder.
		PrizeOrderDialog orderDialog = PrizeOrderDialog.getInstance(order, 1);
		orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onOrderPressed(false);
			}
		});
		orderDialog.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onFilter(String available, String premium, int which) {
		// The values are compared case-insensitively, and a reload happens only when either value
		// differs. For example, a result matching the current values apart from case changes
		// nothing and sends no request.
		if (!filterAvailable.equalsIgnoreCase(available) || !filterPremium.equalsIgnoreCase(premium)) {
			filterAvailable = available;
			filterPremium = premium;
			isLoading(true);
			loadPrizes();
		}
	}

	@Override
	public void onOrder(int order, int which) {
		// For example, picking 5 while order is already 5 keeps the list and sends no request.
		// Picking 3 stores 3 and reloads.
		if (this.order != order) {
			this.order = order;
			isLoading(true);
			loadPrizes();
		}
	}

	protected void onFilterPressed(boolean isFilter) {
		if (isFilter) {
			flFilter.setBackgroundColor(getResources().getColor(R.color.common_little_gray));
		} else {
			flFilter.setBackgroundColor(getResources().getColor(R.color.white_transparent));
		}
		// Pressing filter always clears the order flag. A dismiss, which passes false, leaves both
		// flags false.
		isOrderDialog = false;
		isFilterDialog = isFilter;

	}

	protected void onOrderPressed(boolean isOrder) {
		if (isOrder) {
			flOrder.setBackgroundColor(getResources().getColor(R.color.common_little_gray));
		} else {
			flOrder.setBackgroundColor(getResources().getColor(R.color.white_transparent));
		}
		// This mirrors onFilterPressed: the order flag follows isOrder and the filter flag is
		// cleared.
		isOrderDialog = isOrder;
		isFilterDialog = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bookmark, menu);
		
		// The bookmark item uses an action view, so its clicks go to onClick rather than to
		// onOptionsItemSelected. That is why onClick handles menu_bookmark.
		View fl = menu.findItem(R.id.menu_bookmark).getActionView();
		fl.setOnClickListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
			// Up navigation behaves like the back button. All other items are passed to the base
			// class.
			case android.R.id.home:
				onBackPressed();
				return false;
		}
	}
}
