package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

/**
 * Cria um filtro para encontrar uma mensagem cuja propriedade <code>getIdMessage</code> seja
 * igual ao id de uma mensagem em {@linkplain FilterMessageId#chatMessages}.
 */
public class FilterMessageId implements Filter<ChatMessage> {

	private ChatMessage[] chatMessages;
    private Long[] ids;

	/**
	 * Construtor do FilterMessageId
	 * 
	 * @param chatMessages Lista de messages which <code>match</code> irá verificar.
	 */
	public FilterMessageId(ChatMessage... chatMessages) {
		this.chatMessages = chatMessages;
	}

    /**
     * Non-empty ids take precedence over chatMessages. Built with no arguments, chatMessages is
     * empty and nothing matches.
     */
    @Override
    public boolean match(ChatMessage chatMessage) {
        return ids != null && ids.length > 0 ? hasItemIds(chatMessage) : hasItemMessages(chatMessage);
    }

    private boolean hasItemIds(ChatMessage chatMessage) {
        boolean retorno = false;
        for (long item : ids) {
            if (isEquals(item, chatMessage.getIdMessage())) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    private boolean hasItemMessages(ChatMessage chatMessage) {
        boolean retorno = false;
        for (ChatMessage item : chatMessages) {
            if (isEquals(item.getIdMessage(), chatMessage.getIdMessage())) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    /**
     * Compares by value through equals rather than reference, so two separate Long objects holding
     * 1000 are equal; null never matches.
     */
    private boolean isEquals(Long id1, Long id2) {
        return id1 != null && id2 != null && id1.equals(id2);
    }
}
