package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

/**
 * Cria um filtro para encontrar uma mensagem cuja propriedade <code>isRead</code> seja
 * igual à true.
 */
public class FilterReadMessages implements Filter<ChatMessage> {

	/**
	 * Keeps only messages already marked read; unread ones are rejected.
	 */
	@Override
	public boolean match(ChatMessage chatMessage) {
	    return chatMessage.isRead();
	}

}
