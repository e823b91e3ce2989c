/*
 * Holds a conversation-list response and turns its chats into ChatMessage summaries. getData
 * unwraps the nested ConversationsData, and the static converter builds one ChatMessage per chat
 * from the chat's fields plus the first entry of its message list.
 */
package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSConversations extends WsError
{
    ConversationsData data;

    public List<Chat> getData()
    {
        // A missing data object yields an empty list, but a present one whose chats field is null
        // still returns null through getChats.
        return data != null ? data.getChats() : new ArrayList<Chat>(0);
    }

    /**
     * The output keeps input order, with one entry per chat, and idUser is set as the destination
     * on every result.
     */
    public static List<ChatMessage> getListConvertedConversationMessages(long idUser, List<Chat> chatList)
    {
        List<ChatMessage> list = new ArrayList<>(0);
        for (Chat chat : chatList)
        {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(chat.getType());
            chatMessage.setIdSender(chat.getReferenceId());
            chatMessage.setNameSender(chat.getReferenceName());
            chatMessage.setSocketRoom(chat.getSocketRoom());
            chatMessage.setReferenceImage(chat.getReferenceImage());

            chatMessage.setIdDestiny(idUser);
            // The list returned by getMessages must be non-empty, since get(0) on an empty list
            // throws.
            Message message = chat.getMessages().get(0);
            chatMessage.setUserSender(message.isUserSender());
            chatMessage.setMessage(message.getMessageText());
            chatMessage.setIdMessage(message.getMessageId());
            chatMessage.setMessageHash(message.getMessageHash());
            chatMessage.setDateReceivedByServer(message.getDate());
            chatMessage.setRead(message.isRead());

            chatMessage.setReferenceQi(chat.getReferenceQi());

            chatMessage.setIsFriend(chat.isFriend());

            list.add(chatMessage);
        }
        return list;
    }

    @Parcel
    public static class ConversationsData
    {
        List<Chat> chats;

        public List<Chat> getChats()
        {
            return chats;
        }
    }
}
