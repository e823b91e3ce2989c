package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

/**
 *  Filtra as mensagens com erro no envio e que tiveram o tempo de envio expirado.
 */
public class FilterMessagesFailedSendTimeExpired implements Filter<ChatMessage> {

    @Override
    public boolean match(ChatMessage chatMessage) {
        boolean isTimeExpired = false;
        if (chatMessage.isFailedSend() && isTimeExpired(chatMessage)) {
            isTimeExpired = true;
        }
        return isTimeExpired;
    }

    /**
     * Only messages sent by this user with a recorded send time can expire. Times are in
     * milliseconds: 30001 ms ago expires, 30000 does not.
     */
    private boolean isTimeExpired(ChatMessage chatMessage) {
        boolean isTimeExpired = false;
        if (chatMessage.getTimeSend() != null && chatMessage.isUserSender()) {
            long expiredTime = System.currentTimeMillis() - chatMessage.getTimeSend();
            /*Mais de 30 segundos, ou horário de envio no futuro*/
            if (expiredTime > 30000 || expiredTime < 0) {
                isTimeExpired = true;
            }
        }
        return isTimeExpired;
    }
}
