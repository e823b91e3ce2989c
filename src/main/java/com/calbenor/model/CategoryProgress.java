package com.calbenor.model;

import com.calbenor.util.JSONUtils;

import org.parceler.Parcel;

/**
 * How far the user got in a category: {"current": n, "total": m}.
 */
@Parcel
public class CategoryProgress {

    int current;
    int total;

    public CategoryProgress() {
    }

    /**
     * Gives null for a null or empty string; malformed JSON throws.
     */
    public static CategoryProgress fromJson(String json) {
        return JSONUtils.getCustomGson().fromJson(json, CategoryProgress.class);
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }
}
