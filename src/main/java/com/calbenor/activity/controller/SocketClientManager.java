/*
 * Wraps one ChatSocketClient and passes each of its callbacks on to any number of registered
 * listeners for messages, typing, connection changes and per-user status. Listeners are held in
 * synchronized collections. Each dispatch method is synchronized and iterates over a copy, so a
 * listener may add or remove itself during a callback. The client is built and wired in the
 * constructor, and connect and disconnect pass straight through to it.
 */
package com.calbenor.activity.controller;

import com.calbenor.activity.interfaces.ChatEventListener;
import com.calbenor.activity.interfaces.ConnectionStatus;
import com.calbenor.activity.interfaces.SendEventChatListener;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.UserStatus;
import com.calbenor.model.WSChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SocketClientManager {
	
	
	private ChatSocketClient chatSocketClient;
	
	// Status codes: 0 = disconnected, 1 = connected, 2 = reconnected
	private ConnectionStatus mConnectionStatusListener = new ConnectionStatus() {
		
		@Override
		public void connected() {
			sendConnectionStatusChanged(1);
			
		}
		
		@Override
		public void reconnected() {
			sendConnectionStatusChanged(2);
			
		}
		
		@Override
		public void disconnected() {
			sendConnectionStatusChanged(0);
			
		}
	};
	
	/**
	 * Forwards received messages only when at least one arrived; mUserTypingListener does the same
	 * for typing events.
	 */
	private ChatEventListener mReceivedMessageListener = new ChatEventListener<WSChatMessage>() {

		@Override
		public void onChatEvent(WSChatMessage... data) {
			if (data != null && data.length > 0)
			sendReceivedMessage(data);
		}
	};
	
	private ChatEventListener<ChatMessage> mUserTypingListener = new ChatEventListener<ChatMessage>() {

		@Override
		public void onChatEvent(ChatMessage... data) {
			if (data != null && data.length > 0)
			sendTyping(data);
		}
	};	
	
	/**
	 * This single instance is registered with the client for every watched user id. Only the first
	 * status of each event is forwarded, and sendUserStatusChanged picks the caller's listener by
	 * user id.
	 */
	private ChatEventListener<UserStatus> mUserStatusListener = new ChatEventListener<UserStatus>() {

		@Override
		public void onChatEvent(UserStatus... data) {
			if (data != null && data.length > 0)
			sendUserStatusChanged(data[0]);
		}
	};
	
	private List<ChatEventListener<ChatMessage>> receivedTypingList = Collections.synchronizedList(new ArrayList<ChatEventListener<ChatMessage>>());
	
	/**
	 * Holds one listener per user id; adding again for the same id replaces the previous listener.
	 */
	private Map<String, ChatEventListener<UserStatus>> userStatusListenerMap = Collections.synchronizedMap(new HashMap<String, ChatEventListener<UserStatus>>());
	
	private List<ChatEventListener<WSChatMessage>> receivedMessagesList = Collections.synchronizedList(new ArrayList<ChatEventListener<WSChatMessage>>());
		
	private List<ConnectionStatus> connectionStatusList = Collections.synchronizedList(new ArrayList<ConnectionStatus>());
	
	
	/**
	 * No user status listener is set here; addUserStatusListener sets one per user id.
	 */
	public SocketClientManager(String idUser, String url) {
		chatSocketClient = new ChatSocketClient(idUser, url);
		chatSocketClient.setConnectionStatusListener(mConnectionStatusListener);
		chatSocketClient.setReceivedMessageListener(mReceivedMessageListener);
		chatSocketClient.setReceivedUserTypingListener(mUserTypingListener);

	}
	
	public void connect() {
		chatSocketClient.connect();
	}
	
	public void disconnect() {
		chatSocketClient.disconnect();
	}
	
	/**
	 * Duplicates are rejected through contains, which uses equals, and null is ignored; the other
	 * add methods follow the same rule.
	 */
	public void addReceivedMessageListener(ChatEventListener<WSChatMessage> receivedMessageListener) {
		if (receivedMessageListener != null && !receivedMessagesList.contains(receivedMessageListener))
		this.receivedMessagesList.add(receivedMessageListener);
	}
	
	public void removeReceivedMessageListener(ChatEventListener<WSChatMessage> receivedMessageListener) {
		if (receivedMessageListener != null)
		this.receivedMessagesList.remove(receivedMessageListener);
	}
	
	public void addReceivedUserTypingListener(ChatEventListener<ChatMessage> typingListener) {
		if (typingListener != null && !receivedTypingList.contains(typingListener))
		this.receivedTypingList.add(typingListener);
	}
	
	public void removeReceivedUserTypingListener(ChatEventListener<ChatMessage> userTypingListener) {
		if (userTypingListener != null)
		this.receivedTypingList.remove(userTypingListener);
	}
	
	public void addUserStatusListener(String idUser, ChatEventListener<UserStatus> userSatusListener) {
		if (userSatusListener != null && idUser != null) {
			// The client is given the shared status listener rather than the caller's, so dispatch
			// for that id goes through userStatusListenerMap.
			chatSocketClient.setUserStatusListener(idUser, mUserStatusListener);
			userStatusListenerMap.put(idUser, userSatusListener);
			
		}
	}
		
	/**
	 * Only the map entries are removed. The client subscription stays until the next status for
	 * that user finds no entry and sendUserStatusChanged calls removeEvent.
	 */
	public void removeUserStatusListener(ChatEventListener<UserStatus> userSatusListener) {
		if (userSatusListener != null) {
			// The map is keyed by user id, so remove the entries holding this listener
			userStatusListenerMap.values().removeAll(Collections.singleton(userSatusListener));
		}
	}
	
	public void addConnectionStatusListener(ConnectionStatus connectionStatusListener) {
		if (connectionStatusListener != null && !connectionStatusList.contains(connectionStatusListener))
		this.connectionStatusList.add(connectionStatusListener);
	}
	
	public void removeConnectionStatusListener(ConnectionStatus connectionStatusListener) {
		if (connectionStatusListener != null)
		connectionStatusList.remove(connectionStatusListener);
	}
	
	/**
	 * Wraps the caller's listener and calls it with the client's reply data unchanged.
	 */
	public void sendMessage(ChatMessage chatMessage, final ChatEventListener<WSChatMessage> sendMessageListener) {		
		chatSocketClient.sendMessage(chatMessage, new ChatEventListener<WSChatMessage>() {

			@Override
			public void onChatEvent(WSChatMessage... data) {
				sendMessageListener.onChatEvent(data);				
			}			
		});		
	}	
	
	public void sendUserTyping(ChatMessage chatMessage) {
		chatSocketClient.sendUserTyping(chatMessage);		
	}
	
	public void sendReceivedMessages(SendEventChatListener<WSChatMessage> sendEventChatListener, ChatMessage chatMessage) {
		chatSocketClient.sendReceivedMessages(sendEventChatListener, chatMessage);
		
	}
	
	/**
	 * Codes other than 0, 1 and 2 reach no listener, since the switch has no default branch.
	 */
	private synchronized void sendConnectionStatusChanged(int connectionStatus) {		
		for (ConnectionStatus item : new ArrayList<ConnectionStatus>(connectionStatusList))
			switch (connectionStatus) {
				case 1:
					item.connected();
					break;
	
				case 2:
					item.reconnected();
					break;
					
				case 0:
					item.disconnected();
					break;
			}		
	}
	
	/**
	 * The parameter holds the received messages, which are passed unchanged to every listener.
	 */
	private synchronized void sendReceivedMessage(WSChatMessage... typing) {
		for (ChatEventListener<WSChatMessage> item : new ArrayList<ChatEventListener<WSChatMessage>>(receivedMessagesList)) {
			item.onChatEvent(typing);
		}
	}
	
	private synchronized void sendTyping(ChatMessage... typing) {
		for (ChatEventListener<ChatMessage> item : new ArrayList<ChatEventListener<ChatMessage>>(receivedTypingList)) {
			item.onChatEvent(typing);
		}
	}
	
	/**
	 * Keys are strings, so the user id of the status is compared in string form; for example, id
	 * 42 matches key "42". If no listener is registered, the event of the status is handed to
	 * removeEvent on the client.
	 */
	private synchronized void sendUserStatusChanged(UserStatus userStatus) {
		boolean found = false;
		for (Iterator<Map.Entry<String, ChatEventListener<UserStatus>>> it = new ArrayList<Map.Entry<String, ChatEventListener<UserStatus>>>(userStatusListenerMap.entrySet()).iterator(); it.hasNext();) {
			Map.Entry<String, ChatEventListener<UserStatus>> entry = it.next();
			if (entry.getKey().equals(userStatus.getIdUser() + "")) {
				sendUserStatus(userStatus, entry.getValue());
				found = true;
			}
		}	
		if (!found) {
				chatSocketClient.removeEvent(userStatus.getEvent());
		}
	}
	
	private synchronized void sendUserStatus(UserStatus userStatus, ChatEventListener<UserStatus> item) {
		if (userStatus != null && item != null) {
			item.onChatEvent(userStatus);
		}
	}
	
}
