/*
 * Holds a friends result: a data payload of three Friend lists and a record count, next to the
 * error state inherited from WsError. The @Parcel marks let the two Parcelable wrappers copy it
 * through an Android Parcel.
 */
package com.calbenor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

public @Parcel class WSFriends extends WsError {
    FriendsData data;

    public FriendsData getData() {
        return data;
    }

    @Parcel
    public static class FriendsData {
        int countRecords;
        List<Friend> friends;

        /**
         * SerializedName pins the Gson key to the given name, which here matches the field name.
         */
        @SerializedName("friendsPendent")
        List<Friend> friendsPendent;

        @SerializedName("friendsRequest")
        List<Friend> friendsRequest;

        public List<Friend> getFriends() {
            return friends;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }
    }
}
