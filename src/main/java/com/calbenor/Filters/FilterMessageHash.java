package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

/**
 * Cria um filtro para encontrar uma mensagem cuja propriedade <code>getMessageHash</code> seja
 * igual à de uma das mensagens em {@linkplain FilterMessageHash#messages} ou a um dos hashes em
 * {@linkplain FilterMessageHash#ids}.
 */
public class FilterMessageHash implements Filter<ChatMessage> {

    private ChatMessage[] messages;
    private String[] ids;

    /**
     * Construtor do FilterMessageHash
     *
     * @param messageHash Lista de hashes which <code>match</code> irá verificar.
     */
    public FilterMessageHash(String... messageHash) {
        this.ids = messageHash;
    }

    /**
     * Each constructor fills only one source; the other stays null.
     */
    public FilterMessageHash(ChatMessage... messages) {
        this.messages = messages;
    }

    /**
     * Messages take precedence over hash strings. When both are null or empty, nothing matches.
     */
    @Override
    public boolean match(ChatMessage chatMessage) {
        boolean retorno = true;
        if (messages != null && messages.length > 0) {
            retorno = false;
            for (ChatMessage item : messages) {

                if (isEquals(item.getMessageHash(), chatMessage.getMessageHash())) {
                    retorno = true;
                    break;
                }
            }
        } else if (ids != null && ids.length > 0) {
            retorno = false;
            for (String item : ids) {
                if (isEquals(chatMessage.getMessageHash(), item)) {
                    retorno = true;
                    break;
                }
            }
        } else {
            retorno = false;
        }
        return retorno;
    }

    /**
     * A null on either side is never equal; otherwise case is ignored, so "AB12" equals "ab12".
     */
    private boolean isEquals(String hash1, String hash2) {
        boolean retorno = false;
        if (hash1 == null || hash2 == null) {
            return retorno;
        }
        retorno = hash1.equalsIgnoreCase(hash2);
        return retorno;
    }
}
