/*
 * Backs a ListView of friend cards built from an ordered map of CardFriend entries, with an
 * optional leading row that shows the friend total. When the counter row is on, row positions are
 * shifted by one, and getItem, getItemId and getView all apply that same shift to index into a
 * list copied from the map's values. Each card's type picks its secondary text, its right-hand
 * icon and what tapping that icon does. For two types, that tap opens a popup menu of actions.
 * Choosing the duel action stores an intent and asks the shared VerifierController to verify; the
 * listener registered in the constructor starts that intent only once verification succeeds.
 */
package com.calbenor.activity.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.R;
import com.calbenor.activity.FriendsOfFriendActivity;
import com.calbenor.activity.MultiplayerQuizCategoriesActivity;
import com.calbenor.activity.ProfileActivity;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.VerifierController;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.ColorFilteredStateDrawable;
import com.calbenor.model.Friend;
import com.calbenor.model.Player;
import com.calbenor.model.ui.CardFriend;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.helper.ChatHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.parceler.Parcels;

public class FriendAdapter extends BaseAdapter {

	/**
	 * The insertion order of this map defines the row order. The adapter keeps its own copy,
	 * filled by putAll in the constructor and replaced wholesale in update.
	 */
	private LinkedHashMap<String, CardFriend> mMap = new LinkedHashMap<String, CardFriend>();
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Set by duelFriend just before verification is requested and read later by
	 * onDuelFriendActionListener, so the pending duel is still available when the verify result
	 * arrives. Only the latest duel request is kept.
	 */
	private Intent duelFriendIntent;
	private VerifierController verifierController;
	private boolean hasCounter;
	/**
	 * Points to the most recently created counter row, so changeCounterText can refresh the total
	 * without a rebind.
	 */
	private TextView tvCounter;
	private DisplayImageOptions imageRoundedOptions;
	private boolean showCustomButtons;

	private BaseActionBarActivity mActivity;

	/**
	 * Called by the VerifierController for the MULTI_PLAYER action registered in the constructor.
	 * The destroyed check keeps a late verification result from starting an activity on a finished
	 * host.
	 */
	private VerifierActionListener onDuelFriendActionListener = new VerifierActionListener() {
		@Override
		public void onVerify(VerifierStatus verifierStatus) {
			if (verifierStatus.isVerified()) {
				if (!mActivity.isDestroyed() && duelFriendIntent != null) {
					mActivity.startActivity(duelFriendIntent);
				}
			}
		}
	};

	/**
	 * Caches each row's child views so getView avoids repeated findViewById calls. FriendsAdapter
	 * reuses FriendCardHolder with the same cell_card_friend layout.
	 */
	public static class Holder {
		public static class FriendCardHolder {
			ImageView ivPhoto;
			TextView tvName;
			TextView tvQis;
			ImageView ivIcon;
			View ivLine;
			View ivLineFull;
			LinearLayout llContainerButtons;
			Button btAccept;
			Button btRefuse;

			public FriendCardHolder(View view) {
				this.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
				this.tvName = (TextView) view.findViewById(R.id.tv_name);
				this.tvQis = (TextView) view.findViewById(R.id.tv_qis);
				this.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
				this.ivLine = (View) view.findViewById(R.id.iv_line);
				this.ivLineFull = (View) view.findViewById(R.id.iv_line_full);
				this.llContainerButtons = (LinearLayout) view.findViewById(R.id.linearlayout_container_buttons);
				this.btAccept = (Button) view.findViewById(R.id.bt_accept);
				this.btRefuse = (Button) view.findViewById(R.id.bt_refuse);
			}
		}

		public static class CounterHolder {
			TextView tvCounter;

			public CounterHolder(TextView view) {
				this.tvCounter = view;
			}
		}
	}

	/**
	 * The two-argument form turns the counter row off and leaves the custom buttons hidden.
	 */
	public FriendAdapter(BaseActionBarActivity context, LinkedHashMap<String, CardFriend> map) {
		this(context, map, false);
	}

	public FriendAdapter(BaseActionBarActivity activity, LinkedHashMap<String, CardFriend> map, boolean hasCounter, boolean showCustomButtons) {
		this(activity, map, hasCounter);
		this.showCustomButtons = showCustomButtons;
	}

