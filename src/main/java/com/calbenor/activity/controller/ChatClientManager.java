/*
 * Keeps one chat session per process as a lazily created singleton and fronts the chat and
 * notification controllers. Construction calls connect on a SocketClientManager. It then shares
 * that socket manager and a single RequestController between the ChatController and the
 * ChatNotificationController. Most public methods forward straight to ChatController. The
 * friend-chat start, stop and read paths also keep the notification controller's active
 * conversation id in step. disconnect tears everything down and clears the singleton, so the next
 * getInstance call builds a new session.
 */
package com.calbenor.activity.controller;

import com.calbenor.activity.interfaces.ChatListener;
import com.calbenor.activity.interfaces.SendEventChatListener;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.WSChatMessage;

import java.util.List;

public class ChatClientManager {

    private static ChatClientManager mInstance;

    private RequestController       requestController;
    private SocketClientManager     socketClientManager;
    private ChatController          chatController;
    private ChatNotificationController chatNotificationController;

    private ChatClientManager(String idUser, String language, String urlChat) {
        this.requestController = new RequestController();
        this.socketClientManager = new SocketClientManager(idUser, urlChat);
        // connect is called before either controller is built, so both receive the socket manager
        // after its connection has been started.
        socketClientManager.connect();
        // Long.parseLong throws NumberFormatException for a non-numeric idUser; the exception
        // propagates out of getInstance and leaves mInstance unset.
        this.chatController = new ChatController(Long.parseLong(idUser), language, this.requestController, this.socketClientManager);
        this.chatNotificationController = new ChatNotificationController(idUser, language, this.socketClientManager, this.requestController);
    }

    public static ChatClientManager getInstance(String idUser, String language, String urlChat) {
        // The arguments are used only when no instance exists, so later calls return the existing
        // session whatever they pass. With no instance and any null argument, the method returns
        // null.
        if (mInstance == null) {
            if (idUser != null && language != null && urlChat != null) {
                mInstance = new ChatClientManager(idUser, language, urlChat);
            }
        }
        return mInstance;
    }

    public void disconnect() {
        chatController.disconnect();
        requestController.shouldStop();
        chatNotificationController.setActiveConversationId(0);
        socketClientManager.disconnect();
        // Clearing the field makes the next getInstance build a new manager with a new socket and
        // controllers.
        mInstance = null;
    }

    //Chat
    public void startChatFriend(long idFriend, ChatListener chatListener) {
        // Stopping first ends any previous friend chat and resets the active id to 0 before the
        // new id is recorded.
        stopChatFriend();
        chatNotificationController.setActiveConversationId(idFriend);
        chatController.startChatFriend(idFriend, true, chatListener);
    }

    public void startChatConversations(ChatListener chatListener) {
        // Any running conversation list is stopped before a new one starts with the given
        // listener.
        chatController.stopChatConversation();
        chatController.startChatConversations(chatListener);
    }

    public void resumeChatFriend(ChatListener chatListener) {
        chatController.resumeChatFriend(chatListener);
    }

    public void resumeChatConversation(ChatListener chatListener) {
        chatController.resumeChatConversation(chatListener);
    }

    public void pauseChatFriend() {
        chatController.pauseChatFriend();
    }

    public void pauseChatConversation() {
        chatController.pauseChatConversation();
    }

    public void stopChatFriend() {
        chatController.stopChatFriend();
        chatNotificationController.setActiveConversationId(0);
    }

    public void stopChatConversation() {
        chatController.stopChatConversation();
    }

    public void listHistMessages(long idFriend, long idLastMessage, AbstractRequestListener<ChatMessage> requestListener) {
        chatController.listHistMessages(idFriend, idLastMessage, requestListener);
    }

    public void listHistConversations(int page, AbstractRequestListener<ChatMessage> requestListener) {
        chatController.listHistConversations(page, requestListener);
    }

    public void sendMessages(SendEventChatListener<WSChatMessage> sendEventChatListener, ChatMessage... chatMessages) {
        chatController.sendMessages(sendEventChatListener, chatMessages);
    }

    public void sendUserTyping(ChatMessage chatMessage) {
        chatController.sendUserTyping(chatMessage);
    }

    public void sendReceivedMessages(List<ChatMessage> chatMessages, SendEventChatListener<WSChatMessage> sendEventChatListener) {
        chatController.sendReceivedMessages(chatMessages, sendEventChatListener);
    }

    public void sendReadMessages(ChatMessage... chatMessages) {
        chatController.sendReadMessages(chatMessages);
        // The same messages are passed to ChatController and then reported to the notification
        // controller as well.
        chatNotificationController.notitfyReadMessages(chatMessages);
    }

    public void deleteMessages(List<ChatMessage> chatMessageList) {
        chatController.deleteMessages(chatMessageList);
    }

    public boolean isPausedChatConversation() {
        return chatController.isPausedChatConversation();
    }

    public boolean isPausedChatFriend() {
        return chatController.isPausedChatFriend();
    }

    public boolean isChatStarted() {
        return chatController.isChatStarted();
    }

}
