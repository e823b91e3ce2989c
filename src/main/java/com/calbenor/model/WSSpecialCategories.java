/*
 * Holds a data block wrapping a list of SpecialCategory entries, with both classes annotated with
 * Parceler's @Parcel for Parcel serialization.
 */
package com.calbenor.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSSpecialCategories extends WsError{
    CategoriesData data;

    public CategoriesData getData() { return data;}

    @Parcel
    public static class CategoriesData {
        List<SpecialCategory> categories;

        public List<SpecialCategory> getCategories() { return categories; }
    }

}
