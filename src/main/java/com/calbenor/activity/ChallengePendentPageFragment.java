/*
 * Shows the player's pending challenge rooms in one scrolling list split into up to four titled
 * sections: paused, waiting for approval, suggested, and waiting for an opponent. loadData runs a
 * web-service job group that fetches the pending and the suggested rooms. The EventBus handlers
 * keep only responses tagged with this fragment's event id and store the lists in fields. When the
 * group-finished event arrives, resetAdapters rebuilds a MergeAdapter from those lists. Sticky add
 * and cancel events are applied to the same lists on resume, the lists and scroll position are
 * kept in the saved-instance Bundle, and taps or card menu items open other activities or cancel a
 * room.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.Filters.Filter;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.activity.adapter.ChallengeListPendentAdapter;
import com.calbenor.activity.adapter.ChallengeListWaitingAdapter;
import com.calbenor.activity.adapter.ChallengeSuggestedRoomsAdapter;
import com.calbenor.activity.adapter.HeaderSectionAdapter;
import com.calbenor.activity.adapter.MergeAdapter;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Challenge;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.User;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.events.WSJobGroupEvent;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.jobs.WSJobGroup;
import com.calbenor.webserviceconnect.jobs.WSMultiplayerListpendingroomsJob;
import com.calbenor.webserviceconnect.jobs.WSMultiplayerSuggestedroomsJob;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class ChallengePendentPageFragment extends BaseFragment {

	private View mView;
	/**
	 * First visible row and its pixel offset, saved and restored together and fed to
	 * setSelectionFromTop.
	 */
	private int mIndex;
	private int mTop;
	private LoadMoreListView mListView;
	private MergeAdapter mMergeAdapter;
	private TextView mError;
	private LinearLayout llContent;
	/**
	 * Each list may be null until a load or a state restore fills it; resetAdapters skips null or
	 * empty lists.
	 */
	private List<Challenge> mPausedRooms;
	private List<Challenge> mWaitingApprovalRooms;
	private List<Challenge> mSuggestedRooms;
	private List<Challenge> mWaitingOpponentRooms;
	private String mUserId;
	private ProgressBar mProgressBar;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_challenge_pendent_page, container, false);
		mUserId = User.getSharedUser().getId();
		setScreenComponents();
		// The spinner stays up until the load finishes or saved state is restored.
		isLoading(true);
		setListeners();

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sticky events stay queued until consumed here, so a change posted while this page was
		// not visible is still applied once; removing them stops it being applied again on the
		// next resume.
		AddChallengeEvent addChallengeEvent = EventBus.getDefault().getStickyEvent(AddChallengeEvent.class);
		if(addChallengeEvent != null) {
			updateListsWithEvent(addChallengeEvent);

			EventBus.getDefault().removeStickyEvent(addChallengeEvent);
		}

		CancelChallengeEvent cancelChallengeEvent = EventBus.getDefault().getStickyEvent(CancelChallengeEvent.class);
		if(cancelChallengeEvent != null) {
			removeChallenge(cancelChallengeEvent.challenge);

			EventBus.getDefault().removeStickyEvent(cancelChallengeEvent);
		}

		// loadStatus comes from BaseFragment: 2 only rebuilds the list from the lists already
		// held, 0 shows the spinner and starts a load, and any other value only shows the spinner.
		if(loadStatus != 2) {
			isLoading(true);
			if(loadStatus == 0) {
				loadData();
			}
		} else {
			resetAdapters();
		}
	}

	private void updateListsWithEvent(AddChallengeEvent addChallengeEvent) {
		// Removing first means a challenge that changed type moves to the list for its new type
		// instead of appearing twice.
		removeChallenge(addChallengeEvent.challenge);
		addChallenge(addChallengeEvent.challenge);
	}

	/**
	 * A challenge whose type matches none of the three statuses is dropped, and nothing is ever
	 * added to the suggested list here.
	 */
	private void addChallenge(Challenge challenge) {
		// Pick the list by room type
		if(challenge.getType() == Challenge.STATUS_PAUSED_BY_USER) {
			tryAdd(mPausedRooms, challenge);
		} else if(challenge.getType() == Challenge.STATUS_PENDENT_ACCEPT_USER) {
			tryAdd(mWaitingApprovalRooms, challenge);
		} else if(challenge.getType() == Challenge.STATUS_WAITING_FOR_OPPONENT) {
			tryAdd(mWaitingOpponentRooms, challenge);
		}
	}

	/**
	 * If the list is still null, add throws and the exception is swallowed, so the challenge is
	 * simply not added.
	 */
	private void tryAdd(List list, Object challenge) {
		try {
			list.add(challenge);
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the challenge from every list so callers need not know which section held it; the
	 * suggested list is tried both by suggested-room id and by room id.
	 */
	private void removeChallenge(final Challenge c) {
		tryRemove(mPausedRooms, c);
		tryRemove(mWaitingApprovalRooms, c);
		tryRemoveSuggestion(mSuggestedRooms, c);
		tryRemove(mSuggestedRooms, c);
		tryRemove(mWaitingOpponentRooms, c);
	}

	private void tryRemoveSuggestion(List<Challenge> list, final Challenge challenge) {
		try {
			// Removal by equals comes first; only when that finds nothing is the first item with
			// the same suggested-room id removed, so at most one entry goes per call.
			if(!list.remove(challenge)) {
				JCollections.removeFirstItemFilter(list, new Filter() {
					@Override
					public boolean match(Object item) {
						return ((Challenge) item).getIdRoomSuggested().equals(challenge.getIdRoomSuggested());
					}
				});
			}
		} catch (Exception e) {
		}
	}

	private void tryRemove(List<Challenge> list, final Challenge challenge) {
		try {
			// Same pattern as tryRemoveSuggestion, but the fallback match is on room id.
			if(!list.remove(challenge)) {
				JCollections.removeFirstItemFilter(list, new Filter() {
					@Override
					public boolean match(Object item) {
						return ((Challenge) item).getIdRoom().equals(challenge.getIdRoom());
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(mListView != null) {
			mIndex = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(0);
			// Offset of the first visible row from the top padding; for example a row scrolled
			// 30px above a 10px padding gives -40, which setSelectionFromTop reproduces.
			mTop = (v == null) ? 0 : (v.getTop() - mListView.getPaddingTop());
		}

		outState.putInt("listIndex", mIndex);
		outState.putInt("listTop", mTop);
		// Lists go into the Bundle through Parceler, so Challenge must be Parceler-wrappable.
		outState.putParcelable("mPausedRooms", Parcels.wrap(mPausedRooms));
		outState.putParcelable("mWaitingApprovalRooms", Parcels.wrap(mWaitingApprovalRooms));
		outState.putParcelable("mSuggestedRooms", Parcels.wrap(mSuggestedRooms));
		outState.putParcelable("mWaitingOpponentRooms", Parcels.wrap(mWaitingOpponentRooms));
		outState.putString("user_id", mUserId);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if(savedInstanceState != null) {
			mIndex = savedInstanceState.getInt("listIndex");
			mTop = savedInstanceState.getInt("listTop");
			mPausedRooms = Parcels.unwrap(savedInstanceState.getParcelable("mPausedRooms"));
			mWaitingApprovalRooms = Parcels.unwrap(savedInstanceState.getParcelable("mWaitingApprovalRooms"));
			mSuggestedRooms = Parcels.unwrap(savedInstanceState.getParcelable("mSuggestedRooms"));
			mWaitingOpponentRooms = Parcels.unwrap(savedInstanceState.getParcelable("mWaitingOpponentRooms"));
			mUserId = savedInstanceState.getString("user_id");

			// Rebuilds the list from the restored lists and hides the spinner without waiting for
			// the network.
			resetAdapters();
			isLoading(false);
		}
	}

	public void setScreenComponents () {
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_main);
		mError = (TextView) mView.findViewById(R.id.status_text);
		mListView = (LoadMoreListView) mView.findViewById(R.id.challengespage_listview);
		llContent = (LinearLayout) mView.findViewById(R.id.llcontent);
	}
	public void setListeners() {
		mListView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	private static class WSChallengeGroupFinishedEvent extends WSJobGroupEvent {
	}
	@Override
	public void loadData() {
		super.loadData();
		Log.d("TAG", "Started group");
		// Every job in the group carries this fragment's event id, so the handlers below can
		// ignore responses meant for another instance.
		WSJobGroup jobs = new WSJobGroup(CalbenorApplication.getInstance().getJobManager(), new WSChallengeGroupFinishedEvent());
		jobs.setEventId(getEventId());

		jobs.addJob(new WSMultiplayerListpendingroomsJob(mUserId, 0, 0));
		jobs.addJob(new WSMultiplayerSuggestedroomsJob(mUserId, 5));

		jobs.execute();
	}

	public void onEventMainThread(WSMultiplayerListpendingroomsJob.ListPendingRoomsResponse rep) {
		// A response from another instance's request is logged and left in place; only matching
		// ones are consumed.
		if (rep.getEventId() != getEventId()) {
			Log.d("TAG", "Bailed !! " + rep);
		} else {
			EventBus.getDefault().removeStickyEvent(rep);
			Log.d("TAG", "Pending rooms received" + rep);

			if(!rep.isError()) {
				// Expired rooms are dropped before storage; the lists are only rendered when the
				// group-finished handler calls resetAdapters.
				mPausedRooms = filterExpiredRooms(rep.getPausedRooms());
				mWaitingApprovalRooms = filterExpiredRooms(rep.getWaitingApprovalRooms());
				mWaitingOpponentRooms = filterExpiredRooms(rep.getWaitingOpponentRooms());
			}
		}
	}

	public void onEventMainThread(WSMultiplayerSuggestedroomsJob.SuggestedRoomsResponse rep) {
		if (rep.getEventId() != getEventId()) {
			Log.d("TAG", "Bailed !! " + rep);
		} else {
			EventBus.getDefault().removeStickyEvent(rep);
			Log.d("TAG", "Suggested rooms received" + rep);

			if(!rep.isError()) {
				// Suggested rooms are stored without the expiry filter.
				mSuggestedRooms = rep.getSuggestedRooms();
			}
		}
	}

	public void onEventMainThread(WSChallengeGroupFinishedEvent event) {
		if(event.getEventId() != getEventId()) {
			Log.d("TAG", "Bailed !! " + event);
		} else {
			EventBus.getDefault().removeStickyEvent(event);
			Log.d("TAG", "Finished group");

			// The code below needs an attached fragment for getActivity and getString.
			if(!isAdded()) {
				throw new RuntimeException("Deu ruim aqui!!!");
			}

			if(event.isError()) {
				// Only the first message of the group is shown; tapping the error text reloads
				// through reloadListener.
				onLoadingError(WSUtils.getMessagesWS(getActivity(), (JSONObject) event.getMessages().get(0)), reloadListener);
				Log.d("TAG", event.getMessages().toString());
			}

			loadFinish();

			// On error the spinner stays hidden and the error text stays visible, because
			// isLoading(false) would hide it again.
			if(!event.isError()) {
				isLoading(false);
			}
			// Runs even after an error, so whatever lists were received still show behind the
			// error state.
			resetAdapters();
		}
	}

	private void resetAdapters() {
		// A new MergeAdapter each time; sections appear in fixed order, each as a header adapter
		// followed by its rows.
		mMergeAdapter = new MergeAdapter();

		if(!Validator.isNullOrEmpty(mPausedRooms)) {
			mMergeAdapter.addAdapter(new HeaderSectionAdapter(getActivity(), getString(R.string.paused_rooms_title), null));
			ChallengeListPendentAdapter pausedAdapter = new ChallengeListPendentAdapter(getActivity(), mPausedRooms);
			// Only the paused and waiting-approval cards get the popup menu listener.
			pausedAdapter.setOnClickCardPopupMenuListener(onPopupMenuClickListener);

			mMergeAdapter.addAdapter(pausedAdapter);
		}

		if(!Validator.isNullOrEmpty(mWaitingApprovalRooms)) {
			mMergeAdapter.addAdapter(new HeaderSectionAdapter(getActivity(), getString(R.string.waiting_approval_rooms_title), null));
			ChallengeListPendentAdapter waitingApprovalAdapter = new ChallengeListPendentAdapter(getActivity(), mWaitingApprovalRooms);
			waitingApprovalAdapter.setOnClickCardPopupMenuListener(onPopupMenuClickListener);

			mMergeAdapter.addAdapter(waitingApprovalAdapter);
		}

		if(!Validator.isNullOrEmpty(mSuggestedRooms)) {
			mMergeAdapter.addAdapter(new HeaderSectionAdapter(getActivity(), getString(R.string.suggestedChallenges), null));
			mMergeAdapter.addAdapter(new ChallengeSuggestedRoomsAdapter(getActivity(), mSuggestedRooms));
		}

		if(!Validator.isNullOrEmpty(mWaitingOpponentRooms)) {
			mMergeAdapter.addAdapter(new HeaderSectionAdapter(getActivity(), getString(R.string.waiting_opponent_rooms_title), null));
			mMergeAdapter.addAdapter(new ChallengeListWaitingAdapter(getActivity(), mWaitingOpponentRooms));
		}

		mListView.setAdapter(mMergeAdapter);
		// Restores the scroll position saved in onSaveInstanceState or restored from the Bundle.
		mListView.setSelectionFromTop(mIndex, mTop);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = parent.getItemAtPosition(position);

				// The list wraps the MergeAdapter when it has header or footer views
				MergeAdapter mergeAdapter = (MergeAdapter) (parent.getAdapter() instanceof HeaderViewListAdapter
						? ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() : parent.getAdapter());

				// The section that owns the row decides the action: suggested rooms open the
				// random challenge screen, every other row opens the result screen.
				Adapter adapter = mergeAdapter.getAdapter(position);
				if(adapter instanceof ChallengeSuggestedRoomsAdapter) {
					showRandonScreenChallenge((Challenge) o);
				} else {
					detailChallenge((Challenge) o);
				}
			}
		});
	}

	/**
	 * Keeps a room while now plus its getEndDiffInterval is not past its end date; with an end at
	 * 10:00, now 9:58 and a 60000 ms interval, 9:59 is kept, while a 180000 ms interval gives
	 * 10:01 and the room is dropped.
	 */
	private List<Challenge> filterExpiredRooms(List<Challenge> rooms) {
		List<Challenge> listFiltered = new ArrayList<Challenge>(rooms.size());

		for (Challenge room : rooms) {
			long endDateTime = room.getEndDate().getTime();
			long currentDateTime = new Date(Calendar.getInstance().getTimeInMillis() + room.getEndDiffInterval()).getTime();

			if(currentDateTime <= endDateTime) {
				listFiltered.add(room);
			}
		}

		return listFiltered;
	}

	/**
	 * true shows only the spinner; false shows the content and removes the error text from layout.
	 */
	private void isLoading(boolean status) {
		if (status) {
			mProgressBar.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.GONE);
			mError.setVisibility(View.INVISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
			mError.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides both the spinner and the content so only the error text remains.
	 */
	private void onLoadingError(String errorMsg, View.OnClickListener listener) {

		mProgressBar.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);

		mError.setText(errorMsg);
		mError.setOnClickListener(listener);

		mError.setVisibility(View.VISIBLE);
	}

	private void cancelChallenge(final Challenge cardChallenge) {
		// The row disappears at once, before the server answers; it is not put back if the request
		// fails.
		removeChallenge(cardChallenge);
		mMergeAdapter.notifyDataSetChanged();

		WSFunctions wsFunctions = new WSFunctions(getActivity(), 0);
		wsFunctions.cancelChallenge(mUserId, cardChallenge.getIdRoom(), new WSResponseHandler() {

			@Override
			public void onSuccess(JSONObject wsData) {
				// The response can arrive after the fragment is detached, when getActivity would
				// be null, so those callbacks return early.
				if (!isAdded()) {
					return;
				}
				// A toast appears only when the response's cancelled attribute is false.
				if (!ModelGeneric.getAttributeValueBoolean(wsData, "cancelled")) {
					showToastLong(R.string.cancelledChallenge);
				}

			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isAdded()) {
					return;
				}
				showToastLong(WSUtils.getMessagesWS(getActivity(), wsMessages));

			}

		});
	}

	private void detailChallenge(Challenge challenge) {
		Intent intent = new Intent(getActivity(), ChallengeGameResultActivity.class);
		intent.putExtra(Tag.ID_ROOM.getDescription(), challenge.getIdRoom());
		startActivity(intent);
	}

	private void showRandonScreenChallenge(Challenge cardChallenge) {
		Intent intent = new Intent(getActivity(), ChallengeRandomActivity.class);
		intent.putExtra(Tag.ID_USER.getDescription(), User.getSharedUser().getId());
		intent.putExtra(Tag.CHALLENGE.getDescription(), Parcels.wrap(cardChallenge));
		intent.putExtra(Tag.CREATE_CHALLENGE.getDescription(), true);

		startActivity(intent);
	}

	private void acceptChallenge(Challenge cardChallenge) {
		Intent intent = new Intent(getActivity(), PlayMultiplayerActivity.class);
		// Multiplayer state 4 opens PlayMultiplayerActivity for accepting; continueChallenge
		// passes 5 with the same category and room extras.
		intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 4);
		intent.putExtra(Tag.CATEGORY_NAME.getDescription(), cardChallenge.getCategory());
		intent.putExtra(Tag.ID_ROOM.getDescription(), cardChallenge.getIdRoom());
		startActivity(intent);
	}

	private void continueChallenge(Challenge cardChallenge) {
		Intent intent = new Intent(getActivity(), PlayMultiplayerActivity.class);
		intent.putExtra(Tag.MULTIPLAYER_STATE.getDescription(), 5);
		intent.putExtra(Tag.CATEGORY_NAME.getDescription(), cardChallenge.getCategory());
		intent.putExtra(Tag.ID_ROOM.getDescription(), cardChallenge.getIdRoom());
		startActivity(intent);
	}

	/**
	 * Set as the error text's click listener; it restarts the whole load with the spinner showing.
	 */
	private View.OnClickListener reloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isLoading(true);
			loadData();
		}
	};

	/**
	 * Posted as a sticky event and consumed in onResume, where the challenge is removed and
	 * re-added by type.
	 */
	public static class AddChallengeEvent {
		private final Challenge challenge;

		public AddChallengeEvent(Challenge challenge) {
			this.challenge = challenge;
		}
	}

	/**
	 * Posted as a sticky event and consumed in onResume, where the challenge is removed from every
	 * list.
	 */
	public static class CancelChallengeEvent {
		private final Challenge challenge;

		public CancelChallengeEvent(Challenge challenge) {
			this.challenge = challenge;
		}
	}

	/**
	 * Maps the card menu item id to an action: 0 continues, 1 and 3 cancel, 2 accepts, 4 opens
	 * details; ids 2 and 3 also call setReadNotificationDuel(1), and any other id does nothing.
	 */
	private ChallengeListPendentAdapter.OnClickCardPopupMenuListener onPopupMenuClickListener = new ChallengeListPendentAdapter.OnClickCardPopupMenuListener() {
		@Override
		public void onMenuItemClick(Challenge challenge, MenuItem item) {
			switch (item.getItemId()) {
				case 0:
					continueChallenge(challenge);
					break;

				case 1:
					cancelChallenge(challenge);
					break;

				case 2:
					acceptChallenge(challenge);
					NotificationsManager.setReadNotificationDuel(1);
					break;

				case 3:
					cancelChallenge(challenge);
					NotificationsManager.setReadNotificationDuel(1);
					break;

				case 4:
					detailChallenge(challenge);
					break;

				default:
					break;
			}
		}
	};
}
