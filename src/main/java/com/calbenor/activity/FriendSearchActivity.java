/*
 * Runs a screen that shows either a pending list of friend suggestions and incoming friend
 * requests, or the results of a user search, and lets the user send or cancel friendship requests
 * from either one. When nothing is loaded on resume, listFriendsSuggestion fetches suggestions and
 * then chains into searchFriendRequests; both fill mFriendsPendent and mCardsPendent, while a
 * submitted query replaces mFriends and mCards through searchNewFriends. isPendentListShown
 * selects which map updateListFriends draws and which adapter the list uses. Icon clicks go
 * through onIconClick to web calls whose success handlers update both the Friend lists, which are
 * what gets saved, and the card maps; a local broadcast applies status changes made elsewhere.
 */
package com.calbenor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.adapters.Sectionizer;
import com.mobsandgeeks.adapters.SimpleSectionAdapter;
import com.calbenor.activity.adapter.FriendAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.Friend;
import com.calbenor.model.User;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.KeyboardUtil;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class FriendSearchActivity extends BaseActionBarActivity implements SearchView.OnQueryTextListener {
	
	/**
	 * Assigned in onCreateOptionsMenu, so it stays null until the options menu has been built.
	 */
	private SearchView mSearchView = null;
	/**
	 * One FriendAdapter serves both lists; updateListFriends swaps its content through update()
	 * instead of creating a new adapter.
	 */
	private FriendAdapter adapter;
	private User mUser;
	private String mQuery = "";
	private TextView tvEmpty;
	private ProgressBar pbLoading;
	private ListView lvFriends;
	private Button btnInviteFriends;
	/**
	 * Search results keyed by friend id. The LinkedHashMap keeps server order, and a put for an id
	 * already present replaces the card without moving it.
	 */
	private LinkedHashMap<String,CardFriend> mCards;
	/**
	 * Suggestions and incoming requests keyed by friend id, so a user can hold only one card here
	 * and a later put for the same id overwrites the earlier card.
	 */
	private LinkedHashMap<String,CardFriend> mCardsPendent;
	/**
	 * Friend lists kept alongside the card maps. These lists are what onSaveInstanceState parcels,
	 * and onRestoreInstanceState rebuilds the maps from them.
	 */
	private ArrayList<Friend> mFriends;
	private ArrayList<Friend> mFriendsPendent;
	private SimpleSectionAdapter<CardFriend> mSectionedAdapter;
	/**
	 * True while the pending map is on screen. It decides which adapter updateListFriends attaches
	 * and which map onResume redraws.
	 */
	private boolean isPendentListShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_friends);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The pending collections are created here so that the first addAll or put from a web
		// callback has a target; mCards is created in setupInitialListview.
		mFriendsPendent = new ArrayList<>();
		mCardsPendent = new LinkedHashMap<>();
		// Every web call below passes this user's id.
		mUser = User.getSharedUser();
		setScreenComponents();
	    setListeners();
	    setupInitialListview();
	    // The receiver stays registered until onDestroy, so status broadcasts also reach the maps
	    // while the screen is paused.
	    LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateStatusReceiver,
				new IntentFilter(Tag.EVENT_UPDATE_FRIENDSHIP_STATUS.getDescription()));
		
	}
	
	private void setupInitialListview() {
		mCards = new LinkedHashMap<>();
		adapter = new FriendAdapter(this, mCards);
		// Items whose friend has no suggestion type are grouped under the search-result header,
		// and all others under the suggestion header. SimpleSectionAdapter inserts those header
		// rows around the FriendAdapter items.
		mSectionedAdapter = new SimpleSectionAdapter<>(this, adapter,
				R.layout.list_header_item, R.id.list_header_item_tv_title, new Sectionizer<CardFriend>() {
			@Override
			public String getSectionTitleForItem(CardFriend instance) {
				return instance.getFriend().getSuggestionType() == null ?
						FriendSearchActivity.this.getString(R.string.result_search_title) :
						FriendSearchActivity.this.getString(R.string.suggestion_cta);
			}
		});
		lvFriends.setAdapter(mSectionedAdapter);
		lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from whichever adapter is currently attached, plain or
				// sectioned, so the position is resolved against that adapter's own rows.
				CardFriend card = (CardFriend) parent.getAdapter().getItem(position);
				onCardClick(card);
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Redraws search results when they exist and the pending list is not flagged, otherwise
		// redraws a non-empty pending map. Only when neither applies and nothing reads as loading
		// does it restart the suggestion-and-request chain. isLoading() also reads true after
		// onError, because the error text is visible and the list hidden, so an error screen is
		// not reloaded here.
		if(mCards != null && !mCards.isEmpty() &&!isPendentListShown) {
			isPendentListShown = false;
			updateListFriends(mCards);
			isLoading(false);
		} else if(mCardsPendent != null && !mCardsPendent.isEmpty() && isPendentListShown) {
			isPendentListShown = true;
			updateListFriends(mCardsPendent);
		} else if(!isLoading()) {
			 //se estiver vazio cria tudo novamente
			listFriendsSuggestion();
		}
	}
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateStatusReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is written when both maps are empty, so the restore path then finds none of
		// these keys.
		if((mCards != null && mCards.size() > 0)
				|| (mCardsPendent != null && mCardsPendent.size() > 0)) {
			outState.putParcelable(
					"friend_list", Parcels.wrap(mFriends));
			outState.putParcelable(
					"friend_pendent_list", Parcels.wrap(mFriendsPendent));
			outState.putBoolean("is_pendent_list_shown", isPendentListShown);
			// Kept so that onCreateOptionsMenu can put the query back into the search view.
			outState.putString("search_text", mQuery);
		}
	}
	
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate and before onResume, so the maps rebuilt here let onResume
		// redraw without a network call.
		if(savedInstanceState != null) {
			mFriends = Parcels.unwrap(savedInstanceState.getParcelable("friend_list"));
			mFriendsPendent = Parcels.unwrap(savedInstanceState.getParcelable("friend_pendent_list"));
			mQuery = savedInstanceState.getString("search_text");
			isPendentListShown = savedInstanceState.getBoolean("is_pendent_list_shown");
			if(mFriends != null) {
				mCards = new LinkedHashMap<>();
				CardFriend card;
				for (Friend friend : mFriends) {
					// Each card takes its type from the parcelled Friend. The click listeners are
					// not part of the parcel, so they are attached again here: origin 2 for search
					// cards and origin 1 for pending cards.
					card = new CardFriend(this, friend, friend.getType());
					card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
						@Override
						public void onClick(CardFriend card, View view) {
							onIconClick(card, 2);
						}
					});
					card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
						@Override
						public void onClick(CardFriend card, View view) {
							onCardClick(card);
						}
					});
					mCards.put(card.getFriend().getId(), card);
				}
			}
			if(mFriendsPendent != null) {
				mCardsPendent = new LinkedHashMap<>();
				CardFriend card;
				for (Friend friend : mFriendsPendent) {
					card = new CardFriend(this, friend, friend.getType());
					card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
						@Override
						public void onClick(CardFriend card, View view) {
							onIconClick(card, 1);
						}
					});
					card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
						@Override
						public void onClick(CardFriend card, View view) {
							onCardClick(card);
						}
					});
					mCardsPendent.put(card.getFriend().getId(), card);
				}
			}
		}
	}
	
	public void setScreenComponents() {
		tvEmpty = (TextView) this.findViewById(R.id.tv_empty);
		pbLoading = (ProgressBar) this.findViewById(R.id.pb_loading);
		lvFriends = (ListView) this.findViewById(R.id.lv_friends_list);
		btnInviteFriends = (Button) this.findViewById(R.id.btn_invite_friends);
		// The button starts hidden, although setListeners still wires its click.
		btnInviteFriends.setVisibility(View.GONE);
	}

	public void setListeners() {
		// Clicks arrive in onClick below, which only handles the invite button.
		btnInviteFriends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_friends:
			Intent intent = new Intent(this, InviteFriendsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Solicita amizade a um usuario especifico de uma lista
	 */
	private void requestFriendship(String idUser, final CardFriend card, final int origin) {
		// origin is 1 for a card from the pending list and 2 for a card from the search results.
		// On success the card becomes type 4, so onIconClick will cancel on the next tap. A search
		// card stays in mCards, and a copy listening with origin 1 is added to the pending map so
		// it shows when the query is cleared. If the id is not in the map that matches origin,
		// only the type changes and the toast still appears.
		WSFunctions function = new WSFunctions(this, true, false, 0);
		WSResponseHandler handler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					String idFriend = card.getFriend().getId();
					card.setType(4);

					if(mCards.containsKey(idFriend) && origin == 2) {
						if(!Utils.containsFriend(mFriends, idFriend)) {
							mFriends.add(card.getFriend());
						}
						mCards.put(idFriend, card);
						// The copy gets its own icon listener with origin 1, so a tap on it from
						// the pending list goes down the pending branch.
						CardFriend c = new CardFriend(FriendSearchActivity.this, card);
						c.setOnIconClickListener(new CardFriend.OnIconClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onIconClick(card, 1);
							}
						});
						if(!Utils.containsFriend(mFriendsPendent, idFriend)) {
							mFriendsPendent.add(c.getFriend());
						}
						mCardsPendent.put(idFriend, c);
						isPendentListShown = false;
						updateListFriends(mCards);
					} else if(mCardsPendent.containsKey(idFriend) && origin == 1) {
						if(!Utils.containsFriend(mFriendsPendent, idFriend)) {
							mFriendsPendent.add(card.getFriend());
						}
						mCardsPendent.put(idFriend, card);
						isPendentListShown = true;
						updateListFriends(mCardsPendent);
					}
					adapter.notifyDataSetChanged();
					showToastLong(R.string.new_friend_sent_request);
				}
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					Toast.makeText(FriendSearchActivity.this, getString(R.string.error_message_connection),
							Toast.LENGTH_LONG).show();
				}
			}
		};
		
		function.requestFriendship(idUser, card.getFriend().getId(), handler);
		
	}
	
	/**
	 * Cancela solicitacao de amizade a um usuario especifico
	 */
	private void cancelRequestFriendship(String idUser, final CardFriend card, final int origin) {
		// On success the card becomes type 3, which onIconClick treats as "request again".
		// Cancelling from the search results also removes the user from both pending collections.
		// Cancelling from the pending list keeps the card there with type 3.
		WSFunctions function = new WSFunctions(this, true, false, 0);
		WSResponseHandler handler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					String idFriend = card.getFriend().getId();
					card.setType(3);

					if(mCards.containsKey(idFriend) && origin == 2) {
						if(!Utils.containsFriend(mFriends, idFriend)) {
							mFriends.add(card.getFriend());
						}
						mCards.put(idFriend, card);
						// The loop runs backwards so that removing an entry does not shift the
						// indices still to be visited.
						for (int i = mFriendsPendent.size() - 1; i >= 0; i--) {
							if(mFriendsPendent.get(i).getId().equalsIgnoreCase(idFriend)) {
								mFriendsPendent.remove(i);
							}
						}
						mCardsPendent.remove(idFriend);
						isPendentListShown = false;
						updateListFriends(mCards);
					} else if(mCardsPendent.containsKey(idFriend) && origin == 1) {
						if(!Utils.containsFriend(mFriendsPendent, idFriend)) {
							mFriendsPendent.add(card.getFriend());
						}
						mCardsPendent.put(idFriend, card);
						isPendentListShown = true;
						updateListFriends(mCardsPendent);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					Toast.makeText(FriendSearchActivity.this, getString(R.string.error_message_connection),
							Toast.LENGTH_LONG).show();
				}
			}
		};
		
		function.cancelRequestFriendship(idUser, card.getFriend().getId(), handler);
		
	}
	
	/**
	 * Atualiza lista de solicitações de amizades
	 * @param card Lista atualizada
	 */
	protected void updateListFriends(final LinkedHashMap<String, CardFriend> card) {
		// Posted to the UI thread because this is called from web response handlers as well as
		// lifecycle methods.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(adapter != null) {
					// Search results use the plain adapter without headers, and the pending list
					// uses the sectioned wrapper. Both wrap the same FriendAdapter, so the update
					// and notify calls below refresh whichever one is attached.
					if(!isPendentListShown) {
						lvFriends.setAdapter(adapter);
					} else {
						lvFriends.setAdapter(mSectionedAdapter);

					}
					adapter.update(card);
					mSectionedAdapter.notifyDataSetChanged();
					isLoading(false);
				}
			}
		});
	}
	
	/**
	 * Both states hide the empty or error text; only onError shows it.
	 */
	private void isLoading(boolean loading) {
		if(loading) {
			tvEmpty.setVisibility(View.INVISIBLE);
			pbLoading.setVisibility(View.VISIBLE);
			lvFriends.setVisibility(View.INVISIBLE);
		} else {
			tvEmpty.setVisibility(View.INVISIBLE);
			pbLoading.setVisibility(View.INVISIBLE);
			lvFriends.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isLoading() {
		// isShown also requires the parent views to be visible, so this reads true only while the
		// list is actually hidden and either the spinner or the message is on screen.
		return !lvFriends.isShown() &&
				(tvEmpty.isShown() || pbLoading.isShown());
	}
	
	private void onError(String msg) {
		pbLoading.setVisibility(View.INVISIBLE);
		lvFriends.setVisibility(View.INVISIBLE);
		
		tvEmpty.setText(msg);
		tvEmpty.setVisibility(View.VISIBLE);
	}
	
	//shows the pending list again when the query is cleared
	@Override
	public boolean onQueryTextChange(String s) {
		// Only a cleared query is handled here; typing does not search, and only onQueryTextSubmit
		// does. Clearing switches to a non-empty pending map and drops the search Friend list,
		// while mCards keeps its cards.
		if(TextUtils.isEmpty(s)) {
			if(mCardsPendent != null && !mCardsPendent.isEmpty() && !isPendentListShown) {
				isPendentListShown = true;
				updateListFriends(mCardsPendent);
				mFriends = new ArrayList<>();
			} 
			mQuery = s;//empty string
		}
		// Returning false leaves the SearchView's default handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		mSearchView.clearFocus();
		// Stored before the search so that the text is saved even if the screen is recreated while
		// the request is running.
		mQuery = s;
		searchNewFriends(s);
		KeyboardUtil.hideSoftKeyboard(tvEmpty);
		return false;
	}
	
	/**
	 * Lista recomendações de amigos
	 */
	private synchronized void listFriendsSuggestion() {
		// First step of the chain: suggestions, 20 per page, page 1. On success it calls
		// searchFriendRequests, which draws the list. On error it still calls searchFriendRequests,
		// so the requests load or an error message is shown.
		WSFunctions function = new WSFunctions(this, false, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					try {
						JSONObject jObject = wsData.getJSONObject("suggestion");
						ArrayList<Friend> friendsSuggestions = Friend.getListFromJSONObject(jObject);
						if(mFriendsPendent == null) {
							mFriendsPendent = new ArrayList<>();
						}
						if(mCardsPendent == null) {
							mCardsPendent = new LinkedHashMap<>();
						}
						// Suggestions are appended to whatever is already pending. The map keeps
						// one card per id, but the list keeps every entry it receives.
						mFriendsPendent.addAll(friendsSuggestions);
						CardFriend card;
						for (Friend friend : friendsSuggestions) {
							// Type 5 marks a suggestion; onIconClick handles it the same way as
							// type 3 and sends a request.
							card = new CardFriend(FriendSearchActivity.this, friend, 5);
							card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
								@Override
								public void onClick(CardFriend card, View view) {
									onIconClick(card, 1);
								}
							});
							card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
								@Override
								public void onClick(CardFriend card, View view) {
									onCardClick(card);
								}
							});
							mCardsPendent.put(card.getFriend().getId(), card);
						}
						isPendentListShown = true;
						searchFriendRequests();
					} catch (JSONException e) {
					    e.printStackTrace();
						FriendSearchActivity.this.onError(getString(R.string.error_message_connection));
					}
				}
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					searchFriendRequests();
				}
			}
		};
		function.listFriendsSuggestions(mUser.getId(), 20, 1, responseHandler);
	}
	
	/**
	 * Lista pessoas que solicitaram amizade ao usuario
	 */
	private synchronized void searchFriendRequests() {
		// The spinner starts here rather than in listFriendsSuggestion, so nothing changes on
		// screen while suggestions are being fetched.
		isLoading(true);
		WSFunctions function = new WSFunctions(this, false, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				try {
					if(!FriendSearchActivity.this.isDestroyed()) {
						JSONObject jObject = wsData.getJSONObject("friendsRequest"); 
						ArrayList<Friend> friendsRequests = Friend.getListFromJSONObject(jObject);
						if(mFriendsPendent == null) {
							mFriendsPendent = new ArrayList<>();
						}
						if(mCardsPendent == null) {
							mCardsPendent = new LinkedHashMap<>();
						}
						mFriendsPendent.addAll(friendsRequests);
						CardFriend card;
						for (Friend friend : friendsRequests) {
							// Requesters get type 4, the same type as a request the user sent, so
							// a tap on their icon goes to cancelRequestFriendship.
							card = new CardFriend(FriendSearchActivity.this, friend, 4);
							card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
								@Override
								public void onClick(CardFriend card, View view) {
									onIconClick(card, 1);
								}
							});
							card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
								@Override
								public void onClick(CardFriend card, View view) {
									onCardClick(card);
								}
							});
							// Requests are added after suggestions, so if a user is both, the
							// request card replaces the suggestion card but keeps the position
							// where the suggestion was first inserted.
							mCardsPendent.put(card.getFriend().getId(), card);
						}
						isPendentListShown = true;

						updateListFriends(mCardsPendent);
					}
				} catch (JSONException e) {
				    e.printStackTrace();
					FriendSearchActivity.this.onError(getString(R.string.error_message_connection));
				}
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					FriendSearchActivity.this.onError(getString(R.string.error_message_connection));
				}
			}
		};
		// Asks for up to 10000 requests on page 1 in one call; no further pages are requested.
		function.listFriendsRequest(mUser.getId(), 10000, 1, responseHandler);
	}
	
	/**
	 * Reads the status, id, name, score and photo extras; a missing status defaults to 0, which
	 * matches neither case and is ignored. Only the maps and lists change here; nothing is redrawn
	 * until the next updateListFriends call, for example from onResume.
	 */
	private BroadcastReceiver mUpdateStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra(Tag.FRIENDSHIP_STATUS.getDescription(), 0);
			String id = intent.getStringExtra(Tag.ID_AMIGO.getDescription());
			String fullName = intent.getStringExtra(Tag.NOME.getDescription());
			String score = intent.getStringExtra(Tag.SCORE.getDescription());
			String foto = intent.getStringExtra(Tag.FOTO.getDescription());

			Friend friend;
			CardFriend card;
			switch (status) {
				// Status 3: the user is removed from the pending collections, and any
				// search-result entry is marked type 3 and given a fresh card with origin 2
				// listeners.
				case 3: {
					friend = new Friend(id, foto, fullName, score, status);
					card = new CardFriend(FriendSearchActivity.this, friend, 3);
					if (mCardsPendent != null && mCardsPendent.containsKey(friend.getId())) {
						for (int i = 0; i < mFriendsPendent.size(); i++) {
							Friend f = mFriendsPendent.get(i);
							if(f.getId().equalsIgnoreCase(friend.getId())) {
								mFriendsPendent.remove(f);
							}
						}
						if(Utils.containsFriend(mFriendsPendent, id)) {
							mFriendsPendent.add(card.getFriend());
						}
						mCardsPendent.remove(id);
					}
					if(mCards != null && mCards.containsKey(friend.getId())) {
						for (int i = 0; i < mFriends.size(); i++) {
							Friend f = mFriends.get(i);
							if(f.getId().equalsIgnoreCase(friend.getId())) {
								f.setType(3);
							}
						}
						card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onIconClick(card, 2);
							}
						});
						card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onCardClick(card);
							}
						});
						if(!Utils.containsFriend(mFriends, id)) {
							mFriends.add(friend);
						}
						mCards.put(id, card);
					}
					break;
				}
				// Status 4: a pending card with origin 1 is added when the id is not present yet,
				// and any search-result entry is marked type 4 with a fresh origin 2 card.
				case 4: {
					friend = new Friend(id, foto, fullName, score, status);
					card = new CardFriend(FriendSearchActivity.this, friend, 4);
					if (!mCardsPendent.containsKey(friend.getId())) {
						card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onIconClick(card, 1);
							}
						});
						card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onCardClick(card);
							}
						});
						mFriendsPendent.add(friend);
						mCardsPendent.put(id, card);
					}
					if(mCards != null && mCards.containsKey(friend.getId())) {
						card = new CardFriend(FriendSearchActivity.this, friend, 4);
						for (int i = 0; i < mFriends.size(); i++) {
							Friend f = mFriends.get(i);
							if(f.getId().equalsIgnoreCase(friend.getId())) {
								f.setType(4);
							}
						}
						card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onIconClick(card, 2);
							}
						});
						card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
							@Override
							public void onClick(CardFriend card, View view) {
								onCardClick(card);
							}
						});
						if(!Utils.containsFriend(mFriends, id)) {
							mFriends.add(friend);
						}
						mCards.put(id, card);
					}
					break;
				}
			}
		}
	};

	/**
	 * Example: a search card of type 3 tapped with origin 2 sends a request and becomes type 4;
	 * the next tap cancels it and it goes back to type 3. A card of any other type does nothing.
	 */
	private void onIconClick(CardFriend card, int origin) {
		if (card.getType() == 3 || card.getType() == 5) {
			requestFriendship(mUser.getId(), card, origin);
		} else if (card.getType() == 4) {
			cancelRequestFriendship(mUser.getId(), card, origin);
		}
	}
	
	/**
	 * Opens the profile screen, passing the friend's id and name as extras under the same Tag keys
	 * the broadcast uses.
	 */
	private void onCardClick(CardFriend card) {
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra(Tag.ID_AMIGO.getDescription(), card.getFriend().getId());
		intent.putExtra(Tag.NOME.getDescription(), card.getFriend().getName());
		startActivity(intent);
	}
	
	/**
	 * Procura por usuarios
	 * @param pattern Texto a ser procurado
	 */
	private synchronized void searchNewFriends(String pattern) {
		// Results replace mFriends and mCards entirely, and each card is type 3 with origin 2
		// listeners. An empty result shows the no-result message instead of the list.
		isLoading(true);
		WSFunctions function = new WSFunctions(this, false, false, 0);
		WSResponseHandler responseHandler = new WSResponseHandler() {

			@Override
			public void onSuccess(JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					try {
						JSONObject jObject = wsData.getJSONObject("users");
						mFriends = Friend.getListFromJSONObject(jObject);
						mCards = new LinkedHashMap<>();
						CardFriend card;
						for (Friend friend : mFriends) {
							card = new CardFriend(FriendSearchActivity.this, friend, 3);
							card.setOnIconClickListener(new CardFriend.OnIconClickListener() {
								@Override
								public void onClick(CardFriend card, View view) {
									onIconClick(card, 2);
								}
							});
							card.setOnCardClickListener(new CardFriend.OnCardClickListener() {
								@Override
								public void onClick(CardFriend card, View view) {
									onCardClick(card);
								}
							});
							mCards.put(card.getFriend().getId(), card);
						}
						isPendentListShown = false;
						if (mCards != null && mCards.size() > 0) {
							updateListFriends(mCards);
						} else {
							FriendSearchActivity.this.onError(getString(R.string.error_no_result_friends));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						FriendSearchActivity.this.onError(getString(R.string.error_message_connection));
					}
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(!FriendSearchActivity.this.isDestroyed()) {
					FriendSearchActivity.this.onError(getString(R.string.error_message_connection));
				}
			}
		};
		// Asks for up to 100 users on page 1 for the submitted text.
		function.searchNewFriends(mUser.getId(), pattern, 100, 1, responseHandler);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            mSearchView.clearFocus();
            mSearchView.setOnQueryTextListener(this);
        }
        if(!TextUtils.isEmpty(mQuery)) {
        	// The false argument puts the restored text back into the view without submitting it,
        	// so no new search runs; the list comes from the restored state instead.
        	mSearchView.setQuery(mQuery, false);
        } else {
        	// The custom title is set only when there is no query to show.
        	setActionbarTitleCustomFont(getString(R.string.title_search));
        }
        
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn;
		
		switch (item.getItemId()) {
	        case android.R.id.home:
	            // The up arrow behaves like the back button, and false is returned for it.
	            onBackPressed();
	            toReturn = false;
				break;

			default:
				toReturn = super.onOptionsItemSelected(item);
				break;
		} 
		
		return toReturn;
	}
	
}
