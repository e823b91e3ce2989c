/*
 * Shows one list of friend cards, built either from Facebook friends that can be invited when a
 * Facebook session is open or from the server's friend suggestions, and lets the user send or
 * cancel friend requests, open a profile or send a Facebook invite. onResume picks the source: it
 * asks the Facebook manager for invitable friends the first time, falls back to server suggestions
 * when that list comes back empty, and otherwise rebuilds cards from the lists it already holds.
 * Both lists go through the saved instance state, so a recreated activity rebuilds its cards
 * instead of fetching again. populateListView turns a list into a map of cards and hands it to the
 * single shared adapter. Request actions change a card's type in place, and a local broadcast
 * receiver updates the type of matching server cards.
 */
package com.calbenor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbenor.activity.adapter.FriendAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.facebook.FacebookManager;
import com.calbenor.facebook.listener.FacebookInvitableFriendListener;
import com.calbenor.facebook.listener.FacebookInviteListener;
import com.calbenor.model.Friend;
import com.calbenor.model.User;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class SuggestFriendsActivity extends BaseActionBarActivity {

	// origem da lista de cards
	private static final int FRIEND = 1;
	private static final int FACEBOOK = 2;

	// tipos de card
	private static final int NOT_FRIEND = 3;
	/**
	 * These card type values are compared with the type that server friends carry and with the
	 * status extra of the update broadcast, so they have to stay in step with those codes.
	 */
	private static final int FRIEND_PENDING = 4;
	private static final int FRIEND_REQUEST = 5;
	/**
	 * INVITABLE is given only to cards built from Facebook friends, and onIconClick has no case
	 * for it, so tapping the icon of such a card does nothing.
	 */
	private static final int INVITABLE = 6;

	private TextView mError, mSuggestedError;
	private ProgressBar mProgress, mSuggestedProgress;
	private RelativeLayout mContent;
	private FrameLayout mSuggestedContent;
	private ListView mFriendListView;

	private View mFBLoginView;
	private LinearLayout mBtnFBLogin;

	/**
	 * Id of the signed-in user, read in onCreate and restored from saved state; it is passed to
	 * every friendship request.
	 */
	private String idUser;

	private FriendAdapter mFriendAdapter;
	private ArrayList<Friend> mFriendList = new ArrayList<Friend>();// lista de recomendação de amigos do server
	/**
	 * Null means the Facebook friends were never loaded, while empty means they were loaded and
	 * none came back; onResume relies on this difference to choose between fetching and falling
	 * back.
	 */
	private ArrayList<Friend> mFriendFacebookList;
	/**
	 * Keyed by the friend's server id, which is the key the broadcast receiver uses to find a
	 * card.
	 */
	private LinkedHashMap<String, CardFriend> mFriendMap = new LinkedHashMap<String, CardFriend>();// lista de recomendação de amigos do server
	/**
	 * Keyed by the Facebook request id, the same value later passed to sendInvite.
	 */
	private LinkedHashMap<String, CardFriend> mFriendFacebookMap = new LinkedHashMap<String, CardFriend>();// lista de amigos do facebook

	private FacebookManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_friend);

		// The manager must exist before setListeners, which registers the invitable-friends
		// callback on it.
		this.mManager = new FacebookManager(this);

		idUser = User.getSharedUser().getId();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.title_suggest_friends);

		// Views are looked up before listeners and the adapter are attached to them.
		setScreenComponents();
		setListeners();

		// popula o adapter com uma lista vazia de Card Amigos
		mFriendAdapter = new FriendAdapter(this, mFriendMap);
		// The adapter starts with the empty mFriendMap; later maps reach it through update in
		// populateListView.
		mFriendListView.setAdapter(mFriendAdapter);
		// Registered here and unregistered in onDestroy, so the receiver also gets status updates
		// while this screen is paused behind another one.
		LocalBroadcastManager.getInstance(SuggestFriendsActivity.this).registerReceiver(mUpdateStatusReceiver, new IntentFilter(Tag.EVENT_UPDATE_FRIENDSHIP_STATUS.getDescription()));
	}

	@Override
	protected void onResume() {
		super.onResume();

		mManager.onResume();
		if (mManager.getSession() != null && mManager.getSession().isOpened()) {// se estiver logado com facebook
			if (mFriendFacebookList == null) {// se a lista de amigos do facebook nunca tiver sido carregada, carrega
				mManager.getInvitableFriends();
				// The main progress bar stays up until the invitable-friends callback calls
				// setLoading(false) or onLoadingError.
				setLoading(true);
			} else if (mFriendFacebookList.isEmpty() && mFriendList.isEmpty()) {
				// With no invitable friends, the server suggestions are fetched and shown instead.
				listFriendsSuggestion();
				setSuggestedLoading(true);
			} else if (mFriendFacebookList.isEmpty()) {// se a lista de amigos do facebook estiver vazia
				// The map is replaced so cards from an earlier resume are dropped;
				// populateListView fills this new map from mFriendList and passes it to the
				// adapter.
				mFriendMap = new LinkedHashMap<String, CardFriend>();
				// On older platform versions ListView does not allow a header to be added once an
				// adapter is set. The adapter is therefore detached, the header added once, and
				// the adapter attached again.
				if (mFriendListView.getHeaderViewsCount() == 0) {
					mFriendListView.setAdapter(null);
					mFriendListView.addHeaderView(getHeaderView());
					mFriendListView.setAdapter(mFriendAdapter);
				}
				populateListView(FRIEND);
			} else {
				// Facebook cards are rebuilt into a fresh map, and the list is shown without
				// another request.
				mFriendFacebookMap = new LinkedHashMap<String, CardFriend>();
				populateListView(FACEBOOK);
				setSuggestedLoading(false);
			}
		} else {
			// An empty list counts as not loaded, so a resume after an empty server answer asks
			// the server again.
			if (mFriendList.isEmpty()) {// se a lista de amigos nunca tiver sido carregada
				listFriendsSuggestion();
				setSuggestedLoading(true);
			} else {
				// popula a lista de entrada com a lista do server de recomendação
				mFriendMap = new LinkedHashMap<String, CardFriend>();
				if (mFriendListView.getHeaderViewsCount() == 0) {
					mFriendListView.setAdapter(null);
					mFriendListView.addHeaderView(getHeaderView());
					mFriendListView.setAdapter(mFriendAdapter);
				}
				populateListView(FRIEND);
				if (mManager.getSession() != null) {
					setLoading(false);
				}
			}
		}
	}

	/**
	 * The origin is captured here, so a card click opens a profile for server cards and sends an
	 * invite for Facebook cards. An icon click depends only on the card's current type.
	 */
	private void setDefaultCardListener(final CardFriend cardFriend, final int origin) {
		cardFriend.setOnIconClickListener(new CardFriend.OnIconClickListener() {
			@Override
			public void onClick(CardFriend card, View v) {
				onIconClick(card);
			}
		});

		cardFriend.setOnCardClickListener(new CardFriend.OnCardClickListener() {
			@Override
			public void onClick(CardFriend card, View v) {
				onCardClick(card, origin);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onRestoreInstanceState runs before onResume, so the restored lists are in place when
		// onResume decides whether to fetch.
		outState.putString("id_user", idUser);
		outState.putParcelable("friend_lit", Parcels.wrap(mFriendList));
		outState.putParcelable("friend_facebook_lit", Parcels.wrap(mFriendFacebookList));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			idUser = savedInstanceState.getString("id_user");
			mFriendList = Parcels.unwrap(savedInstanceState.getParcelable("friend_lit"));
			mFriendFacebookList = Parcels.unwrap(savedInstanceState.getParcelable("friend_facebook_lit"));
		}
	}

	public void setScreenComponents() {
		mFriendListView = (ListView) findViewById(R.id.lvSList);
		mContent = (RelativeLayout) findViewById(R.id.flContent);
		mProgress = (ProgressBar) findViewById(R.id.pbContentProgress);
		mError = (TextView) findViewById(R.id.tvContentError);

		mSuggestedContent = (FrameLayout) findViewById(R.id.flSuggestedContent);
		mSuggestedProgress = (ProgressBar) findViewById(R.id.pbSuggestedProgress);
		mSuggestedError = (TextView) findViewById(R.id.tvSuggestedError);

		mFBLoginView = findViewById(R.id.vFBLoginView);

		// The login button lives inside the included login view and is looked up through it.
		mBtnFBLogin = (LinearLayout) mFBLoginView.findViewById(R.id.btn_fb_login);
	}

	public void setListeners() {
		// The activity itself handles the click in onClick.
		mBtnFBLogin.setOnClickListener(this);

		mManager.setOnInvitableFriendsListener(new FacebookInvitableFriendListener() {
			@Override
			public void onSuccess(List<Profile> friends) {
				// A list is created even when no friends arrive, so afterwards it is non-null and
				// onResume stops refetching.
				mFriendFacebookList = new ArrayList<Friend>();
				if (friends != null && !friends.isEmpty()) {
					for (Profile profile : friends) {
						Friend friend = new Friend(profile);
						mFriendFacebookList.add(friend);
					}

					populateListView(FACEBOOK);
					setLoading(false);
				} else if (mFriendList.isEmpty()) {
					// With no invitable friends, the server suggestions are fetched and shown instead.
					listFriendsSuggestion();
					setSuggestedLoading(true);
				} else {
					// Server suggestions already held are shown without a new request.
					populateListView(FRIEND);
					setSuggestedLoading(false);
				}
			}

			@Override
			public void onError(String reason) {
				// A null or empty reason is replaced by a generic message inside onLoadingError.
				onLoadingError(reason);
			}
		});
	}

	/**
	 * Builds one card per friend in the chosen list, attaches listeners, and stores the cards in
	 * the member map for that origin. The local map starts empty, so an unknown origin or an empty
	 * list leaves the adapter showing what it had. Example: server friends with ids a, b and a
	 * give two entries; the second a replaces the first card but keeps its first position.
	 */
	private void populateListView(int origin) {
		LinkedHashMap<String, CardFriend> cards = new LinkedHashMap<String, CardFriend>();
		switch (origin) {
			case FRIEND:
				for (Friend f : mFriendList) {
					// Server cards take their type from the friend, while Facebook cards are
					// always INVITABLE.
					CardFriend cardFriend = new CardFriend(SuggestFriendsActivity.this, f, f.getType());
					setDefaultCardListener(cardFriend, FRIEND);
					mFriendMap.put(cardFriend.getFriend().getId(), cardFriend);
				}
				cards = mFriendMap;
				break;

			case FACEBOOK:
				for (Friend f : mFriendFacebookList) {
					CardFriend cardFriend = new CardFriend(SuggestFriendsActivity.this, f, INVITABLE);
					setDefaultCardListener(cardFriend, FACEBOOK);
					mFriendFacebookMap.put(cardFriend.getFriend().getFacebookRequestId(), cardFriend);
				}
				cards = mFriendFacebookMap;
				break;

			default:
				break;
		}

		// Only a non-empty map reaches the adapter.
		if (!cards.isEmpty()) {
			mFriendAdapter.update(cards);
		}
	}

	/**
	 * The Facebook login button is hidden in both states.
	 */
	protected void setLoading(boolean isLoading) {
		if (isLoading) {
			mProgress.setVisibility(View.VISIBLE);
			mFriendListView.setVisibility(View.GONE);
			mBtnFBLogin.setVisibility(View.GONE);
			mError.setVisibility(View.GONE);
		} else {
			mProgress.setVisibility(View.GONE);
			mFriendListView.setVisibility(View.VISIBLE);
			mBtnFBLogin.setVisibility(View.GONE);
			mError.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty reason is swapped for the generic message by one recursive call. The whole content
	 * container is hidden, not just the list.
	 */
	protected void onLoadingError(String erro) {
		if (!TextUtils.isEmpty(erro)) {
			mError.setText(erro);
			mProgress.setVisibility(View.GONE);
			mContent.setVisibility(View.GONE);
			mError.setVisibility(View.VISIBLE);
		} else {
			onLoadingError(getString(R.string.alert_error_try_again));
		}
	}

	/**
	 * Controls the suggestion area, which has its own progress bar and error text, separately from
	 * the main one.
	 */
	private void setSuggestedLoading(boolean isLoading) {
		if (isLoading) {
			mSuggestedError.setVisibility(View.GONE);
			mSuggestedProgress.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mFriendListView.setVisibility(View.GONE);
		} else {
			mSuggestedError.setVisibility(View.GONE);
			mSuggestedProgress.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			mFriendListView.setVisibility(View.VISIBLE);
		}
	}

	private void onSuggestedError(String erro) {
		mSuggestedError.setVisibility(View.VISIBLE);
		mSuggestedProgress.setVisibility(View.GONE);
		mFriendListView.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(erro)) {
			mSuggestedError.setText(erro);
		} else {
			mSuggestedError.setText(R.string.alert_error_try_again);
		}
	}

	/**
	 * NOT_FRIEND and FRIEND_REQUEST both send a request, and FRIEND_PENDING cancels one; the other
	 * types are ignored.
	 */
	private void onIconClick(CardFriend c) {
		int type = c.getType();
		switch (type) {
			case NOT_FRIEND:
			case FRIEND_REQUEST:
				requestFriendship(idUser, c);
				break;
			case FRIEND_PENDING:
				cancelRequestFriendship(idUser, c);
				break;
			default:
				break;
		}
	}

	private void onCardClick(final CardFriend c, int origin) {
		switch (origin) {
			case FRIEND:
				Intent intent = new Intent(this, ProfileActivity.class);
				intent.putExtra(Tag.ID_AMIGO.getDescription(), c.getFriend().getId());
				intent.putExtra(Tag.NOME.getDescription(), c.getFriend().getName());
				startActivity(intent);
				break;

			case FACEBOOK:
				// The invite listener is set again before each invite, replacing the earlier one,
				// so its callback refers to this card.
				mManager.setOnInviteListener(new FacebookInviteListener() {
					@Override
					public void onSuccess(List<String> invitedFriends, final String requestId) {
						WSFunctions function = new WSFunctions(SuggestFriendsActivity.this, true, false, 0);
						WSResponseHandler handler = new WSResponseHandler() {
							@Override
							public void onError(JSONObject wsMessages, JSONObject wsData) {
								if (!isDestroyed()) {
									onSuggestedError(WSUtils.getMessagesWS(SuggestFriendsActivity.this, wsMessages));
								}
							}

							@Override
							public void onSuccess(JSONObject wsData) {
								if (!isDestroyed()) {
									showToastLong(getString(R.string.alert_request_friendship) + "\n" + getString(R.string.alert_wait_response));
								}
							}
						};
						// Only the first invited id is sent to the server, together with the
						// card's name and the invite request id.
						function.facebookRequestFriendship(idUser, invitedFriends.get(0), c.getFriend().getName(), requestId, handler);
					}

					@Override
					public void onError(final String reason) {
						// An empty or null reason shows no toast.
						if (reason != null && reason.length() > 0) {
							showToastLong(reason);
						}
					}
				});
				mManager.sendInvite(c.getFriend().getFacebookRequestId(), getString(R.string.app_message_facebook_invite));
				break;

			default:
				break;
		}
	}

	/**
	 * Lista as sugestões de amigos do usuário
	 */
	private synchronized void listFriendsSuggestion() {
		WSFunctions function = new WSFunctions(this, false, false, 0);
		WSResponseHandler handler = new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				if (!isDestroyed()) {
					try {
						// A missing "suggestion" key throws, which the catch below turns into the
						// generic error.
						JSONObject jObject = wsData.getJSONObject("suggestion");

						// The result replaces the held list; a null or empty result shows the
						// no-suggestions message instead.
						mFriendList = Friend.getListFromJSONObject(jObject);
						if (mFriendList != null && mFriendList.size() > 0) {
							if (mFriendListView.getHeaderViewsCount() == 0) {
								mFriendListView.setAdapter(null);
								mFriendListView.addHeaderView(getHeaderView());
							}
							// Unlike onResume, the adapter is attached again here even when the
							// header already exists.
							mFriendListView.setAdapter(mFriendAdapter);
							populateListView(FRIEND);
							setSuggestedLoading(false);
						} else {
							onSuggestedError(getString(R.string.alert_suggioned_friends));
						}
					} catch (Exception e) {
						e.printStackTrace();
						onSuggestedError(getString(R.string.alert_error_try_again));
					}
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isDestroyed()) {
					onSuggestedError(WSUtils.getMessagesWS(SuggestFriendsActivity.this, wsMessages));
				}
			}
		};

		function.listFriendsSuggestions(idUser, 200, 1, handler);
	}

	/**
	 * A new header view is built on each call; callers add it only when the list has no header
	 * yet.
	 */
	private View getHeaderView() {
		TextView tvHeader = new TextView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		tvHeader.setLayoutParams(params);
		tvHeader.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_small), getResources().getDimensionPixelSize(R.dimen.padding_extra_extra_small),
				getResources().getDimensionPixelSize(R.dimen.padding_small), getResources().getDimensionPixelSize(R.dimen.padding_extra_extra_small));
		tvHeader.setBackgroundColor(getResources().getColor(R.color.black_overlay));
		tvHeader.setText(R.string.header_list_friends_suggestions);
		return tvHeader;
	}

	/**
	 * Realiza uma solicitação para se tornar amigo de outro usuário
	 *
	 * @param idUser id do usuário
	 * @param card   card do amigo
	 */
	private void requestFriendship(String idUser, final CardFriend card) {
		WSFunctions function = new WSFunctions(SuggestFriendsActivity.this, true, false, 0);
		WSResponseHandler handler = new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				if (!isDestroyed()) {
					// Example: a NOT_FRIEND card is tapped, the request succeeds, and the card
					// becomes FRIEND_PENDING, so the next tap cancels the request and sets it back
					// to NOT_FRIEND.
					card.setType(FRIEND_PENDING);// muda o tipo para - cancelar solicitação
					mFriendAdapter.notifyDataSetChanged();
					showToastLong(R.string.alert_request_friendship);
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isDestroyed()) {
					Toast.makeText(SuggestFriendsActivity.this, getString(R.string.alert_error_try_again), Toast.LENGTH_LONG).show();
				}
			}
		};

		function.requestFriendship(idUser, card.getFriend().getId(), handler);
	}

	/**
	 * Cancela uma solicitação de amizade enviada a outro usuário
	 *
	 * @param idUser id do usuário
	 * @param card   card do amigo
	 */
	private void cancelRequestFriendship(String idUser, final CardFriend card) {
		WSFunctions function = new WSFunctions(SuggestFriendsActivity.this, true, false, 0);
		WSResponseHandler handler = new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				if (!isDestroyed()) {
					card.setType(NOT_FRIEND);// muda o tipo para - solicitar
					mFriendAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isDestroyed()) {
					Toast.makeText(SuggestFriendsActivity.this, getString(R.string.alert_error_try_again), Toast.LENGTH_LONG).show();
				}
			}
		};

		function.cancelRequestFriendship(idUser, card.getFriend().getId(), handler);
	}

	@Override
	public void onClick(View v) {
		// Only the Facebook login button is handled; it triggers the same invitable-friends fetch
		// as the first resume with an open session.
		switch (v.getId()) {
			case R.id.btn_fb_login:
				mManager.getInvitableFriends();
				setLoading(true);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Goes back and still lets the base class see the item.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Atualiza o status de amizade dos cards da lista
	 */
	private BroadcastReceiver mUpdateStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing status defaults to 0, which matches no case, so no card changes.
			int status = intent.getIntExtra(Tag.FRIENDSHIP_STATUS.getDescription(), 0);
			String id = intent.getStringExtra(Tag.ID_AMIGO.getDescription());

			switch (status) {
				case NOT_FRIEND:
					// Only server-suggestion cards are searched; Facebook cards are keyed by
					// request id and would never match.
					if (mFriendMap != null && mFriendMap.containsKey(id)) {
						mFriendMap.get(id).setType(NOT_FRIEND);
					}
					break;

				case FRIEND_PENDING:
					if (mFriendMap != null && mFriendMap.containsKey(id)) {
						mFriendMap.get(id).setType(FRIEND_PENDING);
					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(SuggestFriendsActivity.this).unregisterReceiver(mUpdateStatusReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also handed to the Facebook manager.
		mManager.onActivityResult(requestCode, resultCode, data);
	}
}