	public FriendAdapter(BaseActionBarActivity activity, LinkedHashMap<String, CardFriend> map, boolean hasCounter) {
		this.mActivity = activity;
		this.mMap.putAll(map);
		this.hasCounter = hasCounter;

		this.mLayoutInflater = LayoutInflater.from(mActivity);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		// Initializes the global ImageLoader singleton with memory and disk caching as defaults;
		// every adapter instance does this again when constructed.
		ImageLoader.getInstance().init(config);

		// Photos with no URI or a failed load show the placeholder, and the large corner radius
		// rounds the avatar fully. resetViewBeforeLoading clears a recycled ImageView so it does
		// not briefly show the previous row's photo.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_sem_imagem)
				.showImageOnFail(R.drawable.ic_sem_imagem)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.build();

		// VerifierController
		verifierController = VerifierControllerFactory.getInstance();
		// The registration ties the MULTI_PLAYER action to this adapter instance, matching the
		// ActionCode that duelFriend later passes to verify.
		verifierController.addVerifierAction(new ActionCode(Code.MULTI_PLAYER, this), onDuelFriendActionListener);
	}

	@Override
	public int getCount() {
		// The counter row is added only when there is at least one friend. For example, 3 friends
		// with the counter on give 4 rows, while an empty map gives 0 rows and no counter.
		if (hasCounter && mMap.size() > 0)
			return mMap.size() + 1;
		else
			return mMap.size();
	}

	@Override
	public Object getItem(int position) {
		if (hasCounter && position == 0)
			return null;
		List<CardFriend> list = new ArrayList<CardFriend>(mMap.values());
		// Shifts the index by one when the counter is on; with the counter, position 1 maps to the
		// first map value.
		return (CardFriend) list.get(hasCounter ? position - 1 : position);
	}

	@Override
	public long getItemId(int position) {
		if (hasCounter && position == 0)
			return position;
		List<CardFriend> list = new ArrayList<CardFriend>(mMap.values());
		Friend friend = list.get(hasCounter ? position - 1 : position).getFriend();
		String id = friend.getId();
		if (id == null)
			id = friend.getFacebookId();
		// Prefers the friend's own id, then its Facebook id, and falls back to the row position
		// when both are null. For example, a null id with Facebook id "123" yields 123. Whichever
		// id is used goes through Long.parseLong, so it is expected to be a numeric string.
		return id == null ? position : Long.parseLong(id);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let ListView recycle counter rows and card rows separately, so a card
		// view is not handed back for the counter position.
		return 2; /* Control the number of differente views type */
	}

