/*
 * Click callback that hands the selected Ranking to its listener.
 */
package com.calbenor.activity.listener;

import com.calbenor.model.ui.Ranking;

public interface OnRankingClickListener {
    public void onItemClick(Ranking ranking);
}
