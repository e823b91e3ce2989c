package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSChatMessage extends WsError {

    /**
     * Starts non-null so getData works on a fresh instance, but unparcelling can still set it to
     * null.
     */
    ChatMessage data = new ChatMessage();

    public ChatMessage getData() {
        return data;
    }

    /**
     * Convierte los mensajes de un chat en mensajes de chat con los datos del chat
     * y del usuario destinatario.
     */
    public static List<ChatMessage> getListMessagesConverted(long myId, Chat chat, List<Message> messageList){

        //Iniciamos una lista de mensajes
        List<ChatMessage> unifiedMessageList = new ArrayList<>(0);

        //Recorremos todos los mensajes
        for(Message message: messageList){

            //Obtenemos instancia de mensaje de chat
            ChatMessage unifiedMessage =  new ChatMessage();
            // The sender fields come from the chat, and the destiny is always myId, whatever
            // message.isUserSender() says.
            unifiedMessage.setType(chat.getType());
            unifiedMessage.setIdSender(chat.getReferenceId());
            unifiedMessage.setIdDestiny(myId);

            unifiedMessage.setNameSender(chat.getReferenceName());
            unifiedMessage.setSocketRoom(chat.getSocketRoom());
            unifiedMessage.setReferenceImage(chat.getReferenceImage());


            unifiedMessage.setUserSender(message.isUserSender());
            unifiedMessage.setMessage(message.getMessageText());
            unifiedMessage.setIdMessage(message.getMessageId());
            unifiedMessage.setMessageHash(message.getMessageHash());

            unifiedMessage.setDateReceivedByServer(message.getDate());
            unifiedMessage.setRead(message.isRead());
            unifiedMessage.setReferenceQi(chat.getReferenceQi());
            unifiedMessage.setIsFriend(chat.isFriend());

            // The output keeps the input order, one entry per message. An empty messageList gives
            // an empty list, and a null one throws.
            unifiedMessageList.add(unifiedMessage);
        }

        return unifiedMessageList;
    }
}
