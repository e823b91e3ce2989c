/*
 * Holds a list of SpecialCategory built from JSON through the custom Gson from JSONUtils. The
 * string constructor expects a JSON object whose keys are integers; it keeps only the values and
 * drops the keys. toJson writes the list itself, which gives a JSON array and not that keyed
 * object.
 */
package com.calbenor.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbenor.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecialCategories {

    List<SpecialCategory> specialCategories;

    /**
     * Leaves the list null until one is supplied.
     */
    public SpecialCategories() {
    }

    public SpecialCategories(String json) {
        Gson gson = JSONUtils.getCustomGson();
        Map<Integer, SpecialCategory> specialCategoriesMap = gson.fromJson(json, new TypeToken<Map<Integer, SpecialCategory>>() {
        }.getType());
        // Copies the map's values into a new list. If Gson returns null for the input, the call to
        // values() fails here.
        this.specialCategories = new ArrayList<>(specialCategoriesMap.values());
    }

    public SpecialCategories(List<SpecialCategory> specialCategories) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.specialCategories = specialCategories;
    }

    public String toJson() {
        Gson gson = JSONUtils.getCustomGson();
        String json = gson.toJson(specialCategories);
        return json;
    }

    public List<SpecialCategory> getSpecialCategories() {
        return specialCategories;
    }
}
