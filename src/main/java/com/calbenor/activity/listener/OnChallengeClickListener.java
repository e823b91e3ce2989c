/*
 * Click callback that hands the selected Challenge to its listener.
 */
package com.calbenor.activity.listener;

import com.calbenor.model.Challenge;

public interface OnChallengeClickListener {
    public void onItemClick(Challenge challenge);
}
