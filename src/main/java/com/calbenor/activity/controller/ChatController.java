/*
 * Runs two chat views over a socket connection and a request API: a one-to-one chat with a single
 * friend, and a list of conversations. Each view has start, pause, resume and stop calls. These
 * swap socket listeners between a buffering listener, which collects incoming messages in a
 * synchronized list, and a real-time listener, which flushes that list plus the new message to the
 * UI callback. An initial request loads recent history while the buffer catches messages that
 * arrive meanwhile; the response is merged with the buffer, de-duplicated, sorted and delivered,
 * and only then is the real-time listener installed. On a socket disconnect the views fall back to
 * buffering, and on reconnect a forward reload or a first-page reload fills the gap before
 * real-time delivery resumes; typing indicators use per-sender countdown timers, and most UI
 * callbacks are posted through UIChatEventListener.runOnUiThread.
 */
package com.calbenor.activity.controller;

import com.google.gson.JsonObject;
import com.calbenor.Filters.ComparatorMessageOrderbyId;
import com.calbenor.Filters.ComparatorOrderbyTime;
import com.calbenor.Filters.FilterMessageId;
import com.calbenor.Filters.FilterReadMessages;
import com.calbenor.activity.interfaces.ChatEventListener;
import com.calbenor.activity.interfaces.ChatListener;
import com.calbenor.activity.interfaces.ConnectionStatus;
import com.calbenor.activity.interfaces.SendEventChatListener;
import com.calbenor.model.Chat;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.JCountDownTimer;
import com.calbenor.model.UIChatEventListener;
import com.calbenor.model.UserStatus;
import com.calbenor.model.WSChatMessage;
import com.calbenor.model.WSConversations;
import com.calbenor.model.WSMessage;
import com.calbenor.model.WsError;
import com.calbenor.util.JCollections;
import com.calbenor.webserviceconnect.request.ChatConversationsRequest;
import com.calbenor.webserviceconnect.request.ChatHistMessagesRequest;
import com.calbenor.webserviceconnect.request.ChatMessagesRequest;
import com.calbenor.webserviceconnect.request.UpdateStatusMessagesRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A null chatListener or chatConversationListener means no UI is attached to that view: the
 * real-time listeners then skip events, and the initial-load merges keep their result in the
 * buffer instead of delivering it.
 */
public class ChatController {

    /**
     * Source of all socket events. Each state change removes one listener from it and adds its
     * counterpart, so buffering and real-time listeners for a view are not meant to be active
     * together.
     */
    private SocketClientManager socketClientManager;
    /**
     * Sent as a string (idUser + "") in every request and passed to the message converters.
     */
    private long idUser;
    private String language;
    private RequestController requestController;
    /**
     * True between pauseChatFriend and resumeChatFriend or stopChatFriend; while set, the
     * initial-load completion leaves the buffering listener in place.
     */
    private boolean pausedChatFriend;
    private UIChatEventListener uiChatEventListener;

    /**
     * Friend-chat typing timers keyed by the sender id as a string, e.g. sender 42 is stored under
     * "42"; startOrUpdateCountDownTimer resets an existing entry instead of adding, so there is at
     * most one timer per sender.
     */
    private Map<String, JCountDownTimer> countDownTimerMap;
    /**
     * Same as countDownTimerMap for the conversations view, fed by userTypingConversationListener
     * and cleared by stopChatConversation.
     */
    private Map<String, JCountDownTimer> countDownTimerConversationMap;
    /**
     * Guards startChatFriend so a second call while a chat is open does nothing, and gates the
     * forward reload on reconnect.
     */
    private boolean isChatStarted;
    /**
     * The one sender whose messages, typing events and status the friend chat accepts; see
     * isValidMessageFriends.
     */
    private long idFriend;
    private boolean isConversationStarted;
    private boolean pausedConversation;
    private WsError wsError;
    /**
     * Kept so removeChatListeners can stop it; a stopped listener ignores any late response.
     */
    private ListMessagesRequestListener listMessagesRequestListener;
    /**
     * Set by start and resume, cleared by pause and stop; while null, the initial-load merge
     * buffers its result and real-time events are skipped.
     */
    private ChatListener chatListener;
    private ListConversationsRequestListener listConversationsRequestListener;
    private ChatListener chatConversationListener;
    /**
     * Receives listHistMessages results one message at a time on the UI thread; replaced by each
     * call and cleared by removeChatListeners.
     */
    private AbstractRequestListener<ChatMessage> histMessageslistener;
    /**
     * Same role as histMessageslistener, for listHistConversations.
     */
    private AbstractRequestListener<ChatMessage> histConversationsListener;
    private ListHistConversationsRequestListener listHistConversationsRequestListener;
    private ReconnectedHistConversationsRequestListener reconnectedHistConversationsRequestListener;
    private ListHistMessagesRequestListener listHistMessagesRequestListener;

    /**
     * Friend messages collected by bufferReceivedMessageListener, or kept by the initial load
     * while no chatListener is set; emptied each time they are merged or flushed.
     */
    private List<ChatMessage> bufferMessageList;
    private ListForwardHistMessagesRequestListener listForwardHistMessagesRequestListener;
    /**
     * True from the first disconnect of a loaded chat until the forward reload finishes; it stops
     * a second disconnect from redoing the listener swap and tells reconnected to request the
     * missed messages.
     */
    private boolean loadForwardHist;
    /**
     * Last message handed to the UI or kept in the buffer; its id anchors the forward reload. Null
     * until something has been loaded, and while null a disconnect does not switch the chat to
     * buffering.
     */
    private ChatMessage lastFriendChatMessage;
    /**
     * Conversation messages held by the buffering listener, or by the first-page load while no
     * view is attached; emptied on each merge or real-time flush.
     */
    private List<ChatMessage> bufferConversationList;
    /**
     * Conversations counterpart of loadForwardHist: set on disconnect, cleared by
     * ReconnectedHistConversationsRequestListener.
     */
    private boolean updateConversationChat;

