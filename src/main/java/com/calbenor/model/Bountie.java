/*
 * Holds one bounty's data: its texts, star counts, per-star value and bonus arrays, and flags. The
 * class converts that data to and from JSON and is parcelable through the @Parcel annotation.
 * update copies in only the JSON keys that are present, so it can merge partial data into an
 * existing instance, and getJSONObject writes the fields back under the same keys. JSON carries
 * each array as an object keyed "0", "1" and so on, not as a JSON array. Several getters index
 * those arrays by finishedStars. showScreenCongratulations wraps this object and opens the details
 * screen.
 */
package com.calbenor.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.calbenor.activity.BountiesDetailsActivity;
import com.calbenor.util.Tag;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * Bountie$$Parcelable reads and writes these fields directly, which is why they are
 * package-private. Any field added here must also be added, in matching order, to both its read
 * and write methods.
 */
@Parcel
public class Bountie extends ModelGeneric {
    String missionId;
    String title;
    String currentMessage;
    String finishedMessage;
    String fullMessage;
    /**
     * values, qis and neuros hold one entry per step. The getters read the entry at index
     * finishedStars.
     */
    int[] values;
    int totalStars;
    int finishedStars;
    int[] qis;
    int[] neuros;
    /**
     * Kept as the raw string. getBonusType parses it again on every call.
     */
    String bonusType;
    int availableLevel;
    int progress;
    boolean missionFinished;
    boolean read;
    int recurrences;
    boolean recurring;
    String image;

    /**
     * readBountie in Bountie$$Parcelable needs this no-argument constructor to create an empty
     * instance before filling it.
     */
    public Bountie(){

    }

    /**
     * Delegates to update, so a null object leaves every field at its default.
     */
    public Bountie(JSONObject jsonObject){
        update(jsonObject);
    }

