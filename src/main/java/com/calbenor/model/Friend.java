/*
 * Holds one person from friend or suggestion lists. It can be filled from a Facebook Profile, from
 * explicit values, or from a JSON object. For id, photo and name, the JSON constructor tries a
 * Portuguese key first and falls back to an English one; the score has a chain of three keys. The
 * other fields are set only when their key is present, so otherwise they keep Java defaults.
 * getListFromJSONObject builds a list from an object whose entries sit under keys "0", "1" and so
 * on. Friend$$Parcelable in the same package reads and writes the fields directly, so a renamed or
 * added field needs it changed too.
 */
package com.calbenor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.calbenor.util.Utils;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Represents a Friend item with Parceler
 */
@Parcel
public class Friend {

    /**
     * Gson maps these annotated fields from the Portuguese keys. The JSON constructor does not use
     * Gson and reads the same keys itself.
     */
    @SerializedName("idamigo")
    String id;
    @SerializedName("Foto")
    String photo;
    @SerializedName("NomeCompleto")
    String name;
    @SerializedName("PontosTotais")
    String qis;
    String facebookId;
    String facebookRequestId;
    String suggestionType;
    String reference;
    /**
     * type defaults to 0 unless a constructor sets it; the JSON constructor takes the server's
     * "type" when there is one.
     */
    int type = 0;
    String friendshipStatus;
    /**
     * Both booleans stay false when their key is absent.
     */
    boolean online;
    boolean statusFriend;

    /**
     * Constructor needed by Parceler
     */
    public Friend() {
    }

    /**
     * Constructor to generate a Friend with facebook profile data
     */
    public Friend(Profile profile) {
        // The profile id goes to facebookRequestId, not facebookId. id, qis and the other fields
        // stay null, and type stays 0.
        this.photo = profile.getPicture();
        this.name = profile.getName();
        this.facebookRequestId = profile.getId();
    }

    /**
     * Simple constructor
     */
    public Friend(String id, String photo, String name, String qis, int type) {
        this.id = id;
        this.photo = photo;
        this.name = name;
        this.qis = qis;
        this.type = type;
    }

    public Friend(JSONObject object) {

        if (object.has("idamigo"))
            this.id = ModelGeneric.getAttributeValueString(object, "idamigo");
        else {
            this.id = ModelGeneric.getAttributeValueString(object, "id_user");
        }

        if (object.has("Foto"))
            this.photo = ModelGeneric.getAttributeValueString(object, "Foto");
        else {
            this.photo = ModelGeneric.getAttributeValueString(object, "image");
        }

        if (object.has("NomeCompleto"))
            this.name = ModelGeneric.getAttributeValueString(object, "NomeCompleto");
        else {
            this.name = ModelGeneric.getAttributeValueString(object, "name");
        }

        // Unlike id, photo and name, the score has no unconditional fallback: if none of the three
        // keys is present, qis stays null.
        if (object.has("PontosTotais"))
            this.qis = ModelGeneric.getAttributeValueString(object, "PontosTotais");
        else if (object.has("qi_score"))
            this.qis = ModelGeneric.getAttributeValueString(object, "qi_score");
        else if (object.has("qis"))
            this.qis = ModelGeneric.getAttributeValueString(object, "qis");

        if (object.has("online"))
            this.online = ModelGeneric.getAttributeValueBoolean(object, "online");

        // criteria takes precedence over the top-level keys. Its entry under "0" is read with
        // getString, which throws if a key is missing. So if suggestion_type is present but
        // reference is not, suggestionType is already set and reference stays null after the
        // catch.
        if (object.has("criteria")) {
            try {
                JSONObject mRecommendation = object.getJSONObject("criteria").getJSONObject("0");
                this.suggestionType = mRecommendation.getString("suggestion_type");
                this.reference = mRecommendation.getString("reference");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (object.has("suggestion_type")) {
                this.suggestionType = ModelGeneric.getAttributeValueString(object, "suggestion_type");
            }

            if (object.has("reference")) {
                this.reference = ModelGeneric.getAttributeValueString(object, "reference");
            }
        }

        if (object.has("status_Friend"))
            this.statusFriend = ModelGeneric.getAttributeValueBoolean(object, "status_Friend");

        if(object.has("facebook_id"))
            this.facebookId = ModelGeneric.getAttributeValueString(object, "facebook_id");

        // Without a "type" key, type keeps its default of 0.
        if (object.has("type"))
            this.type = ModelGeneric.getAttributeValueInt(object, "type");

        if (object.has("status_amigo_comum")) {
            this.friendshipStatus = ModelGeneric.getAttributeValueString(object, "status_amigo_comum");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQis() {
        return qis;
    }

    public void setQis(String qis) {
        this.qis = qis;
    }

    /**
     * Returns qis as it is when it is non-empty and already contains a dot, for example "1.250".
     * Anything else, including "1250", null or an empty string, is passed to Utils.getFormatedQis.
     */
    public String getQisFormated() {
        String points = qis;

        //Formata apenas se ainda não estiver formatado
        if(TextUtils.isEmpty(points) || !points.contains(".")) {
            points = Utils.getFormatedQis(qis);
        }

        return points;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isStatusFriend() {
        return statusFriend;
    }

    public void setStatusFriend(boolean statusFriend) {
        this.statusFriend = statusFriend;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookRequestId() {
        return facebookRequestId;
    }

    public void setFacebookRequestId(String facebookRequestId) {
        this.facebookRequestId = facebookRequestId;
    }

    /**
     * Gets status of friendship between users
     *
     * @return first character of the friendship status, or ' ' when there is none
     */
    public char getFriendStatus(){
        return (friendshipStatus == null || friendshipStatus.length() <= 0) ? ' ' : friendshipStatus.charAt(0);
    }

    /**
     * Reads keys "0" up to length()-1 in order, one entry per key. For {"0": {...}, "2": {...}}
     * the length is 2, so "0" is read, "1" fails and is logged, and "2" is never reached, giving a
     * one-element list.
     */
    public static ArrayList<Friend> getListFromJSONObject(JSONObject jObject) {
        ArrayList<Friend> list = new ArrayList<Friend>();
        for (int i = 0; i < jObject.length(); i++) {
            try {
                // The try sits inside the loop, so one bad entry is skipped and the rest are still
                // read.
                list.add(new Friend(jObject.getJSONObject(Integer.toString(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }
}