    /**
     * Field initializers, including connectionStatusListener, run before this body, so the
     * listener registered at the end is already non-null. The controller stays registered for
     * connection events until disconnect is called.
     */
    public ChatController(long idUser, String language, RequestController requestController, SocketClientManager socketClientManager) {
        this.idUser = idUser;
        this.language = language;
        this.uiChatEventListener = new UIChatEventListener();
        this.requestController = requestController;
        this.socketClientManager = socketClientManager;
        // Wrapped with Collections.synchronizedList so each single add, copy or clear is atomic;
        // socket callbacks add to these lists while request callbacks copy and clear them.
        bufferMessageList = Collections.synchronizedList(new ArrayList<ChatMessage>(0));
        bufferConversationList = Collections.synchronizedList(new ArrayList<ChatMessage>(0));
        countDownTimerConversationMap = Collections.synchronizedMap(new HashMap<String, JCountDownTimer>());
        countDownTimerMap = Collections.synchronizedMap(new HashMap<String, JCountDownTimer>());
        socketClientManager.addConnectionStatusListener(connectionStatusListener);
    }

    /**
     * With hist false, the real-time listener is installed at once and no history is loaded. With
     * hist true, up to 60 recent messages are requested, and incoming friend messages are buffered
     * until ListMessagesRequestListener merges them and switches to real-time. Calls while a chat
     * is already started are ignored, even for a different idFriend.
     */
    public void startChatFriend(long idFriend, boolean hist, ChatListener chatListener) {
        if (!isChatStarted) {
            this.idFriend = idFriend;
            this.isChatStarted = true;
            this.pausedChatFriend = false;
            this.chatListener = chatListener;
            // Registers the buffering listener before the request goes out, so messages arriving
            // while it is in flight are kept for the merge.
            setupChatListeners();
            if (!hist) {
                // Undoes the buffering listener just added by setupChatListeners, since no load
                // will merge its contents.
                socketClientManager.removeReceivedMessageListener(bufferReceivedMessageListener);
                socketClientManager.addReceivedMessageListener(realTimeReceivedMessageListener);
            } else {
                ChatMessagesRequest chatMessagesRequest = new ChatMessagesRequest();
                chatMessagesRequest.setIdUser(idUser + "");
                chatMessagesRequest.setIdFriend(idFriend);
                chatMessagesRequest.setLanguage(language);
                chatMessagesRequest.setLimit(60);
                // Kept in a field so stopChatFriend can stop it if the chat closes before the
                // response arrives.
                listMessagesRequestListener = new ListMessagesRequestListener();
                requestController.execute(chatMessagesRequest, listMessagesRequestListener);
            }
        }
    }

    /**
     * Swaps the real-time listener for the buffering one, so friend messages received while paused
     * accumulate in bufferMessageList.
     */
    public void pauseChatFriend() {
        if (isChatStarted) {
            pausedChatFriend = true;
            socketClientManager.removeReceivedMessageListener(realTimeReceivedMessageListener);
            socketClientManager.addReceivedMessageListener(bufferReceivedMessageListener);
            // Dropping the UI listener also makes a pending initial load keep its merged result in
            // the buffer instead of delivering it.
            chatListener = null;
        }
    }


    /**
     * Acts only after pauseChatFriend. Buffered messages are not flushed here; they go out with
     * the next real-time friend message. For example, two messages buffered while paused arrive as
     * one three-message batch together with the next one.
     */
    public void resumeChatFriend(ChatListener chatListener) {
        if (pausedChatFriend) {
            pausedChatFriend = false;
            if (wsError != null) {
                chatListener.onStartChatFailure(wsError);
                wsError = null;
            } else {
                this.chatListener = chatListener;
                socketClientManager.removeReceivedMessageListener(bufferReceivedMessageListener);
                socketClientManager.addReceivedMessageListener(realTimeReceivedMessageListener);
            }
        }
    }

    /**
     * Resets every friend-chat flag so startChatFriend can run again; removeChatListeners stops
     * any pending request listeners, so their late responses are ignored.
     */
    public void stopChatFriend() {
        pausedChatFriend = false;
        isChatStarted = false;
        chatListener = null;
        loadForwardHist = false;
        lastFriendChatMessage = null;
        removeChatListeners();
        // Drops buffered messages and forgets the typing timers for this chat.
        bufferMessageList.clear();
        countDownTimerMap.clear();
    }

    /**
     * Requests the first page of conversations while bufferReceivedConversationsListener collects
     * incoming messages; ListConversationsRequestListener merges both and switches to real-time
     * delivery. Ignored if conversations are already started.
     */
    public void startChatConversations(ChatListener chatConversationListener) {
        if (!isConversationStarted) {
            this.pausedConversation = false;
            this.isConversationStarted = true;
            this.chatConversationListener = chatConversationListener;
            // Must precede the request so that messages arriving during it are buffered.
            setupChatConversationListeners();
            listConversationsRequestListener = new ListConversationsRequestListener();
            listConversations(1, listConversationsRequestListener);
        }
    }

    /**
     * Same listener swap as pauseChatFriend, for the conversations view.
     */
    public void pauseChatConversation() {
        if (isConversationStarted) {
            this.pausedConversation = true;
            socketClientManager.removeReceivedMessageListener(realTimeReceivedConversationMessageListener);
            socketClientManager.addReceivedMessageListener(bufferReceivedConversationsListener);
            chatConversationListener = null;
        }
    }

    /**
     * Counterpart of resumeChatFriend; buffered conversation messages are delivered with the next
     * real-time message.
     */
    public void resumeChatConversation(ChatListener chatConversationListener) {
        if (pausedConversation) {
            this.pausedConversation = false;
            if (wsError != null) {
                chatConversationListener.onStartChatFailure(wsError);
                wsError = null;
            } else {
                this.chatConversationListener = chatConversationListener;
                socketClientManager.removeReceivedMessageListener(bufferReceivedConversationsListener);
                socketClientManager.addReceivedMessageListener(realTimeReceivedConversationMessageListener);
            }
        }
    }

