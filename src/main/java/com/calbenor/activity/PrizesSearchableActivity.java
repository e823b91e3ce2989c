/*
 * Shows the prize search results for a query, first taken from the launching intent and later from
 * the SearchView in the action bar. onResume loads page 1 when the list is empty, and the list's
 * load-more callback bumps currentPage and fetches the next page on a new thread. Results are kept
 * in prizes and pushed to the adapter on the UI thread. A local broadcast updates the bookmark
 * flags of loaded prizes, and a new submitted query resets paging to page 1. The list, page and
 * query survive recreation through the saved instance state.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.activity.adapter.PrizeAdapter;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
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

public class PrizesSearchableActivity extends BaseActionBarActivity {
	
	private Activity mActivity;
	private LoadMoreListView lmlPrizes;
	private LinearLayout llContent;
	private ProgressBar pbContent;
	private TextView tvError;
	
	private ArrayList<Prize> prizes;
	private PrizeAdapter prizeAdapter;
	
	private int currentPage = 1;
	/**
	 * Used both as the page size sent to the service and as the threshold below which a page is
	 * taken to be the last.
	 */
	protected int VISIBLE_THRESHOLD = 50;
	
	private String idUser;
	private String language;
	/**
	 * Static, so the value is shared by every instance of this activity in the process. It is set
	 * from the intent, from restored state, or by a submitted query.
	 */
	private static String mQuery;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prizes);
		
		mActivity = this;
		setScreenComponents();
		setListeners();
		isLoading(true);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPrizeReceiver, new IntentFilter(Tag.BROAD_CAST_BOOKMARK_PRIZE.getDescription()));
		
		idUser = prefsUser.getString(Tag.ID_USER.getDescription(), "");
		// Missing preferences fall back to an empty user id and the pt_BR language code.
		language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// This runs before mQuery is read from the intent below; onResume sets the title again
		// from the current mQuery.
		setActionbarTitleCustomFont(mQuery);
		
		mQuery = getIntent().getStringExtra(Tag.PRIZE_QUERY.getDescription());
		
		prizeAdapter = new PrizeAdapter(this);
		lmlPrizes.setAdapter(prizeAdapter);
		
		lmlPrizes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent iPrize = new Intent(mActivity, PrizeActivity.class);
				// The adapter's row id is sent as a long extra under the prize id key.
				iPrize.putExtra(Tag.ID_PRIZE.getDescription(), id);
				startActivity(iPrize);
			}
		});
		
		lmlPrizes.setOnLoadMoreListener(new OnLoadMoreListener() {
        	@Override
        	public void onLoadMore() {
        		// currentPage is incremented before the thread starts, and loadMoreRunnable reads
        		// it when the request is built. Once the list is complete, only the load-more
        		// state is closed.
        		if(!lmlPrizes.isLoadComplete()) {
        			currentPage++;
        			new Thread(loadMoreRunnable).start();
        		} else {
        			lmlPrizes.onLoadMoreComplete();
        		}
        	}
        });
	}
	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_SEARCH);
	}
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPrizeReceiver);
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page 1 is fetched only when nothing is loaded. A list restored in
		// onRestoreInstanceState, which runs before onResume, is shown again without a new
		// request.
		if(prizes == null || prizes.size() == 0) {
			searchPrizes(mQuery);
		} else {
			updateListPrizes(prizes);
		}
		
		setActionbarTitleCustomFont(mQuery);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is saved only when it is non-empty, while the page and query are always saved.
		if(prizes != null && prizes.size() > 0) {
			outState.putParcelable("prizesSearchable", Parcels.wrap(prizes));
		}
		
		outState.putInt("prizesSearchablePage", currentPage);
		outState.putString("query", mQuery);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState != null) {
			prizes = Parcels.unwrap(savedInstanceState.getParcelable("prizesSearchable"));
			mQuery = savedInstanceState.getString("query");
			// If the page key is absent, getInt returns 0.
			currentPage = savedInstanceState.getInt("prizesSearchablePage");
		}
	}
	
	private void updateListPrizes(final ArrayList<Prize> prizes) {
		// Service replies and the load-more thread may not be on the main thread, so the adapter
		// and view changes are posted to the UI thread. isLoading(false) is skipped when no
		// adapter exists.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(prizeAdapter != null) { 
					prizeAdapter.update(prizes);
            		isLoading(false);
				}
			}
		});
	}
	/**
	 * Only the new batch goes to the adapter, and the loading state is left unchanged because the
	 * list stays visible while paging.
	 */
	private void loadMoreListPrizes(final ArrayList<Prize> prizes) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(prizeAdapter != null) {
					prizeAdapter.loadMore(prizes);
				}
			}
		});
	}
	
	/**
	 * Both the progress bar and the content are removed with GONE, so only the error text is
	 * shown.
	 */
	protected void onLoadingError(String text) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		
		tvError.setText(text);
		tvError.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches between the spinner and the content with INVISIBLE, so the layout keeps its space.
	 * Either way the error text is hidden.
	 */
	protected void isLoading(boolean isLoading) {
		if(isLoading) {
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		}
	}
	
	private void searchPrizes(String query) {
		WSFunctions wsFunctions = new WSFunctions(this, 0);
		// Every new search starts at page 1 with VISIBLE_THRESHOLD items.
		wsFunctions.listSearchPrizes(idUser, language, VISIBLE_THRESHOLD, 1, query, new WSResponseHandler() {			
			@Override
			public void onSuccess(JSONObject wsData) {
                try {
                	JSONObject jsObj = wsData.getJSONObject("prizes");
						
					// The previous results are replaced, so an earlier query's pages do not mix
					// with the new ones.
					prizes = Prize.getListFromJSONObject(jsObj);
            		updateListPrizes(prizes);
				} catch (JSONException e) {
					e.printStackTrace();
					onLoadingError(getString(R.string.text_search_error));
				}
			}
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
			}
		});	
	}
	
	public void setScreenComponents() {
		this.lmlPrizes = (LoadMoreListView) findViewById(R.id.lvPrizes);
		this.tvError = (TextView) findViewById(R.id.tvError);
		this.pbContent = (ProgressBar) findViewById(R.id.pbContent);
		this.llContent = (LinearLayout) findViewById(R.id.llContent);
		
		LinearLayout llPromotoras = (LinearLayout) findViewById(R.id.llPromotoras);
		// The llPromotoras section of the shared activity_prizes layout is hidden on this screen.
		llPromotoras.setVisibility(View.GONE);
	}
		
	public void setListeners() {}
	
	@Override
	public void onClick(View v) {}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch(item.getItemId()) {
			case android.R.id.home:
				// The Up button acts as Back, and handled stays false for this item.
				onBackPressed();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		
		MenuItem mItm = menu.findItem(R.id.menu_search);
	        
        if(mItm != null) {
            // Get the SearchView for the search item.
        	SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mItm);
        	// Clearing focus keeps the search field from grabbing focus when the menu is built.
        	mSearchView.clearFocus();
        	
            // Set a query text listener
        	mSearchView.setOnQueryTextListener(this.onPrizeQueryTextListener);
        }
        
        return super.onCreateOptionsMenu(menu);
	}
	
	SearchView.OnQueryTextListener onPrizeQueryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			// The list scrolls back to the top and the load-complete flag is cleared, so the new
			// query can page again.
			if(lmlPrizes != null) {
				lmlPrizes.setSelection(0);
				lmlPrizes.setLoadComplete(false);
			}
			// Paging restarts at page 1, and the static query is replaced before searchPrizes
			// reads it.
			currentPage = 1;
			mQuery = query;
			isLoading(true);
			
			hideSoftKeyboard(llContent);
			
			setActionbarTitleCustomFont(mQuery);
			
			searchPrizes(mQuery);
			sendEventAnalytcs(AnalytcsUtils.Screen.PRIZE_LIST_SEARCH, AnalytcsUtils.Event.SEARCH_PRIZES, query);
			
			// Returning false leaves the SearchView's own submit handling in place.
			return false;
		}
		@Override
		public boolean onQueryTextChange(String newText) {
			return false;
		}
	};
	
	private BroadcastReceiver mPrizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String idPrize = intent.getStringExtra(Tag.ID_PRIZE.getDescription());
            boolean isBookmarked = intent.getBooleanExtra(Tag.IS_BOOKMARKED.getDescription(), false);
            
            // A prize is marked only when its id equals the broadcast id; a null id marks nothing.
            // The adapter is refreshed with the full list even when nothing matched.
            if(prizes != null) {
	            ArrayList<Prize> listPrizes = prizes;
	            
	            for(Prize p : prizes) {
	            	if(idPrize != null && idPrize.equals(p.getId())) {
	            		p.setBookmark(isBookmarked);
	            	}
	            }
	            
	            prizeAdapter.update(listPrizes);
            }
        }
    };
    
    /**
     * Runs on a fresh Thread from onLoadMore and reads currentPage and mQuery when it starts, so a
     * query submitted meanwhile applies to the request.
     */
    private Runnable loadMoreRunnable = new Runnable() {
		@Override
		public void run() {
			WSFunctions wsFunctions = new WSFunctions(mActivity, 0);
			wsFunctions.listSearchPrizes(idUser, language, VISIBLE_THRESHOLD, currentPage, mQuery, new WSResponseHandler() {			
				@Override
				public void onSuccess(JSONObject wsData) {
					// Replies that arrive after the activity is destroyed are dropped.
					if(!isDestroyed()) {
	                    try {
							JSONObject jsObj = wsData.getJSONObject("prizes");
								
		                	ArrayList<Prize> listPrizes = Prize.getListFromJSONObject(jsObj);
		                	
							// A page smaller than VISIBLE_THRESHOLD is the last one: with a
							// threshold of 50, a page of 20 stops further loads.
							if(listPrizes.size() < VISIBLE_THRESHOLD) {
								lmlPrizes.setLoadComplete(true);
		            		}
							
							lmlPrizes.onLoadMoreComplete();
							prizes.addAll(listPrizes);
							loadMoreListPrizes(listPrizes);
							
						} catch (JSONException e) {
							onLoadingError(getString(R.string.text_oops_message_list_prizes));
							e.printStackTrace();
							lmlPrizes.onLoadMoreComplete();
						}
					}
				}
				@Override
				public void onError(JSONObject wsMessages, JSONObject wsData) {
					if(!isDestroyed()) {
						// NO_PRIZES closes the paging without an error message.
						if(WSUtils.isMessagesWSContains(wsMessages, "NO_PRIZES")) {
							lmlPrizes.setLoadComplete(true);
							lmlPrizes.onLoadMoreComplete();
			        	} else {
			        		// Any other error steps the page back: if page 2 fails, currentPage
			        		// returns to 1, and the next scroll increments it to 2 again.
			        		currentPage--;
			        		lmlPrizes.onLoadMoreComplete();
							onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
			        	}
					}
				}
			});
		}
	};
	
}
