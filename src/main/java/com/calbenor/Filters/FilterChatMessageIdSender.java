package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

/**
 * Cria um filtro para encontrar um chat onde sua propriedade <code>getIdSender</code> seja
 * igual a um dos ids em {@linkplain FilterChatMessageIdSender#ids}.
 */
public class FilterChatMessageIdSender implements Filter<ChatMessage> {

    private Long[] ids;
    private ChatMessage[] chatMessages;

    /**
     * Construtor do FilterChatMessageIdSender
     *
     * @param ids Lista de ids which <code>match</code> irá verificar.
     */
    public FilterChatMessageIdSender(Long... ids) {
        this.ids = ids;
    }

    /**
     * A non-empty chatMessages array takes precedence; ids are consulted only when chatMessages is
     * null or empty.
     */
    @Override
    public boolean match(ChatMessage object) {
        boolean retorno = false;
        if (chatMessages != null && chatMessages.length > 0) {
            retorno = messagesMatch(object);
        } else {
            retorno = idsMatch(object);
        }
        return retorno;
    }

    /**
     * A null array or null message gives false; otherwise true when any stored message has the
     * same sender id.
     */
    public boolean messagesMatch(ChatMessage chatMessage) {
        boolean retorno = false;
        if (chatMessages == null || chatMessage == null) {
            return retorno;
        }
        for (ChatMessage item : chatMessages) {
            if (chatMessage.getIdSender() == item.getIdSender()) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    /**
     * A null ids array or null message gives false, and an empty ids array matches nothing.
     */
    public boolean idsMatch(ChatMessage chatMessage) {
        boolean retorno = false;
        if (ids == null || chatMessage == null) {
            return retorno;
        }
        for (Long item : ids) {
            if (chatMessage.getIdSender() == item.longValue()) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }
}