    /**
     * Resets conversation state so startChatConversations can run again;
     * removeChatConversationListeners stops the pending request listeners.
     */
    public void stopChatConversation() {
        isConversationStarted = false;
        chatConversationListener = null;
        pausedConversation = false;
        updateConversationChat = false;
        removeChatConversationListeners();
        bufferConversationList.clear();
        countDownTimerConversationMap.clear();
    }

    /**
     * Stops both views and unregisters the connection listener added by the constructor.
     */
    public void disconnect() {
        stopChatFriend();
        stopChatConversation();
        socketClientManager.removeConnectionStatusListener(connectionStatusListener);
        lastFriendChatMessage = null;
    }

    /**
     * Loads up to 60 messages of idFriend relative to idLastMessage, without the forward flag.
     * Results reach the listener one message per callback, or as one null callback when there are
     * none. Works apart from startChatFriend, but removeChatListeners clears the listener and
     * stops the request.
     */
    public void listHistMessages(long idFriend, long idLastMessage, AbstractRequestListener<ChatMessage> listener) {
        histMessageslistener = listener;
        listHistMessagesRequestListener = new ListHistMessagesRequestListener();
        listHistMessages(idFriend, idLastMessage, false, listHistMessagesRequestListener);
    }

    /**
     * Loads the given conversations page, 60 per page; results arrive one message per callback on
     * the UI thread, or as a single null when the page is empty.
     */
    public void listHistConversations(int page, AbstractRequestListener<ChatMessage> listener) {
        histConversationsListener = listener;
        listHistConversationsRequestListener = new ListHistConversationsRequestListener();
        listConversations(page, listHistConversationsRequestListener);
    }

    /**
     * Sends each message with its own socket call, so sendEventChatListener gets one callback per
     * message; a null or empty array sends nothing.
     */
    public void sendMessages(final SendEventChatListener<WSChatMessage> sendEventChatListener, ChatMessage... messages) {
        if (messages != null && messages.length > 0) {
            for (ChatMessage chatMessage : messages) {
                sendMessage(chatMessage, sendEventChatListener);
            }
        }
    }

