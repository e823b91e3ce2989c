/*
 * Runs a one-to-one chat screen with a single peer, whose conversation descriptor arrives as an
 * intent extra. onCreateView wires the views and the adapter and starts a repeating timer, then
 * onResume starts or resumes the chat session through the chat client manager. ChatListener
 * callbacks feed received messages into a reversed RecyclerView, where position 0 is the newest.
 * Outgoing and unconfirmed messages stay in reTryMessagesList until a send callback matches them
 * by hash. A sticky EventBus marker lets a recreated view keep the session that onDestroyView
 * would otherwise stop. Selection with a contextual action mode supports copy and delete, and a
 * friendship-request alert replaces the input box when the peer is not a friend.
 */
package com.calbenor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.activity.adapter.ChatMessagesAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.LoadMoreManager;
import com.calbenor.activity.dialog.DialogChatInfo;
import com.calbenor.activity.interfaces.ChatListener;
import com.calbenor.activity.interfaces.ClickListener;
import com.calbenor.activity.interfaces.SendEventChatListener;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.JCountDownTimer;
import com.calbenor.model.Player;
import com.calbenor.model.User;
import com.calbenor.model.UserStatus;
import com.calbenor.model.WSChatMessage;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Validator;
import com.calbenor.util.helper.ChatHelper;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.events.EventUpdateChatMessage;
import com.calbenor.webserviceconnect.request.FriendShipRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

public class ChatMessagesListFragment extends BaseFragment {

    /**
     * True while a history page request is outstanding; it is saved with the state so initChat can
     * request the page again after recreation.
     */
    private boolean loadingHist;
    /**
     * Set only by chatListener's connect and disconnect callbacks; while true, the send button
     * stays disabled whatever the input holds.
     */
    private boolean disconnected;

    private RecyclerView rvListMessages;
    private RelativeLayout rlContainerMessage;
    private LinearLayout llContainerMessage;
    private ProgressBar pbLoad;
    private TextView tvMessage;
    private EditText etMessage;
    private Button btSendMessage;
    private RelativeLayout rlLoadMore;
    private RelativeLayout rlContainerUser;
    private TextView tvTitle;
    private TextView tvUserStatus;
    private LinearLayout llAlertMessage;
    private TextView tvAlertMessage;
    private ImageButton ibAlert;

    private View actionbarView;
    private ActionMode mActionMode;
    /**
     * Messages already handed to sendMessages that no success callback has confirmed yet. It is
     * passed with the adapter items to ChatHelper.createListMessagesToSend, and an entry is
     * removed once the server copy with the same hash comes back.
     */
    private List<ChatMessage> reTryMessagesList;
    private LinearLayoutManager linearLayoutManager;
    private ChatMessagesAdapter chatMessagesAdapter;
    /**
     * Conversation descriptor for the current peer; its idSender is the peer id used to start the
     * chat, load history and send friendship requests. postUpdatedChatMessageEvent rewrites it
     * with the latest message.
     */
    private ChatMessage chatMessage;
    private User user;
    private UserStatus userStatus;
    private View view;
    /**
     * First visible adapter position, updated on every scroll; with the reversed layout, 0 means
     * the newest message is in view.
     */
    private int lastPosition;
    private LoadMoreManager loadMoreManager;
    private JCountDownTimer<Void> jcountDownTimer;
    /**
     * Starts true and is cleared when a message or send error reports no friendship; it decides
     * between the input box and the not-friend alert.
     */
    private boolean isFriends = true;
    /**
     * Marks that a friendship request was sent or already pending, which keeps the alert button
     * unclickable after recreation.
     */
    private boolean alertSent;

    /**
     * Handles the result of the friendship request; it is also returned as restorable, so it can
     * receive a result after the fragment is recreated. Each callback does nothing once the
     * fragment is destroyed.
     */
    private AbstractRequestListener<WsError> friendAbstractRequestListener = new AbstractRequestListener<WsError>() {
        @Override
        public void onRequestSuccess(WsError data) {
            if (!isDestroyed()) {
                alertSent = true;
                dismissProgressDialogLoad();
                showSentFriendRequest(getString(R.string.res_message_friendship_request_sent));
            }
        }

        @Override
        public void onRequestFailure(WsError error) {
            if (!isDestroyed()) {
                // A REQUEST_SENT error means a request already exists, so it is shown the same way
                // as a success.
                if (WSUtils.isMessagesWSContains(error, "REQUEST_SENT")) {
                    showSentFriendRequest(getString(R.string.res_message_friendship_request_sent));
                    alertSent = true;
                } else {
                    showMessageError(error.getLocalizedMessages().get(0), null);
                }
                dismissProgressDialogLoad();
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!isDestroyed()) {
                // When the restorable request cannot be found, the friendship request is issued
                // again.
                requestFriendShipRequest();
            }
        }
    };

