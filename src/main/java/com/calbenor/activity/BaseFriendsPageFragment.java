/*
 * Base fragment for the friend list pages. It keeps each Friend in mFriends and its card in
 * mCards, keyed by friend id, and FriendAdapter always renders the card map. Subclasses change the
 * behaviour through hooks: the header, buttons on each card, the bundle key, and listFriends. On
 * resume the cards are pushed to the adapter, or the loading state is shown and listFriends is
 * asked for data. The friends are saved through Parceler, and on restore the cards are rebuilt
 * with click handlers that open ProfileActivity.
 */
package com.calbenor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.R;
import com.google.android.gms.ads.AdView;
import com.calbenor.activity.adapter.FriendAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Friend;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.parceler.Parcels;

public class BaseFriendsPageFragment extends BaseFragment {
	/**
	 * Default save key. Subclasses override getBundleFriendsKey so each page stores its friends
	 * under its own key.
	 */
	private static final String BASE_FRIENDS_KEY = "base_friends";

	private View view;
	protected AdView adView;

	private TextView tvError;
	private ProgressBar pbContent;
	private LinearLayout llContent;
	private LoadMoreListView lmlFriends;

	protected ArrayList<Friend> mFriends;
	/**
	 * A LinkedHashMap keeps insertion order, so cards appear in the order the friends were added.
	 */
	protected LinkedHashMap<String, CardFriend> mCards;
	protected FriendAdapter adapter;

	/**
	 * hasCounter is read only when the adapter is built in onCreateView. A subclass must set it
	 * before that for it to take effect.
	 */
	protected boolean hasCounter = false;

	private View headerView;
	private View btFindFriends;

	protected String idUser, language;
	private SharedPreferences prefs;