    /**
     * Reports the socket reply on the UI thread. A null or empty reply, or one whose first element
     * is an error, goes to onEventFailure; otherwise the whole array goes to onEventSuccess.
     */
    public void sendMessage(ChatMessage message, final SendEventChatListener<WSChatMessage> sendEventChatListener) {
        socketClientManager.sendMessage(message, new ChatEventListener<WSChatMessage>() {
            @Override
            public void onChatEvent(final WSChatMessage... data) {
                if (sendEventChatListener != null) {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sendEventChatListener != null) {
                                if (data == null || data.length <= 0 || data[0].isError()) {
                                    // With a reply present, the failing WSChatMessage itself is
                                    // passed as the error, which compiles because WSChatMessage is
                                    // a WsError; without a reply, a fresh WsError is used.
                                    sendEventChatListener.onEventFailure(data == null || data.length <= 0 ? new WsError() : data[0]);
                                } else {
                                    sendEventChatListener.onEventSuccess(data);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps the caller's listener so both outcomes are posted to the UI thread, then makes one
     * socket call per message with that shared wrapper; chatMessages must not be null.
     */
    public void sendReceivedMessages(List<ChatMessage> chatMessages, final SendEventChatListener<WSChatMessage> sendEventChatListener) {

        SendEventChatListener<WSChatMessage> listener = new SendEventChatListener<WSChatMessage>() {
            @Override
            public void onEventFailure(final WsError wsError) {
                if (sendEventChatListener != null) {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sendEventChatListener != null) {
                                sendEventChatListener.onEventFailure(wsError);
                            }
                        }
                    });
                }
            }

            @Override
            public void onEventSuccess(final WSChatMessage... wsChatMessage) {
                if (sendEventChatListener != null) {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sendEventChatListener != null) {
                                sendEventChatListener.onEventSuccess(wsChatMessage);
                            }
                        }
                    });
                }
            }
        };

        for (ChatMessage chatMessage : chatMessages) {
            socketClientManager.sendReceivedMessages(listener, chatMessage);
        }
    }

    public void sendReadMessages(ChatMessage... chatMessages) {
        if (chatMessages != null && chatMessages.length > 0) {
            // Selects messages through FilterReadMessages before building the request; if the
            // selection is empty, no request is sent.
            List<ChatMessage> list = JCollections.findAllItensNotFilter(Arrays.asList(chatMessages), new FilterReadMessages());
            if (list != null && !list.isEmpty()) {
                UpdateStatusMessagesRequest updateStatusMessagesRequest = new UpdateStatusMessagesRequest();
                updateStatusMessagesRequest.setIdUser(idUser + "");
                updateStatusMessagesRequest.setMessagesStatus("read");
                updateStatusMessagesRequest.setMessages(list.toArray(new ChatMessage[list.size()]));
                // All three outcomes are ignored, so a failed status update is neither reported
                // nor retried.
                requestController.execute(updateStatusMessagesRequest, new AbstractRequestListener<JsonObject>() {
                    @Override
                    public void onRequestFailure(WsError wsError) {

                    }

                    @Override
                    public void onRequestNotFound() {

                    }

                    @Override
                    public void onRequestSuccess(JsonObject jsonObject) {

                    }
                });
            }
        }
    }

    /**
     * Marks the given messages "deleted" in one request; null or empty input sends nothing, and
     * the response is ignored.
     */
    public void deleteMessages(List<ChatMessage> chatMessageList) {
        if (chatMessageList != null && !chatMessageList.isEmpty()) {
            UpdateStatusMessagesRequest updateStatusMessagesRequest = new UpdateStatusMessagesRequest();
            updateStatusMessagesRequest.setIdUser(idUser + "");
            updateStatusMessagesRequest.setMessagesStatus("deleted");
            updateStatusMessagesRequest.setMessages(chatMessageList.toArray(new ChatMessage[chatMessageList.size()]));
            AbstractRequestListener<JsonObject> mListener = new AbstractRequestListener<JsonObject>() {
                @Override
                public void onRequestFailure(WsError wsError) {

                }

                @Override
                public void onRequestNotFound() {

                }

                @Override
                public void onRequestSuccess(JsonObject jsonObject) {

                }
            };
            requestController.execute(updateStatusMessagesRequest, mListener);
        }
    }

    public void sendUserTyping(ChatMessage chatMessage) {
        socketClientManager.sendUserTyping(chatMessage);
    }

    public boolean isChatStarted() {
        return isChatStarted;
    }

    public boolean isPausedChatConversation() {
        return pausedConversation;
    }

    public boolean isPausedChatFriend() {
        return pausedChatFriend;
    }

    /**
     * Subscribes statusUserConversationListener to the sender of each conversation message, with
     * one add call per message even when a sender repeats.
     */
    private void addUsersStatusListener(List<ChatMessage> chatMessages) {
        for (ChatMessage chatMessage : chatMessages) {
            socketClientManager.addUserStatusListener(chatMessage.getIdSender() + "", statusUserConversationListener);
        }
    }

    /**
     * Removes the sender's timer entry; it is called from a timer's onFinish, so the next typing
     * event from that sender starts a fresh timer.
     */
    private synchronized void removeCountDownTimer(Map<String, JCountDownTimer> countDownTimerMap, ChatMessage chatMessage) {
        countDownTimerMap.remove(chatMessage.getIdSender() + "");
    }

    // Restarts the typing timer of the sender if one is running, otherwise starts a new one
    private synchronized void startOrUpdateCountDownTimer(Map<String, JCountDownTimer> countDownMap, JCountDownTimer.TimerListener<ChatMessage> typinglistener, ChatMessage chatMessage) {
        // Synchronized on the controller, like removeCountDownTimer, so a finishing timer and a
        // new typing event for the same sender cannot interleave between the lookup and the put.
        Iterator<Map.Entry<String, JCountDownTimer>> iterator = countDownMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JCountDownTimer> next = iterator.next();
            // Keys are sender ids as strings, so sender 42 matches the key "42".
            if (next.getKey().equals(chatMessage.getIdSender() + "")) {
                next.getValue().resetCountDown();
                return;
            }
        }
        // First typing event from this sender: a new timer is stored and started with the message
        // and the listener whose onFinish removes the entry.
        JCountDownTimer<ChatMessage> countDownTimer = new JCountDownTimer<>(chatMessage, typinglistener, 1000, 3000);
        countDownMap.put(chatMessage.getIdSender() + "", countDownTimer);
        countDownTimer.start();
    }

    // Drops loaded messages that are also in the buffer, then appends the buffered ones
    private void removeDuplicatedItens(List<ChatMessage> wsChatMessages, List<ChatMessage> bufferList) {
        // Example: loaded ids 5, 6, 7 and buffered 7, 8 leave 5, 6, and the append then gives 5,
        // 6, 7, 8 with the buffered copy of 7. Callers sort afterwards because the buffer is
        // appended at the end whatever its order.
        JCollections.removeAllItensFilter(wsChatMessages, new FilterMessageId(bufferList.toArray(new ChatMessage[bufferList.size()])));
        wsChatMessages.addAll(bufferList);
    }

    /**
     * Converts the list to an array on the UI thread. Callers pass a copy or a fresh list, because
     * the buffers these come from are cleared right after this call returns.
     */
    private void notifyReceivedMessages(final ChatListener listener, final List<ChatMessage> chatMessages) {
        uiChatEventListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null && chatMessages != null) {
                    listener.receivedMessages(chatMessages.toArray(new ChatMessage[chatMessages.size()]));
                }
            }
        });
    }

    /**
     * Posts the callback to the UI thread; a null listener, i.e. a view that is not started or is
     * paused, is skipped. notifyReConnected and notifyDisConnected follow the same pattern.
     */
    private void notifyConnected(final ChatListener chatListener) {
        if (chatListener != null) {
            uiChatEventListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (chatListener != null) {
                        chatListener.connected();
                    }
                }
            });
        }
    }

    private void notifyReConnected(final ChatListener listener) {
        if (listener != null) {
            uiChatEventListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.reconnected();
                    }
                }
            });
        }
    }

    private void notifyDisConnected(final ChatListener listener) {
        if (listener != null) {
            uiChatEventListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.disconnected();
                    }
                }
            });
        }
    }

    /**
     * Shared by the initial load and the forward reload. It merges the buffered messages, sorts by
     * id and delivers to the current chatListener, or keeps them in the buffer while none is set.
     */
    private synchronized void notifyReceivedWSMessage(WSMessage wsMessage, AbstractRequestListener<WSMessage> listener) {
        Chat chat = wsMessage.getData();
        List<ChatMessage> chatMessages = WSChatMessage.getListMessagesConverted(idUser, chat, chat.getMessages());
        // Takes a snapshot of the buffer and empties it; messages buffered after the clear stay
        // there for the next flush.
        List<ChatMessage> mList = new ArrayList<>(bufferMessageList);
        bufferMessageList.clear();
        removeDuplicatedItens(chatMessages, mList);
        Collections.sort(chatMessages, new ComparatorMessageOrderbyId(true));
        // With no UI attached, e.g. paused before the response, the merged result goes back into
        // the buffer and reaches the UI with the next real-time message after resume.
        if (chatListener == null) {
            bufferMessageList.addAll(chatMessages);
        } else {
            notifyReceivedMessages(chatListener, chatMessages);
        }
        // After sorting with ComparatorMessageOrderbyId(true), the last element becomes the
        // reconnect anchor; an empty result keeps the previous anchor.
        if (!chatMessages.isEmpty()) {
            setLastChatFriendMessage(chatMessages.get(chatMessages.size() - 1));
        }
    }

    /**
     * Relies on idFriend being set first, since the status subscription is keyed by its string
     * form.
     */
    private void setupChatListeners() {
        socketClientManager.addUserStatusListener(idFriend + "", statusUserListener);
        socketClientManager.addReceivedMessageListener(bufferReceivedMessageListener);
        socketClientManager.addReceivedUserTypingListener(userTypingListener);
    }

    /**
     * Stops every friend-chat request listener so late responses are ignored. Both the real-time
     * and the buffering listeners are removed, because either may be active depending on the
     * state.
     */
    private void removeChatListeners() {
        chatListener = null;
        histMessageslistener = null;
        if (listMessagesRequestListener != null) {
            listMessagesRequestListener.stop();
        }
        if (listHistMessagesRequestListener != null) {
            listHistMessagesRequestListener.stop();
        }
        if (listForwardHistMessagesRequestListener != null) {
            listForwardHistMessagesRequestListener.stop();
        }
        socketClientManager.removeReceivedMessageListener(realTimeReceivedMessageListener);
        socketClientManager.removeReceivedMessageListener(bufferReceivedMessageListener);
        socketClientManager.removeUserStatusListener(statusUserListener);
        socketClientManager.removeReceivedUserTypingListener(userTypingListener);
    }

    /**
     * Starts the conversations view in buffering mode; per-sender status subscriptions are added
     * later, once the first page loads.
     */
    private void setupChatConversationListeners() {
        socketClientManager.addReceivedUserTypingListener(userTypingConversationListener);
        socketClientManager.addReceivedMessageListener(bufferReceivedConversationsListener);
    }

    /**
     * Conversations counterpart of removeChatListeners; it also drops the per-sender status
     * listener added by addUsersStatusListener.
     */
    private void removeChatConversationListeners() {
        chatConversationListener = null;
        histConversationsListener = null;
        if (listConversationsRequestListener != null) {
            listConversationsRequestListener.stop();
        }
        if (listHistConversationsRequestListener != null) {
            listHistConversationsRequestListener.stop();
        }
        if (reconnectedHistConversationsRequestListener != null) {
            reconnectedHistConversationsRequestListener.stop();
        }
        socketClientManager.removeReceivedMessageListener(realTimeReceivedConversationMessageListener);
        socketClientManager.removeReceivedUserTypingListener(userTypingConversationListener);
        socketClientManager.removeReceivedMessageListener(bufferReceivedConversationsListener);
        socketClientManager.removeUserStatusListener(statusUserConversationListener);
    }

    /**
     * Accepts only non-error socket messages whose sender is idFriend; a null message is rejected.
     */
    private boolean isValidMessageFriends(WSChatMessage wsChatMessage) {
        return wsChatMessage != null && !wsChatMessage.isError() && idFriend == wsChatMessage.getData().getIdSender();
    }

    /**
     * Variant for typing events, which carry a plain ChatMessage.
     */
    private boolean isValidMessageFriends(ChatMessage chatMessage) {
        return chatMessage != null && idFriend == chatMessage.getIdSender();
    }

    /**
     * Requests one page of conversations, 60 per page; used for the start, history and reconnect
     * loads, each with a different listener.
     */
    private synchronized void listConversations(int page, AbstractRequestListener<WSConversations> listener) {
        ChatConversationsRequest chatConversationsRequest = new ChatConversationsRequest();
        chatConversationsRequest.setIdUser(idUser + "");
        chatConversationsRequest.setLanguage(language);
        chatConversationsRequest.setLimit(60);
        chatConversationsRequest.setPage(page);
        requestController.execute(chatConversationsRequest, listener);
    }

    /**
     * Backward loads ask for 60 messages relative to idLastMessage; forward loads after a
     * reconnect set the forward flag and send a limit of 0.
     */
    private synchronized void listHistMessages(long idFriend, long idLastMessage, boolean forwardSearch, AbstractRequestListener<WSMessage> listener) {
        ChatHistMessagesRequest request = new ChatHistMessagesRequest();
        request.setIdUser(idUser + "");
        request.setIdFriend(idFriend);
        request.setIdLastMessage(idLastMessage);
        request.setLanguage(language);
        request.setLimit(forwardSearch ? 0 : 60);
        if (forwardSearch) {
            request.setForwardSearch();
        }
        requestController.execute(request, listener);
    }

    /**
     * Synchronized setter shared by the initial-load merge and the real-time listener.
     */
    private synchronized void setLastChatFriendMessage(ChatMessage chatMessage) {
        this.lastFriendChatMessage = chatMessage;
    }

    // While disconnected, incoming messages are buffered; on reconnect the missed ones are reloaded
    private ConnectionStatus connectionStatusListener = new ConnectionStatus() {
        // Tells both views; one that is not attached is skipped by notifyConnected.
        @Override
        public void connected() {
            notifyConnected(chatListener);
            notifyConnected(chatConversationListener);
        }

        @Override
        public void reconnected() {
            // Only a chat that had loaded messages and went through disconnected below has
            // loadForwardHist set. In that case a forward search is requested from the anchor's
            // id, e.g. 120, and ListForwardHistMessagesRequestListener switches back to real-time
            // when it is done.
            if (isChatStarted && lastFriendChatMessage != null && loadForwardHist) {
                listForwardHistMessagesRequestListener = new ListForwardHistMessagesRequestListener();
                listHistMessages(idFriend, lastFriendChatMessage.getIdMessage(), true, listForwardHistMessagesRequestListener);
            }
            // Reloads the first conversations page to catch messages missed while offline;
            // ReconnectedHistConversationsRequestListener merges it with the buffer and restores
            // real-time delivery.
            if (isConversationStarted && updateConversationChat) {
                reconnectedHistConversationsRequestListener = new ReconnectedHistConversationsRequestListener();
                listConversations(1, reconnectedHistConversationsRequestListener);
            }
            // Views are told about the reconnect right away, before the reload responses arrive.
            notifyReConnected(chatListener);
            notifyReConnected(chatConversationListener);
        }

        @Override
        public void disconnected() {
            // Only the first disconnect of a loaded chat swaps to buffering; further disconnects
            // before the reload completes find loadForwardHist already true and change nothing.
            if (isChatStarted && lastFriendChatMessage != null && !loadForwardHist) {
                loadForwardHist = true;
                socketClientManager.addReceivedMessageListener(bufferReceivedMessageListener);
                socketClientManager.removeReceivedMessageListener(realTimeReceivedMessageListener);
            }

            // Same guard for conversations, which needs no prior message.
            if (isConversationStarted && !updateConversationChat) {
                updateConversationChat = true;
                socketClientManager.removeReceivedMessageListener(realTimeReceivedConversationMessageListener);
                socketClientManager.addReceivedMessageListener(bufferReceivedConversationsListener);
            }
            notifyDisConnected(chatListener);
            notifyDisConnected(chatConversationListener);
        }
    };

    /**
     * Any sender's typing event starts or resets that sender's timer while the conversations view
     * is attached; unlike the friend chat, no sender filter applies. data must hold at least one
     * element.
     */
    private ChatEventListener<ChatMessage> userTypingConversationListener = new ChatEventListener<ChatMessage>() {
        @Override
        public void onChatEvent(ChatMessage... data) {
            if (chatConversationListener != null) {
                startOrUpdateCountDownTimer(countDownTimerConversationMap, timerListenerConversationOff, data[0]);
            }
        }
    };

    /**
     * Timer end for conversations: forgets the timer, then reports typing off for that sender if
     * the view is still attached.
     */
    private JCountDownTimer.TimerListener<ChatMessage> timerListenerConversationOff = new JCountDownTimer.TimerListener<ChatMessage>() {
        @Override
        public void onTick() {

        }

        @Override
        public void onFinish(ChatMessage chatMessage) {
            removeCountDownTimer(countDownTimerConversationMap, chatMessage);
            if (chatConversationListener != null) {
                chatConversationListener.userTypingOff(chatMessage);
            }
        }
    };

    /**
     * Friend typing events are ignored unless the chat is attached and the sender is idFriend.
     * Each event resets the sender's timer and posts userTypingOn, so typing on is reported on
     * every event, while typing off comes only from the timer's onFinish.
     */
    private ChatEventListener<ChatMessage> userTypingListener = new ChatEventListener<ChatMessage>() {
        @Override
        public void onChatEvent(final ChatMessage... data) {
            if (chatListener != null && isValidMessageFriends(data[0])) {
                startOrUpdateCountDownTimer(countDownTimerMap, timerListenerOff, data[0]);
                uiChatEventListener.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatListener != null) {
                            chatListener.userTypingOn(data[0]);
                        }
                    }
                });
            }
        }
    };

    /**
     * Counterpart of timerListenerConversationOff for the friend chat; unlike userTypingOn,
     * userTypingOff is called directly rather than posted through runOnUiThread.
     */
    private JCountDownTimer.TimerListener<ChatMessage> timerListenerOff = new JCountDownTimer.TimerListener<ChatMessage>() {
        @Override
        public void onTick() {

        }

        @Override
        public void onFinish(ChatMessage chatMessage) {
            removeCountDownTimer(countDownTimerMap, chatMessage);
            if (chatListener != null) {
                chatListener.userTypingOff(chatMessage);
            }
        }
    };

    /**
     * Forwards the first status of a non-empty event to the conversations view on the UI thread;
     * registered per sender by addUsersStatusListener.
     */
    private ChatEventListener<UserStatus> statusUserConversationListener = new ChatEventListener<UserStatus>() {
        @Override
        public void onChatEvent(final UserStatus... data) {
            if (chatConversationListener != null && data != null && data.length > 0) {
                uiChatEventListener.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatConversationListener != null) {
                            chatConversationListener.updateUserStatus(data[0]);
                        }
                    }
                });
            }
        }
    };

    /**
     * Same for the friend chat, registered only for idFriend by setupChatListeners.
     */
    private ChatEventListener<UserStatus> statusUserListener = new ChatEventListener<UserStatus>() {
        @Override
        public void onChatEvent(final UserStatus... data) {
            if (chatListener != null && data != null && data.length > 0) {
                uiChatEventListener.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatListener != null) {
                            chatListener.updateUserStatus(data[0]);
                        }
                    }
                });
            }
        }
    };

    /**
     * Buffering mode for conversations: keeps every non-error message from any sender until a
     * merge or a real-time flush.
     */
    private ChatEventListener<WSChatMessage> bufferReceivedConversationsListener = new ChatEventListener<WSChatMessage>() {
        @Override
        public void onChatEvent(WSChatMessage... data) {
            if (data != null && !data[0].isError()) {
                bufferConversationList.add(data[0].getData());
            }
        }
    };

    /**
     * Buffering mode for the friend chat: keeps only idFriend's non-error messages.
     */
    private ChatEventListener<WSChatMessage> bufferReceivedMessageListener = new ChatEventListener<WSChatMessage>() {
        @Override
        public void onChatEvent(WSChatMessage... data) {
            if (isValidMessageFriends(data[0])) {
                bufferMessageList.add(data[0].getData());
            }
        }
    };

    /**
     * Real-time mode for conversations: appends the new message to anything still buffered, sends
     * the whole batch, then empties the buffer. While no view is attached, the event is skipped
     * and the message is not buffered.
     */
    private ChatEventListener<WSChatMessage> realTimeReceivedConversationMessageListener = new ChatEventListener<WSChatMessage>() {
        @Override
        public void onChatEvent(WSChatMessage... data) {
            if (chatConversationListener != null) {
                bufferConversationList.add(data[0].getData());
                notifyReceivedMessages(chatConversationListener, new ArrayList<>(bufferConversationList));
                bufferConversationList.clear();
            }
        }
    };

    /**
     * Real-time mode for the friend chat: the same flush, limited to idFriend, and the last
     * message of the batch becomes the reconnect anchor. Example: a buffer with ids 10 and 11 plus
     * the new id 12 is sent as one batch of three, and 12 becomes lastFriendChatMessage.
     */
    private ChatEventListener<WSChatMessage> realTimeReceivedMessageListener = new ChatEventListener<WSChatMessage>() {
        @Override
        public void onChatEvent(WSChatMessage... data) {
            if (chatListener != null && isValidMessageFriends(data[0])) {
                bufferMessageList.add(data[0].getData());
                List<ChatMessage> mList = new ArrayList<>(bufferMessageList);
                notifyReceivedMessages(chatListener, mList);
                bufferMessageList.clear();
                if (!mList.isEmpty()) {
                    setLastChatFriendMessage(mList.get(mList.size() - 1));
                }
            }
        }
    };

    /**
     * Handles the forward reload after a reconnect. Every outcome that is not ignored ends in
     * setReconnectCompleted, which clears loadForwardHist and restores real-time delivery; once
     * removeChatListeners stops it, responses are ignored.
     */
    private class ListForwardHistMessagesRequestListener extends AbstractRequestListener<WSMessage> {

        private boolean stopped;

        @Override
        public void onRequestFailure(WsError wsError) {
            if (!stopped) {
                // NO_CHAT_MESSAGES means nothing was missed, so it is routed through
                // onRequestSuccess with an empty response; getMessages() must hold at least one
                // entry.
                if (wsError.getMessages().get(0).equals("NO_CHAT_MESSAGES")) {
                    onRequestSuccess(new WSMessage());
                }
                setReconnectCompleted();
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!stopped) {
                setReconnectCompleted();
            }
        }

        @Override
        public void onRequestSuccess(WSMessage wsMessage) {
            if (!stopped) {
                // Valid data goes through the same merge as the initial load, so messages buffered
                // while offline are de-duplicated against the reload.
                if (wsMessage != null && wsMessage.getData() != null && !wsMessage.isError()) {
                    notifyReceivedWSMessage(wsMessage, this);
                }
                setReconnectCompleted();
            }
        }

        public void stop() {
            stopped = true;
        }

        /**
         * Anything still in bufferMessageList after this point goes out with the next real-time
         * message.
         */
        private void setReconnectCompleted() {
            loadForwardHist = false;
            socketClientManager.removeReceivedMessageListener(bufferReceivedMessageListener);
            socketClientManager.addReceivedMessageListener(realTimeReceivedMessageListener);
        }
    }

    /**
     * Handles listHistMessages responses: NO_CHAT_MESSAGES becomes an empty success, and other
     * failures and not-found go to histMessageslistener on the UI thread.
     */
    private class ListHistMessagesRequestListener extends AbstractRequestListener<WSMessage> {

        private boolean stopped;

        @Override
        public void onRequestFailure(final WsError wsError) {
            if (!stopped) {
                if (wsError.getMessages().get(0).equals("NO_CHAT_MESSAGES")) {
                    onRequestSuccess(new WSMessage());
                } else {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (histMessageslistener != null) {
                                histMessageslistener.onRequestFailure(wsError);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!stopped) {
                uiChatEventListener.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (histMessageslistener != null) {
                            histMessageslistener.onRequestNotFound();
                        }
                    }
                });
            }
        }

        @Override
        public void onRequestSuccess(WSMessage wsMessage) {
            if (!stopped) {
                // A response without a body is reported as a failure with a fresh WsError.
                if (wsMessage == null || wsMessage.getData() == null) {
                    onRequestFailure(new WsError());
                    return;
                }
                Chat chat = wsMessage.getData();
                final List<ChatMessage> chatMessages = WSMessage.getListMessagesConverted(idUser, chat, chat.getMessages());
                // Sorted with ComparatorMessageOrderbyId(false), the opposite flag from the
                // initial load, and not merged with the live buffer.
                Collections.sort(chatMessages, new ComparatorMessageOrderbyId(false));
                notifyReceivedHistMessages(chatMessages);
            }
        }

        public void stop() {
            stopped = true;
        }

        /**
         * One onRequestSuccess per message, in sorted order, or a single onRequestSuccess(null)
         * when the page is empty, which is the only signal of an empty page.
         */
        private void notifyReceivedHistMessages(final List<ChatMessage> chatMessages) {
            uiChatEventListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (histMessageslistener != null) {
                        if (chatMessages.isEmpty()) {
                            histMessageslistener.onRequestSuccess(null);
                        } else {
                            for (ChatMessage chatMessage : chatMessages) {
                                histMessageslistener.onRequestSuccess(chatMessage);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same shape as ListHistMessagesRequestListener, for conversation pages, sorted with
     * ComparatorOrderbyTime(false).
     */
    private class ListHistConversationsRequestListener extends AbstractRequestListener<WSConversations> {

        private boolean stopped;

        @Override
        public void onRequestFailure(final WsError wsError) {
            if (!stopped) {
                if (wsError.getMessages().get(0).equals("NO_CHAT_MESSAGES")) {
                    onRequestSuccess(new WSConversations());
                } else {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (histConversationsListener != null) {
                                histConversationsListener.onRequestFailure(wsError);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!stopped) {
                uiChatEventListener.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (histConversationsListener != null) {
                            histConversationsListener.onRequestNotFound();
                        }
                    }
                });
            }
        }

        @Override
        public void onRequestSuccess(WSConversations wsConversations) {
            if (!stopped) {
                if (wsConversations == null || wsConversations.getData() == null || wsConversations.isError()) {
                    // The response itself is passed as the error, which compiles because
                    // WSConversations is a WsError.
                    onRequestFailure(wsConversations);
                } else {
                    final List<ChatMessage> chatMessages = WSConversations.getListConvertedConversationMessages(idUser, wsConversations.getData());
                    Collections.sort(chatMessages, new ComparatorOrderbyTime(false));
                    notifyReceivedHistConversations(chatMessages);
                }
            }
        }

        public void stop() {
            stopped = true;
        }

        private void notifyReceivedHistConversations(final List<ChatMessage> chatMessages) {
            uiChatEventListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (histConversationsListener != null) {
                        if (chatMessages.isEmpty()) {
                            histConversationsListener.onRequestSuccess(null);
                        } else {
                            for (ChatMessage chatMessage : chatMessages) {
                                histConversationsListener.onRequestSuccess(chatMessage);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles the first conversations page requested by startChatConversations. A failure other
     * than NO_CHAT_MESSAGES reports onStartChatFailure and stops the conversations view on the UI
     * thread; not-found is treated as a failure with a fresh WsError.
     */
    private class ListConversationsRequestListener extends AbstractRequestListener<WSConversations> {

        private boolean stopped;

        @Override
        public void onRequestFailure(final WsError wsError) {
            if (!stopped) {
                if (wsError.getMessages().get(0).equals("NO_CHAT_MESSAGES")) {
                    onRequestSuccess(new WSConversations());
                } else {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chatConversationListener != null) {
                                chatConversationListener.onStartChatFailure(wsError);
                                // Stopping from inside the UI callback clears the listener, buffer
                                // and timers, so startChatConversations can be called again.
                                stopChatConversation();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!stopped) {
                onRequestFailure(new WsError());
            }
        }

        @Override
        public void onRequestSuccess(WSConversations wsConversations) {
            if (!stopped) {
                if (wsConversations == null || wsConversations.getData() == null) {
                    onRequestFailure(wsConversations);
                } else {
                    // Same merge as notifyReceivedWSMessage, but ordered by time with
                    // ComparatorOrderbyTime(true).
                    List<ChatMessage> chatMessages = WSConversations.getListConvertedConversationMessages(idUser, wsConversations.getData());
                    List<ChatMessage> mList = new ArrayList<>(bufferConversationList);
                    bufferConversationList.clear();
                    removeDuplicatedItens(chatMessages, mList);
                    Collections.sort(chatMessages, new ComparatorOrderbyTime(true));
                    // If paused before the response arrives, the result waits in the buffer for
                    // the next real-time flush after resume.
                    if (chatConversationListener == null) {
                        bufferConversationList.addAll(chatMessages);
                    } else {
                        notifyReceivedMessages(chatConversationListener, chatMessages);
                    }
                    setLoadCompleted();
                    // Status updates are subscribed for each sender in the loaded list, including
                    // buffered messages merged into it.
                    addUsersStatusListener(chatMessages);
                }
            }
        }

        public void stop() {
            stopped = true;
        }

        /**
         * From here on, new conversation messages go straight to the UI. While paused,
         * resumeChatConversation makes the switch.
         */
        private void setLoadCompleted() {
            if (pausedConversation) {
                return;
            }
            socketClientManager.removeReceivedMessageListener(bufferReceivedConversationsListener);
            socketClientManager.addReceivedMessageListener(realTimeReceivedConversationMessageListener);
        }
    }

    /**
     * Handles the page-1 reload after a reconnect; every outcome that is not ignored ends in
     * setReconnectedCompleted, which clears updateConversationChat and restores real-time
     * delivery.
     */
    private class ReconnectedHistConversationsRequestListener extends AbstractRequestListener<WSConversations> {

        private boolean stopped;

        @Override
        public void onRequestFailure(WsError wsError) {
            if (!stopped) {
                // NO_CHAT_MESSAGES is handled as an empty success, whose own
                // setReconnectedCompleted runs before the one below.
                if (wsError.getMessages().get(0).equals("NO_CHAT_MESSAGES")) {
                    onRequestSuccess(new WSConversations());
                }
                setReconnectedCompleted();
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!stopped) {
                setReconnectedCompleted();
            }
        }

        @Override
        public void onRequestSuccess(WSConversations wsConversations) {
            if (!stopped) {
                if (wsConversations != null && wsConversations.getData() != null && !wsConversations.isError()) {

                    List<ChatMessage> chatMessages = WSConversations.getListConvertedConversationMessages(idUser, wsConversations.getData());
                    List<ChatMessage> mList = new ArrayList<>(bufferConversationList);
                    bufferConversationList.clear();
                    // De-duplicates against messages buffered while offline before the merged page
                    // is delivered.
                    removeDuplicatedItens(chatMessages, mList);
                    Collections.sort(chatMessages, new ComparatorOrderbyTime(true));
                    notifyReceivedMessages(chatConversationListener, chatMessages);
                }
                setReconnectedCompleted();
            }
        }

        public void stop() {
            stopped = true;
        }

        private void setReconnectedCompleted() {
            updateConversationChat = false;
            socketClientManager.removeReceivedMessageListener(bufferReceivedConversationsListener);
            socketClientManager.addReceivedMessageListener(realTimeReceivedConversationMessageListener);
        }
    }

    /**
     * Handles the initial friend history requested by startChatFriend. NO_CHAT_MESSAGES is an
     * empty success; other failures report onStartChatFailure and stop the friend chat on the UI
     * thread.
     */
    private class ListMessagesRequestListener extends AbstractRequestListener<WSMessage> {

        private boolean stopped = false;

        public ListMessagesRequestListener() {

        }

        @Override
        public void onRequestFailure(final WsError wsError) {
            if (!stopped) {
                if (wsError.getMessages().get(0).equals("NO_CHAT_MESSAGES")) {
                    onRequestSuccess(new WSMessage());
                } else {
                    uiChatEventListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // stopped is checked again inside the Runnable because stopChatFriend
                            // can run between posting and execution.
                            if (!stopped && chatListener != null) {
                                chatListener.onStartChatFailure(wsError);
                                stopChatFriend();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!stopped) {
                onRequestFailure(new WsError());
            }
        }

        @Override
        public void onRequestSuccess(WSMessage wsMessage) {
            if (!stopped) {
                // An error or empty response takes the failure path; setLoadCompleted below still
                // runs in both branches.
                if (wsMessage == null || wsMessage.getData() == null || wsMessage.isError()) {
                    onRequestFailure(wsMessage);
                } else {
                    notifyReceivedWSMessage(wsMessage, this);
                }
                // Switches to real-time even after a failure; when a UI listener is attached, the
                // posted stopChatFriend later removes every friend listener.
                setLoadCompleted();
            }
        }

        public void stop() {
            stopped = true;
        }

        /**
         * Once the initial history is delivered, new friend messages go straight to the UI. While
         * paused, resumeChatFriend makes the switch.
         */
        private void setLoadCompleted() {
            if (pausedChatFriend) {
                return;
            }
            socketClientManager.removeReceivedMessageListener(bufferReceivedMessageListener);
            socketClientManager.addReceivedMessageListener(realTimeReceivedMessageListener);
        }
    }
}
