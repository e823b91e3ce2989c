package com.calbenor.model.ui;

import org.parceler.Parcel;

/**
 * Right answers and total answers of one question level in the profile.
 */
@Parcel
public class ProfileLevel {

    int level;
    int right;
    int total;

    public ProfileLevel() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
