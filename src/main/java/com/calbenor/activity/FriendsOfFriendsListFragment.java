/*
 * Lists another user's friends, either all of them or only those in common, fetched page by page
 * by a background job whose result comes back as an EventBus event. onCreateView finds the views,
 * reads the friend id, name and friendship type from the arguments, then restores any saved state;
 * onResume starts the first load if the list is empty. loadMoreRunnable posts a job for
 * currentPage tagged with an event id, and onEventMainThread accepts only responses carrying the
 * same id, appends them and refreshes the counter header and the adapter. A row's overflow menu
 * can request friendship, open a profile or start a duel, which waits for the verifier
 * controller's approval.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.activity.adapter.FriendsAdapter;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.VerifierController;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Friend;
import com.calbenor.model.Player;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.jobs.WSFriendsGetFriendsByFriendJob;
import com.calbenor.webserviceconnect.jobs.WSJob;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class FriendsOfFriendsListFragment extends BaseFragment implements FriendsAdapter.OnCellClickListener,
		FriendsAdapter.OnOverflowClickListener {
	/**
	 * Page size; a response with fewer friends than this marks the list complete, so 250 friends
	 * arrive in a single page.
	 */
	private static final int GET_FRIENDS_PER_PAGE = 1000;
	private String idUser, idFriend, nameFriend, mFriendshipType;

	private View view;
	private LoadMoreListView mListView;
	private TextView tvError, tvCounter;
	private LinearLayout llContent;
	private ProgressBar pbContent;
	private FriendsAdapter mAdapter;
	private SharedPreferences prefs;

	private List<Friend> mFriends;

	private int currentPage;

	private Intent duelFriendIntent;

	private VerifierController verifierController;

	/**
	 * Starts with an empty arguments bundle so callers can fill getArguments() after construction;
	 * onCreateView reads the id, name and type from it.
	 */
	public FriendsOfFriendsListFragment() {
		super();
		Bundle args = new Bundle();
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the multiplayer listener under this fragment's action code; duelFriend later
		// verifies with the same code.
		verifierController = VerifierControllerFactory.getInstance();
		verifierController.addVerifierAction(new ActionCode(Code.MULTI_PLAYER, this),
				onMultiPlayerVerifiedListener);
	}

	@Override
	public void onDestroy() {
		verifierController.onDestroy();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_friends_of_friends, container, false);
		prefs = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(),
				getActivity().MODE_PRIVATE);
		// Falls back to an empty string; the overflow menu compares friend ids with this value to
		// hide add and duel for the user's own entry.
		idUser = prefs.getString(Tag.ID_USER.getDescription(), "");
		setScreenComponents();

		mFriends = new ArrayList<Friend>();
		mAdapter = new FriendsAdapter(getActivity());
		mAdapter.setShowCustomButtons(false);
		mListView.setAdapter(mAdapter);
		setListeners();

		// Try to get the friend info from the arguments
		Bundle args = getArguments();
		if (args != null) {
			idFriend = args.getString(Tag.ID_AMIGO.getDescription());
			nameFriend = args.getString(Tag.NOME.getDescription());
			mFriendshipType = args.getString(Tag.FRIENDSHIP_TYPE.getDescription());
		}

		// Runs after the arguments are read, so saved values override them, and a saved list
		// replaces the new empty mFriends.
		restoreInstanceState(savedInstanceState);

		return view;
	}

	public void onEventMainThread(WSFriendsGetFriendsByFriendJob.FriendsGetFriendsByFriendResponse event) {
		// The id is getId() plus the friendship type's hash, the same sum loadMoreRunnable sets on
		// the job. Responses for another fragment id or type return here before the sticky event
		// is removed, so they stay available to the instance that matches.
		if (event.getEventId() != getId() + mFriendshipType.hashCode()) {
			Log.d("TAG", "Bailed !! " + event);
			return;
		}
		// Removed only after a match, so the same sticky response is not delivered again when the
		// bus registers this fragment again.
		EventBus.getDefault().removeStickyEvent(event);
		Log.d("TAG", "Friends get friends received" + event);
		isLoading(false);

		if (!event.isError()) {
			// With exactly 1000 results the list is not marked complete, so a further page is
			// requested and may come back empty.
			if (event.getFriends().size() < GET_FRIENDS_PER_PAGE)
				mListView.setLoadComplete(true);
			mFriends.addAll(event.getFriends());
			updateCounter();
			mAdapter.update(mFriends);
		} else {
			// A failed later page moves currentPage back so the next load-more asks for the same
			// page, and the friends already shown stay on screen. A failed first page replaces the
			// content with error text.
			if (currentPage > 1) {
				currentPage--;
				showToastLong(R.string.common_request_error_friends_list);
			} else
				onLoadingError(getActivity().getString(R.string.common_request_error_friends_list));
		}

		// Runs on success and on error, so the list's load-more state always ends.
		mListView.onLoadMoreComplete();
		loadFinish();
	}

	protected void onLoadingError(String msg) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		tvError.setText(msg);
		tvError.setVisibility(View.VISIBLE);
	}

	protected void isLoading(boolean loading) {
		if (loading) {
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		// A full reload empties the list and restarts from page 1 before posting the job.
		mFriends.clear();
		currentPage = 1;
		loadMoreRunnable.run();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is held; a list that was kept or restored is just redrawn. A
		// fetch that returned no friends is therefore repeated on the next resume.
		if (mFriends == null || mFriends.isEmpty())
			loadData();
		else {
			if (mAdapter != null && mFriends != null && !mFriends.isEmpty()) {
				updateCounter();
				mAdapter.update(mFriends);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read in restoreInstanceState.
		outState.putParcelable("mFriends", Parcels.wrap(mFriends));
		outState.putInt("currentPage", currentPage);
		outState.putString("idFriend", idFriend);
		outState.putString("nameFriend", nameFriend);
		outState.putString("mFriendshipType", mFriendshipType);
	}

	@SuppressWarnings("unchecked")
	public void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mFriends = (List<Friend>) Parcels.unwrap(savedInstanceState.getParcelable("mFriends"));
			currentPage = savedInstanceState.getInt("currentPage");
			idFriend = savedInstanceState.getString("idFriend");
			nameFriend = savedInstanceState.getString("nameFriend");
			mFriendshipType = savedInstanceState.getString("mFriendshipType");
		}
	}

	private void updateCounter() {
		// Any type other than the all-friends type uses the in-common text. An empty list hides
		// the counter and shows the empty-search message in place of the content.
		if (mFriends.size() > 0) {
			tvCounter.setVisibility(View.VISIBLE);
			String text;
			if (mFriendshipType.equals(Tag.FRIENDSHIP_TYPE_ALL.getDescription()))
				text = String.format(getActivity().getString(R.string.friendship_friends_count),
						mFriends.size());
			else
				text = String.format(getActivity().getString(R.string.friendship_friends_in_common_count),
						mFriends.size());
			tvCounter.setText(text);
		} else {
			tvCounter.setVisibility(View.GONE);
			onLoadingError(getActivity().getString(R.string.common_error_empty_search_text));
		}
	}

	/**
	 * Set the components
	 */
	public void setScreenComponents() {
		// Set the custom listviews
		mListView = (LoadMoreListView) view.findViewById(R.id.fragment_friends_of_friends_load_listview);
		tvError = (TextView) view.findViewById(R.id.fragment_find_pb_tv_error);
		pbContent = (ProgressBar) view.findViewById(R.id.fragment_find_pb_pb_loading);
		llContent = (LinearLayout) view.findViewById(R.id.fragment_find_pb_ll_content);
		tvCounter = createCounterView();
		// Runs from onCreateView before setAdapter, since older ListView versions require header
		// views to be added before the adapter is set.
		mListView.addHeaderView(tvCounter);
	}

	private TextView createCounterView() {
		TextView tvCounter = new TextView(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		tvCounter.setLayoutParams(layoutParams);
		tvCounter.setGravity(Gravity.CENTER);
		tvCounter.setPadding(0, 16, 0, 16);
		tvCounter.setBackgroundResource(R.color.list_selector_holo_light);
		return tvCounter;
	}

	/**
	 * Set the methods for the needed listeners, ex: load more listview, grid
	 * views or buttons
	 */
	public void setListeners() {
		mListView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Do the work here to load more items and update the adapter
				if (!mListView.isLoadComplete()) {
					currentPage++;
					loadMoreRunnable.run();
				} else {
					mListView.onLoadMoreComplete();
				}
			}
		});
		mAdapter.setOnCellClickListener(this);
		mAdapter.setOnOverflowClickListener(this);
	}

	private Runnable loadMoreRunnable = new Runnable() {

		@Override
		public void run() {
			isLoading(true);
			Log.d("TAG", "Started friendsOfFriends loading...");
			// Reads idFriend, mFriendshipType and currentPage when it runs, so the arguments must
			// be read before the first load.
			WSJob job = new WSFriendsGetFriendsByFriendJob(idFriend, mFriendshipType, currentPage,
					GET_FRIENDS_PER_PAGE);
			job.setEventId(getId() + mFriendshipType.hashCode());
			CalbenorApplication.getInstance().getJobManager().addJobInBackground(job);
		}
	};

	private VerifierActionListener onMultiPlayerVerifiedListener = new VerifierActionListener() {

		@Override
		public void onVerify(VerifierStatus verifierStatus) {
			// Starts the pending duel only if verification passed, the fragment is still added and
			// duelFriend stored an intent. The intent is cleared after every callback, so one
			// verification starts at most one duel.
			if (verifierStatus.isVerified() && isAdded() && duelFriendIntent != null) {
				Log.d("TAG", "Starting duel");
				startActivity(duelFriendIntent);
			}
			duelFriendIntent = null;
		}
	};

	@Override
	public void onOverflowClick(View view, final Friend friend) {
		Log.d("TAG", "Friend Overflow click: " + friend.getName());
		switch (friend.getType()) {
		// Only friends of type 7 get a menu; other types do nothing here.
		case 7:
			PopupMenu popup = new PopupMenu(getActivity(), view);
			// Add appears only for non-friends who are not the current user, duel for anyone but
			// the current user, and profile always; the item ids 0, 1 and 2 select the action
			// below.
			if (friend.getFriendStatus() != 'Y' && !friend.getId().equals(idUser))
				popup.getMenu().add(Menu.NONE, 0, 0, R.string.friend_add);
			if (!friend.getId().equals(idUser))
				popup.getMenu().add(Menu.NONE, 1, 1, R.string.duel);
			popup.getMenu().add(Menu.NONE, 2, 2, R.string.profile_view);
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case 0:
						addFriend(friend);
						break;
					case 1:
						duelFriend(friend);
						break;
					case 2:
						viewProfile(friend);
						break;
					default:
						break;
					}
					return false;
				}
			});
			popup.show();
			break;
		default:
			break;
		}
	}

	private void viewProfile(Friend friend) {
		Intent intent = new Intent(getActivity(), ProfileActivity.class);
		intent.putExtra(Tag.ID_AMIGO.getDescription(), friend.getId());
		intent.putExtra(Tag.NOME.getDescription(), friend.getName());
		startActivity(intent);
	}

	private void duelFriend(Friend friend) {
		// The intent is only stored here and the activity starts later from
		// onMultiPlayerVerifiedListener if verification succeeds.
		duelFriendIntent = new Intent(getActivity(), MultiplayerQuizCategoriesActivity.class);
		duelFriendIntent.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(Player.fromFriend(friend)));
		verifierController.verify(getActivity(), new ActionCode(Code.MULTI_PLAYER, this));
	}

	private void addFriend(final Friend friend) {
		WSFunctions addFriend = new WSFunctions(getActivity(), true, false, 0);
		addFriend.requestFriendship(idUser, friend.getId(), new WSResponseHandler() {

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				// The message key decides the outcome: REQUEST_SENT shows the success toast,
				// REQUEST_RECEIVED calls acceptFriend, ALREADY_FRIENDS shows a notice, and
				// anything else shows the generic error.
				if (WSUtils.isMessagesWSContains(wsMessages, "REQUEST_SENT"))
					showToastLong(R.string.success_send_friend_request);
				else if (WSUtils.isMessagesWSContains(wsMessages, "REQUEST_RECEIVED"))
					acceptFriend(friend);
				else if (WSUtils.isMessagesWSContains(wsMessages, "ALREADY_FRIENDS"))
					showToastLong(R.string.is_already_your_friend);
				else
					showToastLong(R.string.common_request_error_friends_list);
			}

			@Override
			public void onSuccess(JSONObject wsData) {
				showToastLong(R.string.success_send_friend_request);
			}
		});
	}

	/**
	 * Try to accept a friend request
	 */
	private void acceptFriend(Friend friend) {
		WSFunctions addFriend = new WSFunctions(getActivity(), true, false, 0);
		addFriend.acceptFriendship(idUser, friend.getId(), new WSResponseHandler() {

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				// The callback can arrive after the fragment has been removed, so the toast is
				// shown only while it is still added.
				if (isAdded())
					showToastLong(R.string.common_request_error_friends_list);
			}

			@Override
			public void onSuccess(JSONObject wsData) {
				if (isAdded())
					showToastLong(R.string.successful_friend_accept);
			}
		});
	}

	@Override
	public void onCellClick(View view, Friend friend) {
		Log.d("TAG", "Friend cell click: " + friend.getName());
		viewProfile(friend);
	}
}
