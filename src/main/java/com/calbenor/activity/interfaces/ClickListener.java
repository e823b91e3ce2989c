/*
 * Item callbacks that report the view, its position and the bound object, for both tap and long
 * press.
 */
package com.calbenor.activity.interfaces;

import android.view.View;

public interface ClickListener<T> {
    void onItemClick(View view, int position, T obj);
    void onLongClick(View view, int position, T obj);
}
