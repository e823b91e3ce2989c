/*
 * Holds a Challenge for card display, with a click listener kept out of the Parcel. Only
 * mChallenge is written by the wrapper.
 */
package com.calbenor.model.ui;

import com.calbenor.model.Challenge;

import org.parceler.Parcel;

@Parcel
public class CardChallenge {

    public interface OnCardClickListener {
    }

    /**
     * Package-private so the wrapper in this package can read and set it directly.
     */
    Challenge mChallenge;
    private transient OnCardClickListener mOnCardClickListener;

    public CardChallenge() {
    }

    public CardChallenge(Challenge challenge) {
        mChallenge = challenge;
    }

    public Challenge getChallenge() {
        return mChallenge;
    }

    public void setChallenge(Challenge challenge) {
        this.mChallenge = challenge;
    }

    public OnCardClickListener getmOnCardClickListener() {
        return mOnCardClickListener;
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        mOnCardClickListener = onCardClickListener;
    }
}
