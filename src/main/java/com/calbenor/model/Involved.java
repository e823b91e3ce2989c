/*
 * Models one user's entry exchanged with a web service, holding identity, scores, answer counts
 * and status flags, and converts it between JSON and Java fields. The JSON constructor and update
 * copy known keys into fields, getJSONObject writes the same keys back, and getListFrom turns an
 * index-keyed JSON object into a list of entries. The fields have package access so the Parcelable
 * wrapper and the access helper in this package can read and write them directly when the object
 * is carried across Android components.
 */
package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Involved$$Parcelable copies every field declared below and builds instances with the no-argument
 * constructor, so that constructor must stay.
 */
@Parcel
public class Involved extends ModelGeneric {
    String idUser = "";
    String name = "";
    String fullName = "";
    String image = "";
    String type = "";
    /**
     * qis, bonusFriendship and bonusPremium start as "0", but they keep that default only until
     * update runs, because update overwrites every field and a missing key yields an empty string.
     */
    String qis = "0";
    String neuros = "";
    String score = "";
    String qisGain = "";
    String correctAnswers = "";
    String wrongAnswers = "";
    String time = "";
    /**
     * The four flags default to false; from JSON they accept Y, S, 1, N, 0 or a JSON boolean, as
     * handled by getAttributeValueBoolean.
     */
    boolean winner;
    boolean started;
    boolean finished;
    boolean cancelled;
    String bonusFriendship = "0";
    String bonusPremium = "0";
    String state = "";
    String country = "";

    public Involved(){}

    /**
     * Equivalent to new Involved() followed by update, so a null argument leaves every default in
     * place.
     */
    public Involved(JSONObject wsObject){
        this();
        this.update(wsObject);
    }

    /**
     * Replaces all twenty fields at once rather than merging. Given {"score":"12"}, only score
     * gets a value; every other string becomes "" and every flag false. A null argument changes
     * nothing.
     */
    public void update(JSONObject wsObject){
        if(wsObject != null) {
            idUser = getAttributeValueString(wsObject, "id_user");
            name = getAttributeValueString(wsObject, "name");
            fullName = getAttributeValueString(wsObject, "fullname");
            image = getAttributeValueString(wsObject, "image");
            type = getAttributeValueString(wsObject, "type");
            qis = getAttributeValueString(wsObject, "qis");
            neuros = getAttributeValueString(wsObject, "neuros");
            score = getAttributeValueString(wsObject, "score");
            qisGain = getAttributeValueString(wsObject, "qis_gain");
            correctAnswers = getAttributeValueString(wsObject, "correct_answers");
            wrongAnswers = getAttributeValueString(wsObject, "wrong_answers");
            time = getAttributeValueString(wsObject, "time");
            winner = getAttributeValueBoolean(wsObject, "winner");
            started = getAttributeValueBoolean(wsObject, "started");
            finished = getAttributeValueBoolean(wsObject, "finished");
            cancelled = getAttributeValueBoolean(wsObject, "cancelled");
            bonusFriendship = getAttributeValueString(wsObject, "bonus_friendship");
            bonusPremium = getAttributeValueString(wsObject, "bonus_premium");
            state = getAttributeValueString(wsObject, "state");
            country = getAttributeValueString(wsObject, "country");
        }
    }

    /**
     * Writes the same keys that update reads, so update(getJSONObject()) restores the same values,
     * except that null strings are left out by put and come back as empty strings. The flags are
     * written as JSON booleans.
     */
    public JSONObject getJSONObject(){
        JSONObject objeto = new JSONObject();
        try {
            objeto.put("id_user",idUser);
            objeto.put("name",name);
            objeto.put("fullname",fullName);
            objeto.put("image",image);
            objeto.put("type",type);
            objeto.put("qis",qis);
            objeto.put("neuros",neuros);
            objeto.put("score",score);
            objeto.put("qis_gain",qisGain);
            objeto.put("correct_answers",correctAnswers);
            objeto.put("wrong_answers",wrongAnswers);
            objeto.put("time",time);
            objeto.put("winner",winner);
            objeto.put("started",started);
            objeto.put("finished",finished);
            objeto.put("cancelled",cancelled);
            objeto.put("bonus_friendship",bonusFriendship);
            objeto.put("bonus_premium",bonusPremium);
            objeto.put("state",state);
            objeto.put("country",country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objeto;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQis() {
        return qis;
    }

    public void setQis(String qis) {
        this.qis = qis;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getQisGain() {
        return qisGain;
    }

    public void setQisGain(String qisGain) {
        this.qisGain = qisGain;
    }

    public String getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(String correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public String getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(String wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isWinner() {
        return winner;
    }

    public void setWinner(boolean winner) {
        this.winner = winner;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getBonusFriendship() {
        return bonusFriendship;
    }

    public void setBonusFriendship(String bonusFriendship) {
        this.bonusFriendship = bonusFriendship;
    }

    public String getBonusPremium() {
        return bonusPremium;
    }

    public void setBonusPremium(String bonusPremium) {
        this.bonusPremium = bonusPremium;
    }

    /**
     * Reads keys "0" to String.valueOf(length()-1) in order, so the keys must run from "0" without
     * gaps. A key that is absent or whose value is not an object yields an Involved built from an
     * empty object, with blank strings and false flags. {"0":{...},"1":{...}} gives a two-element
     * list in key order. A null argument throws NullPointerException.
     */
    public static final List<Involved> getListFrom(JSONObject wsObject){
        List<Involved> lista = new ArrayList<>(0);

        for(int i = 0; i < wsObject.length(); i++){
            lista.add(new Involved(getAttributeValueJsonObject(wsObject,String.valueOf(i))));
        }

        return lista;
    }

    public String getNeuros() {
        return neuros;
    }

    public void setNeuros(String neuros) {
        this.neuros = neuros;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
