/*
 * A @Parcel data holder around a CategoriesData payload, which holds a QuestionCategory list and
 * idUser. The fields are package-private so the Parcelable wrappers can set them directly, and
 * callers read them through the public getters.
 */
package com.calbenor.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSCategories extends WsError{

    public CategoriesData getData() {
        return data;
    }

    CategoriesData data;

    @Parcel
    public static class CategoriesData {

        public List<QuestionCategory> getCategories() {
            return categories;
        }

        List<QuestionCategory> categories;
        String idUser;

        public String getIdUser() {
            return idUser;
        }
    }

}
