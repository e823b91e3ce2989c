/*
 * Single callback, with no arguments, invoked when more items should load.
 */
package com.calbenor.activity.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
