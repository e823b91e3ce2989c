package com.calbenor.model;

import com.calbenor.Filters.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a list in memory. The items are copied when the manager is created, so the listener may
 * replace the contents of the original list with each result.
 */
public class SearchManager<T> {

    private List<T> itens;
    private SearchResultListener<T> listener;

    public SearchManager(List<T> itens, SearchResultListener<T> listener) {
        this.itens = new ArrayList<T>(itens);
        this.listener = listener;
    }

    public void doSearchApplyFilter(Filter<T> filter) {
        List<T> result = new ArrayList<T>();
        for (T item : itens) {
            if (filter.match(item)) {
                result.add(item);
            }
        }
        listener.searchResult(result);
    }

    /**
     * Gives back all the items the manager was created with.
     */
    public void clearFilter() {
        listener.searchResult(new ArrayList<T>(itens));
    }

    public interface SearchResultListener<T> {
        void searchResult(List<T> result);
    }
}