	/*************************************************************
	 * Ciclo de Vida do Fragment
	 ****************************************************************/

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_base_friends, container, false);
		// The header is inflated on its own, because setScreenComponents looks up the find-friends
		// button inside it.
		headerView = inflater.inflate(R.layout.view_header_list_friends, null, false);
		setScreenComponents();
		setListeners();
		setupInitialListview();

		// Missing preferences give an empty user id and the language "pt_BR".
		prefs = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
		idUser = prefs.getString(Tag.ID_USER.getDescription(), "");
		language = prefs.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");
		// The progress bar stays up until updateListFriends or addFriend switches to the content.
		isLoading(true);

		return view;
	}

	public void addFriend(final CardFriend card) {
		// A friend whose id is already listed is ignored, so repeated adds do not duplicate cards.
		if (!Utils.containsFriend(mFriends, card.getFriend().getId())) {
			// The first card added while the content is hidden ends the loading state.
			if (!llContent.isShown()) {
				isLoading(false);
			}
			mFriends.add(card.getFriend());
			mCards.put(card.getFriend().getId(), card);
			adapter.update(mCards);
		}
	}
	
	@Override
	protected AdView getAdsView(){
		return this.adView;
	}

	/**
	 * The list is searched with a case-insensitive id match, but the card is removed from the map
	 * by exact key.
	 */
	public void removeFriend(final String idFriend) {
		for (int i = 0; i < mFriends.size(); i++) {
			final Friend f = mFriends.get(i);
			if (f.getId().equalsIgnoreCase(idFriend)) {
				mFriends.remove(f);
			}
		}
		mCards.remove(idFriend);
		adapter.update(mCards);
	}

	protected void updateListFriends(final LinkedHashMap<String, CardFriend> card) {
		if (isAdded()) {
			// The adapter update is posted to the UI thread, so background code can call this
			// method. It is skipped once the fragment is detached or before the adapter exists.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (adapter != null) {
						adapter.update(card);
						isLoading(false);
					}
				}
			});
		}
	}

	/**
	 * The base version only re-renders the cards it already has. Subclasses that load friends
	 * override it.
	 */
	protected void listFriends() {
		updateListFriends(mCards);
	}

	protected void isLoading(final boolean isLoading) {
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

	protected void onLoadingError(final String msg) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.INVISIBLE);
		tvError.setText(msg);
		tvError.setVisibility(View.VISIBLE);

	}

	protected boolean setHeaderViewFindFriends() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if ((mCards != null) && (mCards.size() != 0)) {
			updateListFriends(mCards);
			// On the friend-request page, the parent's badge shows the number of cards; for
			// example, three pending cards give "3".
			if (isAdded() && (mCards != null) && (this instanceof FriendsPageRequestInFragment)) {
				((FriendsFragment) this.getParentFragment()).setRequestBadge(String.valueOf(mCards.size()));
			}
		} else {
			// With no cards yet, the page shows loading and asks listFriends for data.
			isLoading(true);
			listFriends();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Friends are saved only when at least one card exists; an empty page saves nothing.
		if ((mCards != null) && (mCards.size() > 0)) {
			outState.putParcelable(this.getBundleFriendsKey(), Parcels.wrap(mFriends));
		}
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// This runs after onCreateView, so mCards is replaced by a new map that the adapter
			// does not yet hold. The rebuilt cards are handed to the adapter in onResume through
			// updateListFriends.
			mFriends = (ArrayList<Friend>) Parcels.unwrap(savedInstanceState.getParcelable(this.getBundleFriendsKey()));
			if (mFriends != null) {
				mCards = new LinkedHashMap<String, CardFriend>();
				for (final Friend friend : mFriends) {
					final CardFriend card = new CardFriend(getActivity(), friend, friend.getType());
					// Restored cards carry their own click handler, which opens the same profile
					// screen as a list-item tap.
					card.setOnCardClickListener(new CardFriend.OnCardClickListener() {

						@Override
						public void onClick(final CardFriend card, final View view) {
							final Intent intent = new Intent(getActivity(), ProfileActivity.class);
							intent.putExtra(Tag.ID_AMIGO.getDescription(), card.getFriend().getId());
							intent.putExtra(Tag.NOME.getDescription(), card.getFriend().getName());
							startActivity(intent);
						}
					});
					mCards.put(card.getFriend().getId(), card);
				}
			}
		}
	}

	/************************************************************************
	 * Configuração e Customização do ListView Inicial
	 **************************************************************************/

	private void setupInitialListview() {
		// Cards start as an empty map that is shared with the adapter, so addFriend and
		// removeFriend edit the same map the adapter renders.
		mCards = new LinkedHashMap<String, CardFriend>();

		adapter = new FriendAdapter((BaseActionBarActivity) getActivity(), mCards, hasCounter, showButtonsCarditem());
		// The header is attached only when a subclass returns true from setHeaderViewFindFriends.
		if (setHeaderViewFindFriends()) {
			lmlFriends.setHeaderView(headerView);
		}
		lmlFriends.setAdapter(adapter);

		lmlFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The item is taken from the parent's adapter and cast to CardFriend, and its
				// friend id and name are passed to ProfileActivity.
				final CardFriend card = (CardFriend) parent.getAdapter().getItem(position);
				final Intent intent = new Intent(getActivity(), ProfileActivity.class);
				intent.putExtra(Tag.ID_AMIGO.getDescription(), card.getFriend().getId());
				intent.putExtra(Tag.NOME.getDescription(), card.getFriend().getName());
				startActivity(intent);
			}
		});
	}

	public void setScreenComponents() {
		lmlFriends = (LoadMoreListView) view.findViewById(R.id.lml_friends);
		tvError = (TextView) view.findViewById(R.id.tv_error);
		pbContent = (ProgressBar) view.findViewById(R.id.pb_content);
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		// The find-friends button lives in the header, and its listener is set even when the
		// header is never attached.
		btFindFriends = headerView.findViewById(R.id.bt_find_friends);
		adView = (AdView) view.findViewById(R.id.adView);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bt_find_friends:
			startActivity(new Intent(getActivity(), SuggestFriendsActivity.class));
			break;
		}
	}

	public void setListeners() {
		btFindFriends.setOnClickListener(this);
	}

	protected String getBundleFriendsKey() {
		return BASE_FRIENDS_KEY;
	}

	protected boolean showButtonsCarditem() {
		return false;
	}

	

}
