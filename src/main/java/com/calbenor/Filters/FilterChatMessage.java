package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

import java.text.Normalizer;

/**
 * Cria um filtro para encontrar um chat onde sua propriedade <code>getNameSender</code> contenha
 * uma das Strings em {@linkplain FilterChatMessage#nameList}.
 */
public class FilterChatMessage implements Filter<ChatMessage> {

    private String[] nameList;
    private String comp;

    /**
     * Construtor do FilterChatMessage
     *
     * @param nameList Lista de nomes which <code>match</code> irá verificar.
     */
    public FilterChatMessage(String... nameList) {
        this.nameList = nameList;
    }

    /**
     * Case- and accent-insensitive substring match on the sender name, so "jose" matches "José
     * Silva". An empty search string matches every sender, and an empty list matches none.
     */
    @Override
    public boolean match(ChatMessage object) {
        for (String value : nameList) {
            comp = this.normalize(object.getNameSender());
            value = this.normalize(value);
            if (comp.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * NFD splits accented letters into base plus mark, and removing non-ASCII drops the marks:
     * "Ação" becomes "acao".
     */
    private String normalize(String s) {
        String nfdNormalizedString = Normalizer.normalize(s, Normalizer.Form.NFD);
        String asciiOnly = nfdNormalizedString.replaceAll("[^\\p{ASCII}]", "");
        return asciiOnly.toLowerCase();
    }
}