	@Override
	public int getItemViewType(int position) {
		return (hasCounter && position == 0) ? 0 : 1; /* 0 - Row header view type */
										/* 1 - Normal view type */
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder.FriendCardHolder friendHolder = null;
		Holder.CounterHolder counterHolder = null;

		if (position > mMap.size())
			return null;

		// New views are built per type. The counter row is a plain centered TextView created in
		// code, while cards inflate cell_card_friend and store their holder in the view tag.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case 0:
				tvCounter = new TextView(mActivity);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				tvCounter.setLayoutParams(layoutParams);
				tvCounter.setGravity(Gravity.CENTER);
				// These padding values are in pixels, not dp.
				tvCounter.setPadding(0, 16, 0, 16);
				counterHolder = new Holder.CounterHolder(tvCounter);
				tvCounter.setTag(counterHolder);
				break;
			case 1:
				convertView = mLayoutInflater.inflate(R.layout.cell_card_friend, parent, false);
				friendHolder = new Holder.FriendCardHolder(convertView);
				convertView.setTag(friendHolder);
				break;
			}

		} else {
			switch (getItemViewType(position)) {
			case 0:
				counterHolder = (Holder.CounterHolder) tvCounter.getTag();
				break;
			case 1:
				friendHolder = (Holder.FriendCardHolder) convertView.getTag();
				break;
			}
		}

		if (getItemViewType(position) == 0) {
			counterHolder.tvCounter.setBackgroundResource(R.color.background_gray);
			// TOTAL_AMIGOS is a format string that receives the current friend count.
			counterHolder.tvCounter.setText(String.format(mActivity.getString(R.string.TOTAL_AMIGOS), mMap.size()));
			// Clears any click listener so the counter row does nothing when tapped.
			counterHolder.tvCounter.setOnClickListener(null);
			return counterHolder.tvCounter;
		} else {

			final List<CardFriend> list = new ArrayList<CardFriend>(mMap.values());
			final CardFriend card = list.get(hasCounter ? position - 1 : position);

			final ImageViewAware imageAware = new ImageViewAware(friendHolder.ivPhoto);
			ImageLoader.getInstance().displayImage(card.getFriend().getPhoto(), imageAware, imageRoundedOptions);

			friendHolder.tvName.setText(card.getFriend().getName());

			// Chooses the divider: the last card gets the full-width line and the others get the
			// short one. With 3 friends and the counter on, the last card is at position 3, which
			// equals the map size. Without the counter it is at position 2, and adding one also
			// gives 3.
			int positionAux = hasCounter ? position : position + 1;
			if (mMap.size() == positionAux) {
				friendHolder.ivLine.setVisibility(View.INVISIBLE);
				friendHolder.ivLineFull.setVisibility(View.VISIBLE);
			} else {
				friendHolder.ivLine.setVisibility(View.VISIBLE);
				friendHolder.ivLineFull.setVisibility(View.INVISIBLE);
			}
			setIconClick(friendHolder.ivIcon, card);
			// The listener is replaced on every bind, so a recycled view reports the card it
			// currently shows. The card must supply a non-null card click listener.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					card.getOnCardClickListener().onClick(card, view);
				}
			});
			setQisValue(friendHolder.tvQis, card);

			if (friendHolder != null) {
				friendHolder.llContainerButtons.setVisibility(showCustomButtons ? View.VISIBLE : View.GONE);
				// The icon is hidden when custom buttons are shown and for type 6 cards. This line
				// also restores visibility for other types on recycled views.
				friendHolder.ivIcon.setVisibility(showCustomButtons || card.getType() == 6 ? View.GONE : View.VISIBLE);

				// Accept and refuse share one listener; the clicked view is passed along so the
				// card's button listener can tell them apart. Without a button listener, taps do
				// nothing.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (card.getOnButtonClickListener() != null) {
							card.getOnButtonClickListener().onClick(card, view);
						}
					}
				};

				friendHolder.btAccept.setOnClickListener(onClickListener);
				friendHolder.btRefuse.setOnClickListener(onClickListener);
			}

			return convertView;
		}
	}

	/**
	 * Type 5 cards show suggestion text with no icon, and type 6 hides the line. Every other type
	 * shows the formatted score with a green-tinted score icon on the left.
	 */
	private void setQisValue(TextView tvQis, CardFriend card) {
		tvQis.setVisibility(View.VISIBLE);
		switch (card.getType()) {
		case 5:
			tvQis.setText(Utils.getTextBySuggestionTypeAndReference(mActivity, card.getFriend().getSuggestionType(), card.getFriend().getReference()));
			// Clears any score icon left on a recycled row.
			tvQis.setCompoundDrawables(null, null, null, null);
			break;
		case 6:
			tvQis.setVisibility(View.GONE);
			break;
		default:
			tvQis.setText(card.getFriend().getQisFormated());
			Drawable icScore = mActivity.getResources().getDrawable(R.drawable.ic_qis1);
			Utils.setColorFilter(icScore, mActivity.getResources().getColor(R.color.green));
			tvQis.setCompoundDrawablesWithIntrinsicBounds(icScore, null, null, null);
			break;
		}
	}

	/**
	 * Maps the card type to an icon and tap behavior. Types 1 and 2 get a tinted overflow icon
	 * that opens the popup, types 3 and 5 a chat icon, and type 4 a group icon. Types 3 to 6
	 * forward taps to the card's icon listener. Other types leave the icon's image and listener as
	 * they were.
	 */
	private void setIconClick(final ImageView icon, final CardFriend card) {
		switch (card.getType()) {
		case 1:
		case 2:
			// mutate gives this drawable its own state, so the color filter does not tint other
			// uses of the same resource.
			Drawable overflowDrawable = mActivity.getResources().getDrawable(R.drawable.ic_overflow_list).mutate();
			// States are checked in order: pressed shows dark blue, and the wildcard matches
			// everything else with dark gray.
			int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, StateSet.WILD_CARD};
			int[] colors = new int[]{mActivity.getResources().getColor(R.color.blue_dark), mActivity.getResources().getColor(R.color.gray_dark)};
			ColorFilteredStateDrawable selector = new ColorFilteredStateDrawable(overflowDrawable, states, colors);
			icon.setImageDrawable(selector);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showPopup(icon, card);
				}
			});
			break;
		case 3:
		case 5:
			icon.setImageResource(R.drawable.ic_chat);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					card.getOnIconClickListener().onClick(card, icon);
				}
			});
			break;
		case 4:
			icon.setImageResource(R.drawable.ic_grupo);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					card.getOnIconClickListener().onClick(card, icon);
				}
			});
			break;
		case 6:
			icon.setVisibility(View.GONE);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					card.getOnIconClickListener().onClick(card, icon);
				}
			});
			break;
		}
	}

	/**
	 * The menu content depends on the friend's type, not the card's type. Type 1 lists duel,
	 * friends, message and profile with item ids 0 to 3, and type 2 offers a friend request and
	 * hiding the suggestion. For any other friend type the menu is shown empty.
	 */
	private void showPopup(final ImageView view, final CardFriend card) {
		PopupMenu popup = new PopupMenu(mActivity, view);

		switch (card.getFriend().getType()) {
		case 1:
			popup.getMenu().add(Menu.NONE, 0, 0, R.string.DUELAR_AMIGO);
			popup.getMenu().add(Menu.NONE, 1, 1, R.string.VER_AMIGOS);
			popup.getMenu().add(Menu.NONE, 2, 2, R.string.ENVIAR_MENSAGEM);
			popup.getMenu().add(Menu.NONE, 3, 3, R.string.VER_PERFIL);

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// These cases match the ids given to add above, so changing one requires
					// changing the other.
					switch (item.getItemId()) {
					case 0:
						duelFriend(card.getFriend());
						break;
					case 1:
						seeFriends(card.getFriend());
						break;
					case 2:
						ChatHelper.showPeerToPeerMessagesScreen(mActivity, card.getFriend());
						AnalytcsUtils
								.getInstance(mActivity)
								.sendEvent(AnalytcsUtils.Screen.FRIENDS_LIST, AnalytcsUtils.Event.START_CONVERSATION,
										null);
						break;
					case 3:
						viewProfile(card.getFriend());
						break;
					}
					return false;
				}
			});
			break;
		case 2:
			popup = new PopupMenu(mActivity, view);
			popup.getMenu().add(Menu.NONE, 0, 0, R.string.REQUEST_FRIENDSHIP);
			popup.getMenu().add(Menu.NONE, 1, 1, R.string.HIDE_SUGGESTION);

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// Type 2 actions are left to the card's popup listener, which receives the
					// clicked item and can read its id (0 request, 1 hide).
					card.getOnPopupMenuListener().onMenuItemClick(card, item);
					return false;
				}
			});
			break;
		}
		popup.show();
	}

	/**
	 * Covers the counter text right after update; getView also writes it on every bind. A null
	 * tvCounter means no counter row has been built yet.
	 */
	private void changeCounterText() {
		if (tvCounter != null)
			tvCounter.setText(String.format(mActivity.getString(R.string.TOTAL_AMIGOS), mMap.size()));
	}

	/**
	 * Replaces all cards with the given map's entries in its order, then refreshes the list and
	 * the counter text.
	 */
	public void update(LinkedHashMap<String, CardFriend> card) {
		this.mMap.clear();
		this.mMap.putAll(card);
		notifyDataSetChanged();
		changeCounterText();
	}

	/**
	 * The profile and friends-of-friend screens both receive the friend's id and name under the
	 * same two tags.
	 */
	private void viewProfile(Friend friend) {
		Intent intent = new Intent(mActivity, ProfileActivity.class);
		intent.putExtra(Tag.ID_AMIGO.getDescription(), friend.getId());
		intent.putExtra(Tag.NOME.getDescription(), friend.getName());
		mActivity.startActivity(intent);
	}

	/**
	 * The intent is stored before verify is called so it is ready when onDuelFriendActionListener
	 * receives the result. The opponent is converted to a Player and wrapped with Parceler for the
	 * extra.
	 */
	private void duelFriend(Friend friend) {
		duelFriendIntent = new Intent(mActivity, MultiplayerQuizCategoriesActivity.class);
		duelFriendIntent.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(Player.fromFriend(friend)));
		verifierController.verify(mActivity, new ActionCode(Code.MULTI_PLAYER, this));
	}

	private void seeFriends(Friend friend) {
		Intent intentFriends = new Intent(mActivity, FriendsOfFriendActivity.class);
		intentFriends.putExtra(Tag.ID_AMIGO.getDescription(), friend.getId());
		intentFriends.putExtra(Tag.NOME.getDescription(), friend.getName());
		mActivity.startActivity(intentFriends);
	}

}
