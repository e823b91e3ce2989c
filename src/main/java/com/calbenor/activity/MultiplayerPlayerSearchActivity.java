/*
 * Searches multiplayer players by a text query and shows the matches in a paging list. onCreate
 * reads the user id from preferences and the initial query and category from the launching intent.
 * onResume runs the first-page search when no players are held; otherwise it shows the list it
 * already has. Scrolling to the end raises onLoadMore, which advances currentPage and calls
 * loadMoreSearchPlayers. Submitting a new query in the action-bar SearchView resets the page,
 * clears players and increments searchGeneration, so late load-more replies to the earlier query
 * are ignored. players collects every page received and is saved to and restored from the instance
 * bundle.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.activity.adapter.PlayerAdapter;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class MultiplayerPlayerSearchActivity extends BaseActionBarActivity {

	private Activity mActivity;

	private String idUser, language;

	String idCategory, nameCategory;

	/**
	 * Holds every player received for the current query across all pages. It is cleared when a new
	 * query is submitted and written to the saved state.
	 */
	private ArrayList<Player> players;

	private PlayerAdapter playerAdapter;

	/**
	 * Page size for every search request, and also the cut-off that decides whether more pages
	 * exist.
	 */
	private int VISIBLE_THRESHOLD = 50;
	private int currentPage = 1;
	/**
	 * Incremented on each submitted query. A load-more request records the value it started with,
	 * and its callbacks drop the reply if the value has changed since.
	 */
	private int searchGeneration = 0;

	private LoadMoreListView lmlPlayers;

	private TextView tvError;

	private LinearLayout llContent;

	private ProgressBar pbContent;

	/**
	 * Static, so the query is shared by every instance of this activity and outlives any single
	 * one of them.
	 */
	private static String mQuery;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchable_listview);
		mActivity = this;
		setScreenComponents();
		setListeners();
		isLoading(true);
		players = new ArrayList<Player>();

		idUser = prefsUser.getString(Tag.ID_USER.getDescription(), "");
		language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(),
				"pt_BR");
		mQuery = getIntent().getStringExtra(Tag.QUERY_PATTERN.getDescription());
		idCategory = getIntent().getStringExtra(Tag.ID_CATEGORY.getDescription());
		nameCategory = getIntent().getStringExtra(Tag.CATEGORY_NAME.getDescription());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(mQuery);
		
		playerAdapter = new PlayerAdapter(mActivity, new QuestionCategory(idCategory, nameCategory));
		lmlPlayers.setAdapter(playerAdapter);
		lmlPlayers.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Once a short page has marked the list complete, the load-more event is only
				// acknowledged, which resets the list's loading state without sending a request.
				if (!lmlPlayers.isLoadComplete()) {
					currentPage++;
					loadMoreSearchPlayers();
				} else {
					lmlPlayers.onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Android calls onRestoreInstanceState before onResume, so a restored list is shown here
		// instead of the search being repeated.
		if (players == null || players.isEmpty()) {
			searchPlayers(mQuery);
		} else {
			updateListPlayers(players);
		}
		setActionbarTitleCustomFont(mQuery);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (players != null && !players.isEmpty()) {
			outState.putParcelable("playersSearchable",
					Parcels.wrap(players));
		}
		outState.putInt("searchablePage", currentPage);
		outState.putString("query", mQuery);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			ArrayList<Player> playersList = (ArrayList<Player>) Parcels.unwrap(savedInstanceState.getParcelable("playersSearchable"));
			addToList(playersList);
			mQuery = savedInstanceState.getString("query");
			currentPage = savedInstanceState.getInt("searchablePage");
		}
	}

	private void updateListPlayers(final ArrayList<Player> players) {
		// Posting to the UI thread keeps the adapter change and the visibility switch on that
		// thread, whatever thread delivers the callback.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (playerAdapter != null) {
					playerAdapter.update(players);
					isLoading(false);
				}
			}
		});
	}

	private void onLoadingError(String msg) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);

		tvError.setText(msg);
		tvError.setVisibility(View.VISIBLE);
	}

	private void isLoading(boolean loading) {
		if (loading) {
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.GONE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.GONE);
		}
	}

	private void searchPlayers(String query) {
		WSFunctions functions = new WSFunctions(this, 0);
		functions.searchMultiplayerPlayers(idUser, query,
				VISIBLE_THRESHOLD, 1, new WSResponseHandler() {
					@Override
					public void onSuccess(JSONObject wsData) {
						if (isDestroyed()) {
							return;
						}
						ArrayList<Player> playerList = null;
						try {
							playerList = Player.getListFromJSONObject(wsData.getJSONObject("players"));
							// An empty first page replaces the list with the not-found message
							// rather than showing an empty list.
							if (playerList == null || playerList.isEmpty()) {
								onLoadingError(getString(R.string.player_not_found));
							} else {
								addToList(playerList);
								updateListPlayers(playerList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							onLoadingError(getString(R.string.error_parsing_json_structure));
						}
					}

					@Override
					public void onError(JSONObject wsMessages,
										JSONObject wsData) {
						if (isDestroyed()) {
							return;
						}
						onLoadingError(WSUtils.getMessagesWS(mActivity,
								wsMessages));
					}
				});
	}

	public void setScreenComponents() {
		lmlPlayers = (LoadMoreListView) findViewById(R.id.lv_searchable_listview);
		tvError = (TextView) findViewById(R.id.tv_loading_error);
		pbContent = (ProgressBar) findViewById(R.id.pb_loading);
		llContent = (LinearLayout) findViewById(R.id.ll_listview_content);
	}

	public void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextChange(String newText) {
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			if (lmlPlayers != null) {
				lmlPlayers.setSelection(0);
				// Clearing the complete flag lets the new query page again even if the previous
				// query had reached its last page.
				lmlPlayers.setLoadComplete(false);
				lmlPlayers.onLoadMoreComplete();
			}
			// A new search starts paging again from the first page
			currentPage = 1;
			searchGeneration++;
			players.clear();
			mQuery = query;
			isLoading(true);
			hideSoftKeyboard(llContent);
			setActionbarTitleCustomFont(mQuery);
			searchPlayers(mQuery);
			// Returning false leaves the SearchView free to carry out its own default submit
			// handling as well.
			return false;
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				result = false;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_searchable_list, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search_something);
		if (searchItem != null) {
			SearchView mSearchView = (SearchView) MenuItemCompat
					.getActionView(searchItem);
			mSearchView.clearFocus();
			mSearchView.setOnQueryTextListener(onQueryTextListener);
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void loadMoreList(final ArrayList<Player> players) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (playerAdapter != null) {
					playerAdapter.loadMore(players);
				}
			}
		});
	}

	/**
	 * Synchronized append. Null or empty pages are ignored, so callers can pass a parse result
	 * straight in.
	 */
	private synchronized void addToList(List<Player> playerList) {
		if (playerList == null || playerList.isEmpty()) {
			return;
		}
		this.players.addAll(playerList);
	}

	private void loadMoreSearchPlayers() {
		WSFunctions functions = new WSFunctions(mActivity, 0);
		// Captured before the request so the callbacks can tell whether a newer query was
		// submitted in the meantime. If one was, this reply belongs to a list that has already
		// been cleared, and it is discarded.
		final int generation = searchGeneration;
		functions.searchMultiplayerPlayers(idUser, mQuery,
				VISIBLE_THRESHOLD, currentPage, new WSResponseHandler() {
					@Override
					public void onSuccess(JSONObject wsData) {
						if (isDestroyed() || generation != searchGeneration) {
							return;
						}
						ArrayList<Player> playerList;
						try {
							playerList = Player.getListFromJSONObject(wsData
									.getJSONObject("players"));
							// With VISIBLE_THRESHOLD at 50, a page of 12 players marks the list
							// complete, and later onLoadMore events send no request. A full page
							// of 50 keeps paging open.
							if (playerList.size() < VISIBLE_THRESHOLD) {
								lmlPlayers.setLoadComplete(true);
							}
							lmlPlayers.onLoadMoreComplete();
							addToList(playerList);
							loadMoreList(playerList);
						} catch (JSONException e) {
							onLoadingError(getString(R.string.error_parsing_json_structure));
							e.printStackTrace();
							// The failed page was never added, so currentPage is stepped back. The
							// next onLoadMore increments it again and asks for the same page.
							currentPage--;
							lmlPlayers.onLoadMoreComplete();
						}
					}

					@Override
					public void onError(JSONObject wsMessages,
							JSONObject wsData) {
						if (isDestroyed() || generation != searchGeneration) {
							return;
						}
						// As with a parse failure, the page number is rolled back so the next
						// scroll retries this page, and the list's loading state is ended before
						// the error text replaces the content.
						currentPage--;
						lmlPlayers.onLoadMoreComplete();
						onLoadingError(WSUtils.getMessagesWS(mActivity,
								wsMessages));
					}
				});
	}
}