    /**
     * Returns null when getBonusType yields null. Otherwise it asks the parsed type for its icon.
     */
    public Drawable getIconDrawable(Context c){
        Drawable mDrawable = null;
        if(getBonusType() != null){
            mDrawable = getBonusType().getIcon(c);
        }
        return mDrawable;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(String currentMessage) {
        this.currentMessage = currentMessage;
    }

    public String getFinishedMessage() {
        return finishedMessage;
    }

    public void setFinishedMessage(String finishedMessage) {
        this.finishedMessage = finishedMessage;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
    }

    public int getTotalStars() {
        return totalStars;
    }

    public void setTotalStars(int totalStars) {
        this.totalStars = totalStars;
    }

    public int getFinishedStars() {
        return finishedStars;
    }

    /**
     * Stars remaining, clamped at zero. For example, totalStars 5 with finishedStars 2 gives 3,
     * and finishedStars 7 gives 0 instead of -2.
     */
    public int getCurrentLevel() {
        int currentLevel = this.totalStars - finishedStars;
        if(currentLevel < 0) currentLevel = 0;
        return currentLevel;
    }

    public void setFinishedStars(int finishedStars) {
        this.finishedStars = finishedStars;
    }

    public BonusType getBonusType() {
        return BonusType.parseBonusType(bonusType);
    }

    /**
     * Stores the type's string value. Passing null clears the field.
     */
    public void setBonusType(BonusType bonusType) {
        this.bonusType = (bonusType != null) ? bonusType.getValue() : null;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /**
     * Picks the entry at finishedStars from neuros or qis, depending on the bonus type. Any other
     * type, including null, yields 0.
     */
    public int getBonus(){
        int bonus = 0;
        if(BonusType.NEURO.equals(this.getBonusType())) bonus = getBonusNeuros();
        else if(BonusType.QI.equals(this.getBonusType())) bonus = getBonusQis();
        return bonus;
    }

    /**
     * Same choice of array as getBonus, but sums every entry instead of picking one.
     */
    public int getTotalBonus(){
        int bonus = 0;
        if(BonusType.NEURO.equals(this.getBonusType())) bonus = calcTotalNeuros();
        else if(BonusType.QI.equals(this.getBonusType())) bonus = calcTotalQis();
        return bonus;
    }

    public int[] getQis() {
        return qis;
    }

    public void setQis(int[] qis) {
        this.qis = qis;
    }

    public int[] getNeuros() {
        return neuros;
    }

    public void setNeuros(int[] neuros) {
        this.neuros = neuros;
    }

    public int getAvailableLevel() {
        return availableLevel;
    }

    public void setAvailableLevel(int availableLevel) {
        this.availableLevel = availableLevel;
    }

    public boolean isMissionFinished() {
        return missionFinished;
    }

    public void setMissionFinished(boolean missionFinished) {
        this.missionFinished = missionFinished;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Percentage of progress toward the threshold values[finishedStars]. Multiplying before
     * dividing keeps integer precision: progress 3 against 8 gives 300/8 = 37. A missing entry or
     * a non-positive threshold gives 0. The result is not capped, so progress 10 against 8 gives
     * 125.
     */
    public int getCurrentProgress(){
        int values=0;
        int cP=0;
        if(this.values!=null && this.values.length > finishedStars) values=this.values[finishedStars];
        if(values > 0) cP=(100 * progress/values);
        return cP;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getRecurrences() {
        return recurrences;
    }

    public void setRecurrences(int recurrences) {
        this.recurrences = recurrences;
    }

    /**
     * Expects entries under keys "0" to "n-1", where n is the object's key count. The list follows
     * that numeric order, not the JSON's own key order.
     */
    public static ArrayList<Bountie> getListFromJSONObject(JSONObject jsonObject){
        ArrayList<Bountie> list = new ArrayList<Bountie>();
        for (int i = 0; i < jsonObject.length(); i++) {
            Bountie m = new Bountie(getAttributeValueJsonObject(jsonObject, Integer.toString(i)));
            list.add(m);
        }
        return list;
    }

    /**
     * Only keys present in the JSON overwrite fields, and absent keys keep their current values.
     * Some names differ from the fields: "value" fills values, and "available_on_level" fills
     * availableLevel.
     */
    public void update(JSONObject jsonObject){
        if(jsonObject != null){
            if(jsonObject.has("mission_id")) this.missionId = getAttributeValueString(jsonObject, "mission_id");
            if(jsonObject.has("title")) this.title = getAttributeValueString(jsonObject, "title");
            if(jsonObject.has("current_message")) this.currentMessage = getAttributeValueString(jsonObject, "current_message");
            if(jsonObject.has("finished_message")) this.finishedMessage = getAttributeValueString(jsonObject, "finished_message");
            if(jsonObject.has("full_message")) this.fullMessage = getAttributeValueString(jsonObject, "full_message");
            if(jsonObject.has("total_stars")) this.totalStars = getAttributeValueInt(jsonObject, "total_stars");
            if(jsonObject.has("finished_stars")) this.finishedStars = getAttributeValueInt(jsonObject, "finished_stars");
            if(jsonObject.has("bonus_type")) this.bonusType = getAttributeValueString(jsonObject, "bonus_type");
            if(jsonObject.has("value")) this.values = getArrayFromJSONObject(getAttributeValueJsonObject(jsonObject, "value"));
            if(jsonObject.has("qi")) this.qis = getArrayFromJSONObject(getAttributeValueJsonObject(jsonObject, "qi"));
            if(jsonObject.has("neuro")) this.neuros = getArrayFromJSONObject(getAttributeValueJsonObject(jsonObject, "neuro"));
            if(jsonObject.has("available_on_level")) this.availableLevel = getAttributeValueInt(jsonObject, "available_on_level");
            if(jsonObject.has("mission_finished")) this.missionFinished = getAttributeValueBoolean(jsonObject, "mission_finished");
            if(jsonObject.has("progress")) this.progress = getAttributeValueInt(jsonObject, "progress");
            if(jsonObject.has("read")) this.read = getAttributeValueBoolean(jsonObject, "read");
            if(jsonObject.has("recurrences")) this.recurrences = getAttributeValueInt(jsonObject, "recurrences");
            if(jsonObject.has("image")) this.image = getAttributeValueString(jsonObject, "image");
            if(jsonObject.has("recurring")) this.recurring = getAttributeValueBoolean(jsonObject, "recurring");
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so null strings and null arrays are left
     * out. update will then keep the existing values for them on read-back. On a JSONException the
     * trace is printed and the partly filled object is still returned.
     */
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mission_id", missionId);
            jsonObject.put("title", title);
            jsonObject.put("current_message", currentMessage);
            jsonObject.put("finished_message", finishedMessage);
            jsonObject.put("full_message", fullMessage);
            jsonObject.put("total_stars", totalStars);
            jsonObject.put("finished_stars", finishedStars);
            jsonObject.put("bonus_type", bonusType);
            jsonObject.put("value", getJSONObjectFromArray(values));
            jsonObject.put("qi", getJSONObjectFromArray(qis));
            jsonObject.put("neuro", getJSONObjectFromArray(neuros));
            jsonObject.put("available_on_level", availableLevel);
            jsonObject.put("mission_finished", missionFinished);
            jsonObject.put("progress", progress);
            jsonObject.put("read", read);
            jsonObject.put("recurrences", recurrences);
            jsonObject.put("image", image);
            jsonObject.put("recurring", recurring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sizes the array from the key count and reads keys "0", "1" and so on in order, so
     * {"0":4,"1":9} becomes [4,9]. A null object gives a null array.
     */
    private int[] getArrayFromJSONObject(JSONObject jsonObject){
        int[] list = null;
        if(jsonObject != null){
            list = new int[jsonObject.length()];
            for(int i=0; i<jsonObject.length(); i++){
                list[i] = getAttributeValueInt(jsonObject, Integer.toString(i));
            }
        }
        return list;
    }

    /**
     * Inverse of getArrayFromJSONObject: [4,9] becomes {"0":4,"1":9}, and null stays null.
     */
    private JSONObject getJSONObjectFromArray(int[] list) throws JSONException {
        if(list == null) return null;
        JSONObject jsonObject = new JSONObject();
        for(int i=0; i<list.length; i++){
            jsonObject.put(Integer.toString(i), list[i]);
        }
        return jsonObject;
    }

    /**
     * Sums every entry. A null array counts as 0.
     */
    private int calcTotalNeuros(){
        int total = 0;
        if(neuros != null){
            for(int i:neuros){
                total+= i;
            }
        }
        return total;
    }

    private int calcTotalQis(){
        int total = 0;
        if(qis != null){
            for(int i:qis){
                total+= i;
            }
        }
        return total;
    }

    /**
     * Guarded by the array length. With qis {10,20} and finishedStars 2, it returns 0 instead of
     * reading past the end.
     */
    private int getBonusQis(){
        int bonus = 0;
        if(qis != null && finishedStars < qis.length){
            bonus = qis[finishedStars];
        }
        return bonus;
    }

    private int getBonusNeuros(){
        int bonus = 0;
        if(neuros != null && finishedStars < neuros.length){
            bonus = neuros[finishedStars];
        }
        return bonus;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Parcels.wrap puts this object inside Bountie$$Parcelable for the intent. A true flag goes
     * under a second key beside it, so the details screen receives both the bounty and the flag.
     */
    public void showScreenCongratulations(Context c){
        Intent mIntent = new Intent(c, BountiesDetailsActivity.class);
        mIntent.putExtra(Tag.BOUNTIE.getDescription(), Parcels.wrap(this));
        mIntent.putExtra(Tag.BOUNTIE_CONGRATULATIONS.getDescription(), true);
        c.startActivity(mIntent);
    }
}
