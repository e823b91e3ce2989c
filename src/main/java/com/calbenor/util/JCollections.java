package com.calbenor.util;

import com.calbenor.Filters.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List helpers driven by a Filter. The find methods return new lists or items; the remove methods
 * change the given list. The Filter is taken raw, so raw filters still give typed results.
 */
public class JCollections {

	public static <T> T findFirstItemFilter(List<T> list, Filter filter) {
		for (T item : list) {
			if (filter.match(item)) {
				return item;
			}
		}
		return null;
	}

	public static <T> List<T> findAllItensFilter(List<T> list, Filter filter) {
		return findAll(list, filter, true);
	}

	public static <T> List<T> findAllItensNotFilter(List<T> list, Filter filter) {
		return findAll(list, filter, false);
	}

	public static <T> void removeFirstItemFilter(List<T> list, Filter filter) {
		for (Iterator<T> it = list.iterator(); it.hasNext();) {
			if (filter.match(it.next())) {
				it.remove();
				return;
			}
		}
	}

	public static <T> void removeAllItensFilter(List<T> list, Filter filter) {
		removeAll(list, filter, true);
	}

	public static <T> void removeAllItensNotFilter(List<T> list, Filter filter) {
		removeAll(list, filter, false);
	}

	private static <T> List<T> findAll(List<T> list, Filter filter, boolean match) {
		List<T> result = new ArrayList<T>();
		for (T item : list) {
			if (filter.match(item) == match) {
				result.add(item);
			}
		}
		return result;
	}

	private static <T> void removeAll(List<T> list, Filter filter, boolean match) {
		for (Iterator<T> it = list.iterator(); it.hasNext();) {
			if (filter.match(it.next()) == match) {
				it.remove();
			}
		}
	}
}
