/*
 * Holds four profile counters as strings and is marked for Parceler, which copies it through
 * ProfilePersonalStats$$Parcelable.
 */
package com.calbenor.model.ui;

import org.parceler.Parcel;

@Parcel
public class ProfilePersonalStats {
    /**
     * These are package-private so the Parcelable wrapper in this package can read them directly.
     * The values stay strings, so no numeric check or formatting happens here.
     */
    String answered;
    String favourite;
    String redeem;
    String approvedQuestion;

    /**
     * This is the only constructor, so every instance is built with all four values, any of which
     * may be null.
     */
    public ProfilePersonalStats(String answered, String favourite, String redeem, String approvedQuestion) {
        this.answered = answered;
        this.favourite = favourite;
        this.redeem = redeem;
        this.approvedQuestion = approvedQuestion;
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public String getApprovedQuestion() {
        return approvedQuestion;
    }

    public void setApprovedQuestion(String approvedQuestion) {
        this.approvedQuestion = approvedQuestion;
    }
}
