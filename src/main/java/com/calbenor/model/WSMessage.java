/*
 * Holds a payload of one Chat that the Parceler wrappers parcel, and turns a Chat with its Message
 * list into ChatMessage objects that carry the Chat's fields on every entry.
 */
package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSMessage extends WsError {

	/**
	 * Package-private so the Parcelable wrappers in this package can assign it directly.
	 */
	MessageData data;

	public Chat getData() {
		// A null data gives a new empty Chat, but a data whose chats is null still returns null.
		return (data != null ? data.getChats() : new Chat());
	}

	/**
	 * messageList must not be null, and chat must not be null unless the list is empty. Each
	 * Message yields one ChatMessage in list order.
	 */
	public static List<ChatMessage> getListMessagesConverted(long idUser, Chat chat, List<Message> messageList) {

		List<ChatMessage> chatMessages = new ArrayList<>(0);

		ChatMessage chatMessage;

		for (Message message : messageList) {
			chatMessage = new ChatMessage();
			chatMessage.setType(chat.getType());
			chatMessage.setIdSender(chat.getReferenceId());
			chatMessage.setIdDestiny(idUser);
			chatMessage.setNameSender(chat.getReferenceName());
			chatMessage.setSocketRoom(chat.getSocketRoom());
			chatMessage.setReferenceImage(chat.getReferenceImage());
			chatMessage.setUserSender(message.isUserSender());
			chatMessage.setMessage(message.getMessageText());
			chatMessage.setIdMessage(message.getMessageId());
			chatMessage.setMessageHash(message.getMessageHash());
			chatMessage.setDateReceivedByServer(message.getDate());
			chatMessage.setRead(message.isRead());
			chatMessage.setReferenceQi(chat.getReferenceQi());
			chatMessage.setIsFriend(chat.isFriend());

			chatMessages.add(chatMessage);
		}

		return chatMessages;
	}

	@Parcel
	public static class MessageData {

		Chat chats;

		public Chat getChats() {
			return chats;
		}

	}

}
