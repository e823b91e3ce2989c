/*
 * Shows the user's chat conversations as a list with one row per sender, and merges new messages
 * into that list as they arrive. onCreateView builds the RecyclerView and adapter and starts the
 * chat client's conversation stream with chatListener; it also starts a timer whose ticks redraw
 * the rows. Messages from chatListener and from a sticky EventUpdateChatMessage are matched to
 * rows by sender id, and each one either updates an existing row or adds a new row at the top.
 * Scrolling to the bottom requests the next history page. A sticky EventRestore on the EventBus
 * lets the delayed check in onDestroyView tell whether a new view has taken over, so the stream is
 * stopped only when the screen is really gone.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.Filters.FilterChatMessage;
import com.calbenor.R;
import com.calbenor.activity.adapter.ChatConversationsAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.LoadMoreManager;
import com.calbenor.activity.interfaces.ChatListener;
import com.calbenor.activity.interfaces.ClickListener;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Friend;
import com.calbenor.model.JCountDownTimer;
import com.calbenor.model.SearchManager;
import com.calbenor.model.User;
import com.calbenor.model.UserStatus;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.ChatHelper;
import com.calbenor.webserviceconnect.events.EventUpdateChatMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.parceler.Parcels;

public class ChatConversationsListFragment extends BaseFragment {

    private static final String CLASS_TAG = ChatConversationsListFragment.class.getSimpleName();

    private ChatConversationsAdapter chatConversationsAdapter;
    private RelativeLayout rlLoadMore;
    private ChatMessage currentChatMessage;
    private ProgressBar pbLoad;
    private TextView tvMessage;
    private RelativeLayout rlContainerMessage;
    private View view;
    private User user;
    /**
     * History page last requested; listHistConversations pre-increments it, so the first history
     * request asks for page 2, and a failure decrements it back.
     */
    int page = 1;
    private SearchView mSearchView = null;
    private RecyclerView rvListMessages;
    /**
     * When true and the adapter is empty, onResume shows the no-conversations message; set when
     * opened with a chat extra or after returning from the add-friend screen.
     */
    private boolean showEmptyList;
    /**
     * True while a history page request is outstanding; saved in the bundle so onResume can
     * re-issue the same page after the screen comes back.
     */
    private boolean loadingHist;
    /**
     * Created with a 60000 ms interval; each tick of timerListener redraws every row, and
     * onDestroyView cancels it.
     */
    private JCountDownTimer<Void> jcountDownTimer;
    private LoadMoreManager loadMoreManager;
    /**
     * Index of the first visible row, refreshed on every scroll; insertOrUpdateChatMessage uses it
     * to choose how a new row is inserted.
     */
    private int lastPosition;
    private LinearLayoutManager linearLayoutManager;
    private SearchManager<ChatMessage> searchManager;
    /**
     * True only when no chat extra was passed in; then an empty first batch of messages opens the
     * find-friends screen.
     */
    private boolean showFriendsSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the search and add-friend
        // actions never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_list, container, false);

        // The adapter must exist before setListeners, which registers the row click listener on
        // it.
        chatConversationsAdapter = new ChatConversationsAdapter(getActivity());
        user = User.getSharedUser();

        // Needs view to be inflated first, because it looks every widget up from view.
        setScreenComponents();
        ((BaseActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvListMessages.setLayoutManager(linearLayoutManager);
        rvListMessages.setAdapter(chatConversationsAdapter);
        loadMoreManager = new LoadMoreManager(rvListMessages, loadMoreListener);
        setListeners();
        // Posting the sticky EventRestore here cancels a pending stop from a previous view's
        // onDestroyView, which checks for this event after a 2000 ms delay.
        postEventRestored();
        jcountDownTimer = new JCountDownTimer<>(null, timerListener, 60000L, Long.MAX_VALUE);
        jcountDownTimer.start();
        ChatMessage chatMessage = getChatMessageExtra();
        showFriendsSearch = chatMessage == null;
        showEmptyList = chatMessage != null;
        // A chat passed in opens its conversation straight away, and the extra is cleared so that
        // recreating the view does not open it a second time.
        if (chatMessage != null) {
            showConversation(chatMessage);
            clearArguments();
        }
        // Only a fresh start asks for the conversations; on recreation the rows come back from the
        // bundle in onViewStateRestored.
        if (savedInstanceState == null) {
            showLoading(true);
            getChatClientManager().startChatConversations(chatListener);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.CHAT_CONVERSATIONS);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMenuCurrentFragmentSelected();
        // Applies a message update that was posted as a sticky event while another screen was
        // showing.
        updateListEventItens();
        currentChatMessage = null;
        // A history request cut off by leaving the screen is sent again for the same page: with
        // page 3 pending, page becomes 2 and listHistConversations raises it back to 3.
        if (loadingHist) {
            page--;
            listHistConversations();
        }
        // The stream paused in onDestroyView is picked up again here with the same listener.
        if (getChatClientManager().isPausedChatConversation()) {
            getChatClientManager().resumeChatConversation(chatListener);
        }
        if (showEmptyList && chatConversationsAdapter.isEmpty()) {
            showMessageError(getString(R.string.chat_no_convesations_found), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After 2000 ms the stream is stopped unless a new view has posted EventRestore in the
        // meantime, as happens when the view is recreated; removeEventRestored below ensures only
        // a later post counts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasRestorableEvent())
                    getChatClientManager().stopChatConversation();
            }
        }, 2000l);
        removeEventRestored();
        // Paused at once; it is then either resumed by onResume or stopped by the delayed check
        // above.
        getChatClientManager().pauseChatConversation();
        if (jcountDownTimer != null)
            jcountDownTimer.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Rows, open chat, flags and page are stored under keys that onViewStateRestored reads
        // back.
        if (chatConversationsAdapter != null)
            bundle.putParcelable("key_chat_list_conversation", Parcels.wrap(chatConversationsAdapter.getItensList()));
        bundle.putParcelable("key_current_chat_message", Parcels.wrap(currentChatMessage));
        bundle.putBoolean("key_show_empty_list", showEmptyList);
        bundle.putInt("key_page", page);
        bundle.putBoolean("key_loading_hist", loadingHist);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Restores the paging state and reposts EventRestore so that the stop delayed by the old
        // view is skipped; the saved rows are appended to the adapter.
        if (bundle != null) {
            loadingHist = bundle.getBoolean("key_loading_hist", false);
            page = bundle.getInt("key_page", 1);
            showEmptyList = bundle.getBoolean("key_show_empty_list", false);
            postEventRestored();
            List<ChatMessage> list = Parcels.unwrap(bundle.getParcelable("key_chat_list_conversation"));
            if (list != null) {
                chatConversationsAdapter.addItens(list.toArray(new ChatMessage[list.size()]));
            }
            currentChatMessage = Parcels.unwrap(bundle.getParcelable("key_current_chat_message"));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_conversations, menu);
        MenuItem menuAddFriend = menu.findItem(R.id.action_add_friend);
        // The add-friend action view sends its clicks to this fragment's onClick.
        menuAddFriend.getActionView().setOnClickListener(this);
        MenuItem menuItemSearch = menu.findItem(R.id.action_search);
        // The expand listener decides whether the search may open; each query change filters the
        // rows.
        if (menuItemSearch != null) {
            mSearchView = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
            mSearchView.clearFocus();
            mSearchView.setOnQueryTextListener(listFriendsOnQueryTextListener);
            MenuItemCompat.setOnActionExpandListener(menuItemSearch, onActionExpandListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setScreenComponents() {
        rvListMessages = (RecyclerView) view.findViewById(R.id.rv_list_messages);
        rlContainerMessage = (RelativeLayout) view.findViewById(R.id.rl_container_message);
        pbLoad = (ProgressBar) view.findViewById(R.id.pb_load);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        rlLoadMore = (RelativeLayout) view.findViewById(R.id.rl_load_more);
    }

    public void setListeners() {
        chatConversationsAdapter.setClickListener(chatMessageItemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_add_friend:
                // Request code 2000 is the one onActivityResult checks for.
                ChatHelper.startFindFriendsActivityForResult(getActivity(), user, 2000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {// retorno para add friend
            showEmptyList = true;// apenas marcar que se de retorno da activity illustra a tela de apresentação padrão
            // On success the chosen Friend is read from the result extras, turned into a
            // ChatMessage, and its conversation is opened at once.
            if (resultCode == Activity.RESULT_OK) {

                Bundle extras = data.getExtras();
                Friend friend = Parcels.unwrap(extras.getParcelable(Tag.FRIEND.getDescription()));
                ChatMessage chatMessage = ChatHelper.createChatMessageFromFriend(user, friend);

                Intent intent = new Intent(getActivity(), ChatMessagesListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(Tag.KEY_CHAT.getDescription(), Parcels.wrap(chatMessage));
                intent.putExtras(bundle);
                startActivity(intent);
                sendEventAnalytcs(AnalytcsUtils.Screen.NEW_MESSAGE, AnalytcsUtils.Event.START_CONVERSATION, null);
            }
        }
    }

    private void showConversation(ChatMessage chatMessage) {
        Intent intent = new Intent(getActivity(), ChatMessagesListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Tag.KEY_CHAT.getDescription(), Parcels.wrap(chatMessage));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * onQueryTextSubmit returns false so the SearchView keeps its default submit handling;
     * filtering happens on every text change, but only after searchManager has been built on
     * expansion.
     */
    private SearchView.OnQueryTextListener listFriendsOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (searchManager != null)
                searchManager.doSearchApplyFilter(new FilterChatMessage(s));
            return true;
        }
    };

    /**
     * Replaces the adapter's rows with the filter result by clearing its list and adding the
     * matches.
     */
    private SearchManager.SearchResultListener<ChatMessage> searchResultListener = new SearchManager.SearchResultListener<ChatMessage>() {
        @Override
        public void searchResult(List<ChatMessage> itens) {
            chatConversationsAdapter.getItensList().clear();
            chatConversationsAdapter.addItens(itens.toArray(new ChatMessage[itens.size()]));
        }
    };

    private MenuItemCompat.OnActionExpandListener onActionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        // Returning false keeps the search closed while there are no rows; the SearchManager is
        // built once, over the adapter's list, on the first expansion that has rows.
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            boolean expand;
            if (chatConversationsAdapter.getItensList().isEmpty()) {
                expand = false;
            } else {
                if (searchManager == null) {
                    searchManager = new SearchManager<>(chatConversationsAdapter.getItensList(), searchResultListener);
                }
                expand = true;
            }
            return expand;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            if (searchManager != null) {
                searchManager.clearFilter();
            }
            return true;
        }
    };

    /**
     * Merges one message by sender id: an unknown sender gets a new row at the top, using
     * addItensInitList when the user has scrolled away from the first row (lastPosition greater
     * than 0) and the notifying variant otherwise; a known sender's row is replaced and moved to
     * position 0.
     */
    private void insertOrUpdateChatMessage(ChatMessage chatMessage) {
        if (chatMessage != null && chatConversationsAdapter != null) {
            ChatMessage mChatMessage = ChatHelper.getChatMessageIdSender(chatConversationsAdapter.getItensList(),
                    chatMessage.getIdSender());
            if (mChatMessage == null) {
                if (lastPosition > 0) {
                    chatConversationsAdapter.addItensInitList(new ChatMessage[]{chatMessage});
                } else {
                    chatConversationsAdapter.addItensInitListPositionAndNotifyItensInserted(new ChatMessage[]{chatMessage});
                }
            } else {
                chatConversationsAdapter.replaceAndMoveItem(0, mChatMessage, chatMessage);
            }
            showListItens();
        }
    }

    /**
     * The old sticky event is removed first so that only one EventRestore is held at a time.
     */
    private void postEventRestored() {
        removeEventRestored();
        ChatConversationsListFragment.EventRestore restoreEvent = new ChatConversationsListFragment.EventRestore();
        restoreEvent.restored = true;
        EventBus.getDefault().postSticky(restoreEvent);
    }

    private void removeEventRestored() {
        EventBus.getDefault().removeStickyEvent(EventRestore.class);
    }

    /**
     * Reads and then removes the sticky event, so it returns true at most once for each post.
     */
    private boolean hasRestorableEvent() {
        EventRestore restoreEvent = EventBus.getDefault().getStickyEvent(EventRestore.class);
        EventBus.getDefault().removeStickyEvent(EventRestore.class);
        return restoreEvent != null && restoreEvent.restored;
    }

    /**
     * Consumes a pending update once; unlike insertOrUpdateChatMessage, a known sender's row is
     * replaced where it is and not moved to the top.
     */
    private void updateListEventItens() {
        EventUpdateChatMessage updatedChatMessage = EventBus.getDefault().getStickyEvent(EventUpdateChatMessage.class);
        if (updatedChatMessage != null && updatedChatMessage.chatMessage != null) {
            EventBus.getDefault().removeStickyEvent(updatedChatMessage);
            ChatMessage mChatMessage = ChatHelper.getChatMessageIdSender(chatConversationsAdapter.getItensList(),
                    updatedChatMessage.chatMessage.getIdSender());
            if (mChatMessage == null) {
                chatConversationsAdapter.addItensInitListPositionAndNotifyItensInserted(new ChatMessage[]{updatedChatMessage.chatMessage});
            } else {
                chatConversationsAdapter.replaceItem(mChatMessage, updatedChatMessage.chatMessage);
            }
            showListItens();
        }
    }

    private ClickListener<ChatMessage> chatMessageItemClickListener = new ClickListener<ChatMessage>() {
        @Override
        public void onItemClick(View view, int position, ChatMessage data) {
            showConversation(data);
            sendEventAnalytcs(AnalytcsUtils.Screen.CHAT_CONVERSATIONS, AnalytcsUtils.Event.START_CONVERSATION, null);
        }

        @Override
        public void onLongClick(View view, int position, ChatMessage data) {
        }
    };

    private ChatListener chatListener = new ChatListener() {
        @Override
        public void connected() {
        }

        @Override
        public void reconnected() {

        }

        @Override
        public void disconnected() {

        }

        // A failed start shows the no-conversations message instead of the list.
        @Override
        public void onStartChatFailure(WsError wsError) {
            showMessageError(getActivity().getString(R.string.chat_no_convesations_found), null);
        }

        @Override
        public void updateUserStatus(UserStatus userStatus) {

        }

        @Override
        public void userTypingOn(ChatMessage chatMessage) {
            // empty
        }

        @Override
        public void userTypingOff(ChatMessage chatMessage) {
            // empty
        }

        @Override
        public void receivedMessages(ChatMessage... chatMessages) {
            if (showFriendsSearch && chatConversationsAdapter.isEmpty() &&
                    (chatMessages == null || chatMessages.length <= 0)) {
                ChatHelper.startFindFriendsActivityForResult(getActivity(), user, 2000);
                showMessageError(getActivity().getString(R.string.chat_no_convesations_found), null);
            } else {
                for (ChatMessage chatMessage : chatMessages) {
                    chatMessage.setUserSender(false);
                    insertOrUpdateChatMessage(chatMessage);
                }
                showListItens();
            }
        }
    };

    private JCountDownTimer.TimerListener<Void> timerListener = new JCountDownTimer.TimerListener<Void>() {
        @Override
        public void onTick() {
            // Redraws every row on each tick.
            if (chatConversationsAdapter != null)
                chatConversationsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish(Void data) {
            // empty
        }
    };

    private AbstractRequestListener<ChatMessage> listHistConversationsListener = new AbstractRequestListener<ChatMessage>() {

        // Failure clears loadingHist and rolls page back, so the next scroll to the bottom asks
        // for the same page again; only the first localized message is shown.
        @Override
        public void onRequestFailure(WsError wsError) {
            loadingHist = false;
            page--;
            if (wsError != null) {
                getUiMessages().showShortToast(wsError.getLocalizedMessages().get(0));
            }
            setProgressLoadMoreVisibility(false);
        }

        @Override
        public void onRequestNotFound() {
            // empty
        }

        // A null result marks downward loading as complete so no further pages are requested; a
        // non-null message is appended at the end of the list.
        @Override
        public void onRequestSuccess(ChatMessage chatMessage) {
            loadingHist = false;
            setProgressLoadMoreVisibility(false);
            loadMoreManager.setLoadComplete(LoadMoreManager.LoadType.TYPE_DOWN);
            if (chatMessage == null) {
                loadMoreManager.setLoadMoreComplete(LoadMoreManager.LoadType.TYPE_DOWN);
            } else {
                chatConversationsAdapter.addItens(new ChatMessage[]{chatMessage});
                showLoading(false);
            }
        }
    };

    /**
     * The screen has three states, the list, a message and the loading spinner, and each of these
     * helpers shows exactly one of them.
     */
    private void showListItens() {
        rvListMessages.setVisibility(View.VISIBLE);
        rlContainerMessage.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
    }

    /**
     * A null message keeps the previous text, and a null listener removes any click handling from
     * the message.
     */
    private void showMessageError(String message, View.OnClickListener onClickListener) {
        if (message != null)
            tvMessage.setText(message);
        tvMessage.setOnClickListener(onClickListener);
        rlContainerMessage.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        rvListMessages.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
    }

    private void showLoading(boolean show) {
        if (show) {
            rvListMessages.setVisibility(View.GONE);
            rlContainerMessage.setVisibility(View.VISIBLE);
            pbLoad.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        } else
            showListItens();
    }

    private void updateMenuCurrentFragmentSelected() {
        setActionbarTitleCustomFont(R.string.conversations);
    }

    private void setProgressLoadMoreVisibility(boolean show) {
        rlLoadMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * page is incremented before the call, so the page requested is one past the last page that
     * loaded.
     */
    private void listHistConversations() {
        loadingHist = true;
        getChatClientManager().listHistConversations(++page, listHistConversationsListener);
        setProgressLoadMoreVisibility(true);
    }

    private LoadMoreManager.LoadMoreListener loadMoreListener = new LoadMoreManager.LoadMoreListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Kept current here for the insert choice in insertOrUpdateChatMessage.
            lastPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }

        @Override
        public void onLoadMoreUp() {
        }

        @Override
        public void onLoadMoreDown() {
            listHistConversations();
        }
    };

    /**
     * The fragment arguments are used first, and the activity intent's extras only when there are
     * no arguments.
     */
    private ChatMessage getChatMessageExtra() {
        ChatMessage chatMessage = null;
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getActivity().getIntent().getExtras();
        }
        if (bundle != null) {
            chatMessage = Parcels.unwrap(bundle.getParcelable(Tag.KEY_CHAT.getDescription()));
        }
        return chatMessage;
    }

    /**
     * Clears whichever source getChatMessageExtra used: all of the arguments, or only the chat key
     * from the intent.
     */
    private void clearArguments() {
        if (getArguments() != null) {
            getArguments().clear();
        } else if (getActivity().getIntent().getExtras() != null) {
            getActivity().getIntent().removeExtra(Tag.KEY_CHAT.getDescription());
        }
    }

    /**
     * Sticky marker posted by each new view; its presence after the 2000 ms delay keeps the chat
     * conversation alive.
     */
    private class EventRestore {
        boolean restored;
    }
}
