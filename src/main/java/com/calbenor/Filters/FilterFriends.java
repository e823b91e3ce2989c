package com.calbenor.Filters;

import com.calbenor.model.Friend;

import java.text.Normalizer;

/**
 * Cria um filtro para encontrar um amigo cuja propriedade <code>getName</code> contenha
 * uma das Strings em {@linkplain FilterFriends#nameList}.
 */
public class FilterFriends implements Filter<Friend> {

    private String[] nameList;
    private String comp;

    /**
     * Construtor do FilterFriends
     *
     * @param nameItens Lista de nomes which <code>match</code> irá verificar.
     */
    public FilterFriends(String... nameItens) {
        this.nameList = nameItens;
    }

    /**
     * Case- and accent-insensitive substring match on the friend name. An empty search string
     * matches every friend, and an empty list matches none.
     */
    @Override
    public boolean match(Friend object) {
        for (String value : nameList) {
            comp = this.normalize(object.getName());
            value = this.normalize(value);
            if (comp.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * NFD separates accents from letters, and stripping non-ASCII then removes them: "Ângela"
     * becomes "angela".
     */
    private String normalize(String s) {
        String nfdNormalizedString = Normalizer.normalize(s, Normalizer.Form.NFD);
        String asciiOnly = nfdNormalizedString.replaceAll("[^\\p{ASCII}]", "");
        return asciiOnly.toLowerCase();
    }
}
