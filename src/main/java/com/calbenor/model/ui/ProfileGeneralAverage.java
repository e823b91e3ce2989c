package com.calbenor.model.ui;

import org.parceler.Parcel;

/**
 * Right/wrong (or won/lost) totals shown in a profile average chart, kept as the numeric strings
 * the user carries.
 */
@Parcel
public class ProfileGeneralAverage {

    String right;
    String wrong;

    public ProfileGeneralAverage(String right, String wrong) {
        this.right = right;
        this.wrong = wrong;
    }

    public String getRight() {
        return right;
    }

    public String getWrong() {
        return wrong;
    }
}