    // Periodically resends pending messages and refreshes the list
    private JCountDownTimer.TimerListener<Void> timerListener = new JCountDownTimer.TimerListener<Void>() {

        // Tick counter for the timer. Trace: the first tick sees 1, which is not >= 2, and leaves
        // 2; the second sees 2, resets to 1 and always refreshes. So every second tick redraws the
        // list even when nothing was resent.
        int count = 1;

        @Override
        public void onTick() {
            // Gathers the pending messages to resend and records them in the retry list, so the
            // success callback can later remove them by hash.
            List<ChatMessage> mList = ChatHelper.createListMessagesToSend(chatMessagesAdapter.getItensList(), reTryMessagesList);
            if (!mList.isEmpty()) {
                getChatClientManager().sendMessages(sendMessageChatEventListener, mList.toArray(new ChatMessage[mList.size()]));
                reTryMessagesList.addAll(mList);
                sendEventAnalytcs(AnalytcsUtils.Screen.CHAT_PEER_TO_PEER, AnalytcsUtils.Event.SEND_MESSAGE, AnalytcsUtils.Label.RETRY.getLabel());
            }
            if (count++ >= 2) {
                count = 1;
                chatMessagesAdapter.notifyDataSetChanged();
            } else if(!mList.isEmpty()) {
                chatMessagesAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish(Void finishValue) {

        }
    };

    /**
     * Acts on the buttons of the chat info dialog: the profile button opens that player's profile,
     * and the duel button starts a duel with them. Registered in setListeners and unregistered in
     * onDestroyView.
     */
    private DialogChatInfo.DialogChatInfoClickListener dialogChatInfoClickListener = new DialogChatInfo.DialogChatInfoClickListener() {
        @Override
        public void onClick(Player player, int clickId, boolean isFriend) {
            switch (clickId) {
                case R.id.ibFriend:
                    ChatHelper.showProfile(getActivity(), player.getId(), player.getName());
                    sendEventAnalytcs(AnalytcsUtils.Screen.CHAT_PEER_TO_PEER,
                            isFriend ? AnalytcsUtils.Event.CHAT_SEE_INFO_FRIEND : AnalytcsUtils.Event.CHAT_SEE_INFO_USER,
                            AnalytcsUtils.Label.PROFILE.getLabel());
                    break;
                case R.id.ibDuel:
                    ChatHelper.startDuel(getActivity(), player);
                    sendEventAnalytcs(AnalytcsUtils.Screen.CHAT_PEER_TO_PEER,
                            AnalytcsUtils.Event.CHAT_SEE_INFO_FRIEND,
                            AnalytcsUtils.Label.CHALLENGE.getLabel());
                    break;
            }
        }
    };

    /**
     * Connection and message callbacks from the chat client manager, registered by
     * startChatMessage or resumeChatFriend.
     */
    private ChatListener chatListener = new ChatListener() {
        @Override
        public void connected() {
            disconnected = false;
            // When the connection returns, the button is enabled only if the input holds text.
            setEnabledStateButtonSend(isValidMessage());
        }

        @Override
        public void reconnected() { }

        @Override
        public void disconnected() {
            disconnected = true;
            setEnabledStateButtonSend(false);
        }

        @Override
        public void updateUserStatus(UserStatus mUserStatus) {
            changedUserStatus(mUserStatus);
        }

        @Override
        public void onStartChatFailure(WsError error) {
            showMessageError(error.getLocalizedMessages().get(0), null);
        }

        @Override
        public void userTypingOn(ChatMessage chatMessage) {
            setUserTyping();
        }

        @Override
        public void userTypingOff(ChatMessage chatMessage) {
            // Typing stopped, so the stored status text replaces the typing label; if no status is
            // stored yet, the label is left as it was.
            changedUserStatus(userStatus);
        }

        @Override
        public void receivedMessages(ChatMessage... chatMessages) {
            if (chatMessages != null && chatMessages.length > 0) {
                // Only the first message decides friendship, and a null flag counts as being
                // friends.
                isFriends = chatMessages[0].isFriend() == null || chatMessages[0].isFriend();
                if (!isFriends) {
                    showAlertNotFriend();
                }
                tvTitle.setText(chatMessages[0].getNameSender());
                chatMessagesAdapter.setUrlFriendImage(chatMessages[0].getReferenceImage());
                tvTitle.setText(chatMessages[0].getNameSender());
                chatMessagesAdapter.setUrlFriendImage(chatMessages[0].getReferenceImage());
                // A batch of several messages goes in through the insert-and-notify path plus a
                // full refresh; a single message is added to the start of the list, where the
                // newest item sits.
                if(chatMessages.length > 1) {
                    chatMessagesAdapter.addItensInitListPositionAndNotifyItensInserted(chatMessages);
                    chatMessagesAdapter.notifyDataSetChanged();
                } else {
                    chatMessagesAdapter.addItensInitList(chatMessages);
                }
                showListInLastPosition();
                showLoading(false);
                // Acknowledges receipt of the messages that carry a socket room, then marks the
                // whole batch as read.
                sendReceivedMessages(chatMessages);
                getChatClientManager().sendReadMessages(chatMessages);
                // Item 0 is the newest message, and it is published as the conversation's latest
                // state.
                postUpdatedChatMessageEvent(chatMessagesAdapter.getItem(0));
                changedUserStatus(userStatus);
            } else {
                showLoading(false);
            }
        }
    };

    /**
     * Confirms sent messages: only the first element of a successful result is used, and a result
     * flagged as an error is ignored.
     */
    private SendEventChatListener<WSChatMessage> sendMessageChatEventListener = new SendEventChatListener<WSChatMessage>() {
        @Override
        public void onEventSuccess(WSChatMessage... wsChatMessage) {
            if (wsChatMessage != null && wsChatMessage.length > 0 && !wsChatMessage[0].isError()) {
                ChatMessage chatMessage = wsChatMessage[0].getData();
                // The server copy is marked as the user's own, read and delivered before it
                // replaces the local placeholder that sendMessage had flagged as failed.
                chatMessage.setUserSender(true);
                chatMessage.setRead(true);
                chatMessage.setFailedSend(false);
                isFriends = chatMessage.isFriend() == null || chatMessage.isFriend();
                showSendMessageBox();
                // The local placeholder is found by messageHash; if none matches, the event is
                // still published but the list is left as it is.
                ChatMessage localChatMessage = ChatHelper.getMessage(chatMessage.getMessageHash(), chatMessagesAdapter.getItensList());
                postUpdatedChatMessageEvent(chatMessage);
                if (localChatMessage != null) {
                    reTryMessagesList.remove(localChatMessage);
                    chatMessagesAdapter.replaceItem(localChatMessage, chatMessage);
                }
                sendEventAnalytcs(AnalytcsUtils.Screen.CHAT_PEER_TO_PEER, AnalytcsUtils.Event.SEND_MESSAGE, AnalytcsUtils.Label.SUCCESS.getLabel());
            }
        }

        @Override
        public void onEventFailure(WsError error) {
            // Only a USER_NOT_FRIEND error reaches the UI, by swapping the input box for the
            // friendship alert.
            if (WSUtils.isMessagesWSContains(error.getMessages(), "USER_NOT_FRIEND")) {
                showAlertNotFriend();
            }
        }
    };

    private LoadMoreManager.LoadMoreListener loadMoreListener = new LoadMoreManager.LoadMoreListener() {
        @Override
        public void onLoadMoreUp() {

        }

        @Override
        public void onLoadMoreDown() {
            // Scrolling toward the older end of the list requests the next history page.
            listHistMessages();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Kept so that incoming messages scroll the list only when the user is at the newest
            // message.
            lastPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
    };

    /**
     * Receives history results one message per success call and appends each at the older end. A
     * null message marks the end of history, so the manager stops asking for more.
     */
    private AbstractRequestListener<ChatMessage> listHistMessages = new AbstractRequestListener<ChatMessage>() {
        @Override
        public void onRequestSuccess(ChatMessage chatMessage) {
            loadingHist = false;
            setProgressLoadMoreVisibility(false);
            loadMoreManager.setLoadComplete(LoadMoreManager.LoadType.TYPE_DOWN);
            if (chatMessage == null) {
                loadMoreManager.setLoadMoreComplete(LoadMoreManager.LoadType.TYPE_DOWN);
            } else {
                chatMessagesAdapter.addItens(chatMessage);
                showLoading(false);
            }
        }

        @Override
        public void onRequestFailure(WsError error) {
            loadingHist = false;
            // A null error only clears the flags and the spinner; otherwise the first localized
            // message is shown as a toast.
            if (error != null) {
                getUiMessages().showShortToast(error.getLocalizedMessages().get(0));
            }
            setProgressLoadMoreVisibility(false);
        }

        @Override
        public void onRequestNotFound() { }
    };

    /**
     * Every text change sends a typing notification, a message built with null text, and then
     * recomputes the send button state.
     */
    private TextWatcher etMessageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getChatClientManager().sendUserTyping(ChatHelper.createMessageToSend(user, chatMessage, null));
            setEnabledStateButtonSend(isValidMessage() && !disconnected);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A tap on the avatar opens the info dialog for the message's sender, using the message itself
     * when it is the user's own and the conversation descriptor otherwise. Other taps only act
     * during action mode, where they toggle selection; removing the last selected item closes the
     * mode.
     */
    private ClickListener<ChatMessage> itemClickListener = new ClickListener<ChatMessage>() {
        @Override
        public void onItemClick(View view, int position, ChatMessage data) {
            if (view.getId() == R.id.ivItem) {
                ChatHelper.showDialogInfo(getActivity(), data.isUserSender() ? data : chatMessage, user);
                sendEventAnalytcs(AnalytcsUtils.Screen.CHAT_PEER_TO_PEER, data.isUserSender() ? AnalytcsUtils.Event.CHAT_SEE_INFO_USER : AnalytcsUtils.Event.CHAT_SEE_INFO_FRIEND, AnalytcsUtils.Label.PHOTO.getLabel());
            } else if (mActionMode != null) {
                if (data.isSelected()) {
                    chatMessagesAdapter.clearSelectedItem(position, data);
                    mActionMode.setTitle(createTitleActionMode(chatMessagesAdapter.getSelectedItensCount()));
                    if (chatMessagesAdapter.getSelectedItensCount() <= 0) {
                        mActionMode.finish();
                        mActionMode = null;
                    }
                } else {
                    configActionMode(position);
                }
            }
        }

        @Override
        public void onLongClick(View view, int position, ChatMessage data) {
            configActionMode(position);
        }
    };

    /**
     * Contextual menu over the selected messages. Delete needs a network connection: without one
     * it shows a toast, returns false and keeps the mode open. Copy puts the selected texts on the
     * clipboard as plain text.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.delete) {
                if (!DeviceUtils.isNetworkConnected(getActivity())) {
                    getUiMessages().showShortToast(getString(R.string.res_message_network_error));
                } else {
                    // The server delete request goes out before the adapter drops the items,
                    // because it needs the selection that deleteSelectedItems removes.
                    getChatClientManager().deleteMessages(chatMessagesAdapter.getSelectedItems());
                    chatMessagesAdapter.deleteSelectedItems();
                    mode.finish();
                    mActionMode = null;
                    return true;
                }
            } else if (item.getItemId() == R.id.copy) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, getFormattedCopy(chatMessagesAdapter.getSelectedItems()));
                clipboard.setPrimaryClip(clip);
                mode.finish();
                mActionMode = null;
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, so the selection highlight is always cleared.
            chatMessagesAdapter.clearSelectedItems();
            mActionMode = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must be inflated before setScreenComponents, which looks up views in each
        // of them.
        view = inflater.inflate(R.layout.fragment_chat_view, container, false);
        actionbarView = inflater.inflate(R.layout.app_bar_label, null);
        setScreenComponents();
        setupCustomActionBar();
        // Posts the sticky marker at once, so a delayed stop scheduled by a previous view's
        // onDestroyView finds it and keeps the session.
        postEventRestored();
        // A synchronized wrapper, because both timer ticks and callbacks add to and remove from
        // this list.
        reTryMessagesList = Collections.synchronizedList(new ArrayList<ChatMessage>(0));
        user = User.getSharedUser();
        chatMessage = getChatMessageExtra();
        tvTitle.setText(chatMessage.getNameSender());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout with stack from end puts position 0, the newest message, at the bottom of
        // the screen.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        // The user id must be a numeric string, because Long.parseLong throws on anything else.
        chatMessagesAdapter = new ChatMessagesAdapter(getActivity(), Long.parseLong(user.getId()), user.getImage(), chatMessage.getReferenceImage());
        rvListMessages.setAdapter(chatMessagesAdapter);
        rvListMessages.setLayoutManager(linearLayoutManager);
        rvListMessages.setItemAnimator(new DefaultItemAnimator());
        loadMoreManager = new LoadMoreManager(rvListMessages, loadMoreListener);
        setListeners();
        // A fresh creation drops any chat session left running, while a recreation keeps it so the
        // restored state stays valid.
        if (savedInstanceState == null) {
            getChatClientManager().stopChatFriend();
        }
        // The timer drives timerListener's periodic resend and refresh, and onDestroyView cancels
        // it.
        jcountDownTimer = new JCountDownTimer<Void>(null, timerListener, 30000, Long.MAX_VALUE);
        jcountDownTimer.start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A friendship request still running from before a recreation shows a blocking progress
        // dialog until its listener dismisses it.
        if (hasRestorableRequest()) {
            getUiMessages().showProgressDialogLoad(getString(R.string.res_message_sending) + "...", false);
        }
        // If the intent now names a different peer, the screen is cleared and a new chat is
        // started; otherwise the existing session is started or resumed.
        if (updatedChatMessage()) {
            tvTitle.setText(chatMessage.getNameSender());
            resetAndStartChat();
        } else {
            initChat();
        }
    }

    @Override
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
        return new AbstractRequestListener[]{friendAbstractRequestListener};
    }

    /**
     * Pauses the session at once. After 2 seconds the session is stopped only if no new view has
     * posted the restore marker since then; removeEventRestored clears this view's own marker
     * first, so only a recreated view can keep the chat alive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the chat only if the view was not recreated in the meantime
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasRestorableEvent()) {
                    getChatClientManager().stopChatFriend();
                }
            }
        }, 2000);
        removeEventRestored();
        getChatClientManager().pauseChatFriend();
        dialogChatInfoClickListener.unregisterObserver();
        if (jcountDownTimer != null) {
            jcountDownTimer.cancel();
        }
    }

    /**
     * Saves the messages, selected positions, peer status, flags, unconfirmed messages and alert
     * text, so onViewStateRestored can rebuild the screen without reloading.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("key_chat_messages", Parcels.wrap(chatMessagesAdapter.getItensList()));
        outState.putParcelable("key_chat_deleted_messages", Parcels.wrap(chatMessagesAdapter.getSelectedPositionsItems()));
        outState.putParcelable("key_user_status", Parcels.wrap(userStatus));
        outState.putBoolean("key_disconnected", disconnected);
        outState.putBoolean("key_loading_hist", loadingHist);
        // Copies the synchronized list into a plain ArrayList for wrapping.
        outState.putParcelable("key_list_messages_pending", Parcels.wrap(new ArrayList<ChatMessage>(reTryMessagesList)));
        outState.putString("key_alert_message", tvAlertMessage.getText().toString());
        outState.putBoolean("key_alert_sent", alertSent);
        outState.putBoolean("key_is_friends", isFriends);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the screen from the saved bundle; this runs after onCreateView, so the adapter and
     * retry list already exist.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            postEventRestored();
            loadingHist = savedInstanceState.getBoolean("key_loading_hist", false);
            disconnected = savedInstanceState.getBoolean("key_disconnected", false);
            userStatus = Parcels.unwrap(savedInstanceState.getParcelable("key_user_status"));
            alertSent = savedInstanceState.getBoolean("key_alert_sent", false);
            isFriends = savedInstanceState.getBoolean("key_is_friends", true);
            setEnabledStateButtonSend(isValidMessage() && !disconnected);
            List<ChatMessage> messageList = Parcels.unwrap(savedInstanceState.getParcelable("key_list_messages_pending"));
            if (messageList != null && !messageList.isEmpty()) {
                reTryMessagesList.addAll(messageList);
            }
            List<ChatMessage> list = Parcels.unwrap(savedInstanceState.getParcelable("key_chat_messages"));
            if (list != null && !list.isEmpty()) {
                chatMessagesAdapter.addItens(list.toArray(new ChatMessage[list.size()]));
                // The input box or the not-friend alert is restored only when saved messages
                // exist; the alert gets back its saved text.
                if (isFriends) {
                    showSendMessageBox();
                } else {
                    showAlertNotFriend();
                    showSentFriendRequest(savedInstanceState.getString("key_alert_message"));
                }
            }
            List<Integer> selectedItenslist = Parcels.unwrap(savedInstanceState.getParcelable("key_chat_deleted_messages"));
            if (selectedItenslist != null && !selectedItenslist.isEmpty()) {
                // Saved selected positions reopen the action mode with the same selection.
                configActionMode(selectedItenslist.toArray(new Integer[selectedItenslist.size()]));
            }
            if (userStatus != null) {
                changedUserStatus(userStatus);
            }
            ibAlert.setClickable(alertSent ? false : true);
        }
    }

    /**
     * Needs view and actionbarView to be inflated; the title, status label and user container come
     * from the custom action bar layout.
     */
    public void setScreenComponents() {
        rvListMessages = (RecyclerView) view.findViewById(R.id.rvList);
        rlContainerMessage = (RelativeLayout) view.findViewById(R.id.rlContainerMessage);
        llContainerMessage = (LinearLayout) view.findViewById(R.id.llContainerMessage);
        pbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        etMessage = (EditText) view.findViewById(R.id.etMessage);
        btSendMessage = (Button) view.findViewById(R.id.btSendMessage);
        rlLoadMore = (RelativeLayout) view.findViewById(R.id.rlLoadMore);
        tvTitle = (TextView) actionbarView.findViewById(R.id.tvTitle);
        tvUserStatus = (TextView) actionbarView.findViewById(R.id.tvUserStatus);
        rlContainerUser = (RelativeLayout) actionbarView.findViewById(R.id.rlContainerUser);
        llAlertMessage = (LinearLayout) view.findViewById(R.id.llAlertMessage);
        tvAlertMessage = (TextView) view.findViewById(R.id.tvAlertMessage);
        ibAlert = (ImageButton) view.findViewById(R.id.ibAlert);
    }

    /**
     * The fragment itself handles clicks for the send button, the action-bar user area and the
     * alert button. The dialog observer registered here is unregistered in onDestroyView.
     */
    public void setListeners() {
        dialogChatInfoClickListener.registerObserver();
        btSendMessage.setOnClickListener(this);
        etMessage.addTextChangedListener(etMessageTextWatcher);
        rlContainerUser.setOnClickListener(this);
        chatMessagesAdapter.setClickListener(itemClickListener);
        ibAlert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSendMessage:
                if (isValidMessage()) {
                    sendMessage();
                }
                break;
            case R.id.rlContainerUser:
                // The long sender id is turned into a String by concatenating it with "".
                ChatHelper.showProfile(getActivity(), chatMessage.getIdSender() + "", chatMessage.getNameSender());
                break;
            case R.id.ibAlert:
                // Shows a progress dialog that the friendship listener dismisses on success or
                // failure.
                showProgressDialogLoad(false);
                requestFriendShipRequest();
                break;
        }
    }

    /**
     * Returns true and adopts the extra only when it is present and names a different sender than
     * the current descriptor. For example, current sender 5 and extra sender 7 gives true, while a
     * missing extra gives false and keeps the current peer.
     */
    private boolean updatedChatMessage() {
        boolean updated = false;
        ChatMessage chatMessage = getChatMessageExtra();
        if (chatMessage != null && (this.chatMessage == null || this.chatMessage.getIdSender() != chatMessage.getIdSender())) {
            this.chatMessage = chatMessage;
            updated = true;
        }
        return updated;
    }

    /**
     * Stops the old session and clears every peer-specific flag, the status and the list before
     * initChat, so nothing from the previous peer carries over.
     */
    private void resetAndStartChat() {
        isFriends = true;
        showSendMessageBox();
        showLoading(true);
        getChatClientManager().stopChatFriend();
        loadingHist = false;
        lastPosition = 0;
        userStatus = null;
        chatMessagesAdapter.getItensList().clear();
        chatMessagesAdapter.notifyDataSetChanged();
        tvTitle.setText(chatMessage.getNameSender());
        initChat();
    }

    /**
     * Requests history again if a page was pending when the state was saved, then starts a new
     * session with a spinner, or resumes a paused one with this listener.
     */
    private void initChat() {
        setEnabledStateButtonSend(isValidMessage() && !disconnected);
        if (loadingHist) {
            listHistMessages();
        }
        if (!getChatClientManager().isChatStarted()) {
            startChatMessage();
            showLoading(true);
        } else if (getChatClientManager().isPausedChatFriend()) {
            getChatClientManager().resumeChatFriend(chatListener);
        }
    }

    private void listHistMessages() {
        // The oldest message is the last item. Nothing is requested while the list is empty (the
        // adapter returns null for -1). loadingHist is set only when a request is actually made.
        ChatMessage lastChatMessage = chatMessagesAdapter.getItem(chatMessagesAdapter.getItemCount() - 1);
        if (lastChatMessage != null) {
            loadingHist = true;
            getChatClientManager().listHistMessages(chatMessage.getIdSender(), lastChatMessage.getIdMessage(), listHistMessages);
            setProgressLoadMoreVisibility(true);
        }
    }

    /**
     * Only messages with a socket room are acknowledged; if none qualify, no call is made.
     */
    private void sendReceivedMessages(ChatMessage[] chatMessages) {
        List<ChatMessage> sendList = new ArrayList<>();
        for(ChatMessage chatMessage : chatMessages) {
            if(chatMessage.getSocketRoom() != null) {
                sendList.add(chatMessage);
            }
        }
        if(!sendList.isEmpty()) {
            getChatClientManager().sendReceivedMessages(sendList, null);
        }
    }

    /**
     * A missing EditText counts as empty input, so the result is false.
     */
    private boolean isValidMessage() {
        String message = "";
        if (etMessage != null) {
            message = etMessage.getText().toString();
        }
        return !Validator.isNullOrEmpty(message);
    }

    /**
     * The new message is sent in one batch with the pending resends and goes last. Only the
     * resends are added to the retry list. The new message is shown flagged as failed until
     * onEventSuccess replaces it with the server copy. Clearing the input fires the text watcher,
     * which disables the send button.
     */
    private void sendMessage() {
        ChatMessage mChatMessage = ChatHelper.createMessageToSend(user, chatMessage, etMessage.getText().toString());
        mChatMessage.setUserSender(true);
        clearMessage();
        List<ChatMessage> sendList = ChatHelper.createListMessagesToSend(chatMessagesAdapter.getItensList(), reTryMessagesList);
        reTryMessagesList.addAll(sendList);
        sendList.add(mChatMessage);
        getChatClientManager().sendMessages(sendMessageChatEventListener, sendList.toArray(new ChatMessage[sendList.size()]));
        mChatMessage.setFailedSend(true);
        chatMessagesAdapter.addItensInitList(mChatMessage);
        showListInLastPosition();
    }

    private void clearMessage() {
        if (etMessage != null) {
            etMessage.setText("");
        }
    }

    private void setProgressLoadMoreVisibility(boolean visible) {
        rlLoadMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles between the message list and the loading container; in both states the error text
     * stays hidden.
     */
    private void showLoading(boolean show) {
        if (show) {
            rvListMessages.setVisibility(View.GONE);
            rlContainerMessage.setVisibility(View.VISIBLE);
            pbLoad.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        } else {
            rvListMessages.setVisibility(View.VISIBLE);
            rlContainerMessage.setVisibility(View.GONE);
            pbLoad.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A null message keeps the previous error text, and a null listener removes any earlier click
     * action. The list is hidden while the error shows.
     */
    private void showMessageError(String message, View.OnClickListener onClickListener) {
        if (message != null) {
            tvMessage.setText(message);
        }
        tvMessage.setOnClickListener(onClickListener);
        rlContainerMessage.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        rvListMessages.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
    }

    private void setEnabledStateButtonSend(boolean enabled) {
        // A disabled button is drawn at half opacity.
        btSendMessage.setAlpha(enabled ? 1 : 0.5f);
        btSendMessage.setEnabled(enabled);
    }

    /**
     * Copies the given message into the shared conversation descriptor and republishes it as the
     * only sticky EventUpdateChatMessage. Peer fields are copied only when the sender is not the
     * local user. For example, with user id "10", a message from 42 sets sender 42, and one from
     * 10 leaves the peer fields unchanged. A null message does nothing.
     */
    private void postUpdatedChatMessageEvent(ChatMessage chatMessage) {
        if (chatMessage != null) {
            if (!user.getId().equals(chatMessage.getIdSender() + "")) {
                this.chatMessage.setIdSender(chatMessage.getIdSender());
                this.chatMessage.setNameSender(chatMessage.getNameSender());
                if (chatMessage.getReferenceQi() != null) {
                    this.chatMessage.setReferenceQi(chatMessage.getReferenceQi());
                }
            }
            // Whoever sent the message, the descriptor is always addressed to the local user and
            // marked read.
            this.chatMessage.setIdDestiny(Long.parseLong(user.getId()));
            this.chatMessage.setMessage(chatMessage.getMessage());
            this.chatMessage.setDateReceivedByServer(chatMessage.getDateReceivedByServer());
            this.chatMessage.setRead(true);
            EventUpdateChatMessage eventUpdateChatMessage = new EventUpdateChatMessage();
            eventUpdateChatMessage.chatMessage = this.chatMessage;
            EventBus.getDefault().removeStickyEvent(EventUpdateChatMessage.class);
            EventBus.getDefault().postSticky(eventUpdateChatMessage);
        }
    }

    private void startChatMessage() {
        getChatClientManager().startChatFriend(chatMessage.getIdSender(), chatListener);
    }

    /**
     * Asks the server for a friendship between the local user and the current peer; the result
     * comes to friendAbstractRequestListener.
     */
    private void requestFriendShipRequest() {
        FriendShipRequest friendShipRequest = new FriendShipRequest();
        friendShipRequest.setIdUser(user.getId());
        friendShipRequest.setIdFriend(chatMessage.getIdSender());
        friendShipRequest.setLanguage(user.getLanguage());
        getRequestController().execute(friendShipRequest, friendAbstractRequestListener);
    }

    /**
     * Jumps to the newest item only while the user has not scrolled away from it (lastPosition <=
     * 0) and the list holds at least one item.
     */
    private void showListInLastPosition() {
        if (lastPosition <= 0 && rvListMessages != null && chatMessagesAdapter != null && !chatMessagesAdapter.isEmpty()) {
            rvListMessages.scrollToPosition(0);
            chatMessagesAdapter.notifyItemInserted(0);
        }
    }

    /**
     * Returns null when the activity's intent has no extras.
     */
    private ChatMessage getChatMessageExtra() {
        ChatMessage chatMessage = null;
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            chatMessage = Parcels.unwrap(bundle.getParcelable(Tag.KEY_CHAT.getDescription()));
        }
        return chatMessage;
    }

    private void setupCustomActionBar() {
        // The host activity must be a BaseActionBarActivity, or the cast fails.
        ActionBar supportActionBar = ((BaseActionBarActivity) getActivity()).getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setCustomView(actionbarView);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
    }

    private void setUserTyping() {
        tvUserStatus.setText(getString(R.string.res_message_typing_status) + "...");
        tvUserStatus.setVisibility(View.VISIBLE);
    }

    /**
     * A null status is ignored; otherwise it is stored so the typing-off callback and a restore
     * can show it again.
     */
    private void changedUserStatus(UserStatus userStatus) {
        if (userStatus != null) {
            this.userStatus = userStatus;
            tvUserStatus.setVisibility(View.VISIBLE);
            tvUserStatus.setText(userStatus.getFormattedStatus());
        }
    }

    /**
     * Replaces any earlier marker, so exactly one RestoreEventChatmessageList is sticky at a time.
     */
    private void postEventRestored() {
        removeEventRestored();
        RestoreEventChatmessageList restoreEvent = new RestoreEventChatmessageList();
        restoreEvent.restored = true;
        EventBus.getDefault().postSticky(restoreEvent);
    }

    private void removeEventRestored() {
        EventBus.getDefault().removeStickyEvent(RestoreEventChatmessageList.class);
    }

    /**
     * Reads and then removes the marker, so only the first check after a post sees true.
     */
    private boolean hasRestorableEvent() {
        RestoreEventChatmessageList restoreEvent = EventBus.getDefault().getStickyEvent(RestoreEventChatmessageList.class);
        EventBus.getDefault().removeStickyEvent(RestoreEventChatmessageList.class);
        return restoreEvent != null && restoreEvent.restored;
    }

    /**
     * Hides the spinner, shows the friendship alert and hides the input box.
     */
    private void showAlertNotFriend() {
        isFriends = false;
        showLoading(false);
        llAlertMessage.setVisibility(View.VISIBLE);
        llContainerMessage.setVisibility(View.GONE);
    }

    private void showSendMessageBox() {
        llAlertMessage.setVisibility(View.GONE);
        llContainerMessage.setVisibility(View.VISIBLE);
        showLoading(false);
    }

    /**
     * Makes the alert button unclickable, so a second friendship request cannot be sent from it.
     */
    private void showSentFriendRequest(String message) {
        tvAlertMessage.setText(message);
        ibAlert.setClickable(false);
    }

    /**
     * Counts above 1 use the plural string; 1 and 0 use the singular one, for example "3 " plus
     * the plural title.
     */
    private String createTitleActionMode(int itensSize) {
        return itensSize > 1 ? itensSize + " " + getString(R.string.res_message_friends_selected_title) : itensSize + " " + getString(R.string.res_message_friend_selected_title);
    }

    /**
     * Starts the action mode only once and reuses it for later calls, then applies the given
     * positions and refreshes the count in the title.
     */
    private void configActionMode(Integer... positions) {
        if (mActionMode == null) {
            mActionMode = getActivity().startActionMode(actionModeCallback);
        }
        chatMessagesAdapter.setSelectedItems(Arrays.asList(positions));
        mActionMode.setTitle(createTitleActionMode(chatMessagesAdapter.getSelectedItensCount()));
    }

    /**
     * Joins the texts with newlines and no trailing newline, so "hi" and "ok" become "hi\nok"; a
     * null or empty list gives "".
     */
    private String getFormattedCopy(List<ChatMessage> itensList) {
        String copy = "";
        if (itensList != null && !itensList.isEmpty()) {
            for (ChatMessage item : itensList) {
                copy += (copy.isEmpty() ? "" : "\n") + item.getMessage();
            }
        }
        return copy;
    }

    /**
     * Sticky EventBus marker posted by each new view and checked by the delayed stop in
     * onDestroyView.
     */
    private class RestoreEventChatmessageList {
        boolean restored;
    }
}
