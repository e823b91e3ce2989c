/*
 * Represents one ranking entry with a user id, name, position, score and date. An entry is built
 * either from values or from a JSON object, and the class is marked for Parceler so
 * Ranking$$Parcelable can copy it. Every value except the date is kept as a string.
 */
package com.calbenor.model.ui;

import android.util.Log;

import com.calbenor.model.ModelGeneric;
import com.calbenor.util.Utils;

import java.util.Date;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class Ranking extends ModelGeneric {
    String idUser;
    String name;
    String position;
    String qisScore;
    Date date;

    /**
     * Needed by the Parcelable wrapper, which creates an empty Ranking and then fills in its
     * fields.
     */
    public Ranking() {
    }

    public Ranking(String idUser, String name, String position, String qisScore, Date date) {
        this.idUser = idUser;
        this.name = name;
        this.position = position;
        this.qisScore = qisScore;
        this.date = date;
    }

    /**
     * A null json leaves every field null. The keys differ from the field names: id_user fills
     * idUser and qi_score fills qisScore. The lookups go through the inherited ModelGeneric
     * helpers.
     */
    public Ranking(JSONObject json) {
        Log.d("Ranking", "User constructor through JSONObject");
        if (json != null) {
            this.idUser = getAttributeValueString(json, "id_user");
            this.name = getAttributeValueString(json, "name");
            this.position = getAttributeValueString(json, "position");
            this.qisScore = getAttributeValueString(json, "qi_score");
            this.date = getAttributeValueWSDate(json, "date");
        }
    }

    public void update(JSONObject json) {

    }

    public JSONObject getJSONObject() {
        return null;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQisScore() {
        return qisScore;
    }

    public void setQisScore(String qisScore) {
        this.qisScore = qisScore;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Passes the raw score string to Utils.getFormatedNumberThousand and returns the result,
     * leaving the stored value unchanged.
     */
    public String getQisScoreFormated() {
        return Utils.getFormatedNumberThousand(this.qisScore);
    }
}
