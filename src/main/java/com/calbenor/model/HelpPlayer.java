/*
 * Holds one help's identity, price, level, effect and used flag, plus what a help request returns:
 * the next question, seconds to stop, answers to eliminate, a per-answer percentage history, and
 * the user's neuros count. update fills the object from either of two JSON shapes, a flat help
 * record or a response wrapped in help_return, and both shapes send their content object through
 * processWsContent. Static helpers build lists from index-keyed JSON objects and find or replace
 * the entry of a given HelpType. The class is annotated for Parceler, and its fields stay
 * package-private so HelpPlayer$$Parcelable, in the same package, can read and assign them
 * directly.
 */
package com.calbenor.model;

import com.calbenor.Filters.FilterHelpType;
import com.calbenor.util.JCollections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Represents the Help object model.
 */
@Parcel
public class HelpPlayer extends ModelGeneric {

    /**
     * That wrapper only carries the fields it lists, so a new field is not parceled unless it
     * appears in both its read and write sequences, in the same order.
     */
    int idHelp;
    HelpType helpType;
    String helpName;
    int helpPrice;
    boolean helpHasLevel;
    int helpLevel;
    int helpEffect;
    boolean helpUsed;
    /**
     * Among the parsing code, question, secondsStop, answersEliminate and answersHist are set only
     * by processWsContent, and stay null or zero otherwise.
     */
    Question question;
    int secondsStop;
    List<Integer> answersEliminate;
    LinkedHashMap<Integer, Float> answersHist;

    /**
     * Set only from user.neuros in update, and getJSONObject does not emit it.
     */
    int userNeuros;

    public HelpPlayer() {
    }

    /**
     * A null json leaves every field at its default, because update returns at once.
     */
    public HelpPlayer(JSONObject json) {
        update(json);
    }


    public int getIdHelp() {
        return idHelp;
    }

    public void setIdHelp(int idHelp) {
        this.idHelp = idHelp;
    }

    public HelpType getHelpType() {
        return helpType;
    }

    public void setHelpType(HelpType helpType) {
        this.helpType = helpType;
    }

    public String getHelpName() {
        return helpName;
    }

    public void setHelpName(String helpName) {
        this.helpName = helpName;
    }

    public int getHelpPrice() {
        return helpPrice;
    }

    public void setHelpPrice(int helpPrice) {
        this.helpPrice = helpPrice;
    }

    public boolean isHelpHasLevel() {
        return helpHasLevel;
    }

    public void setHelpHasLevel(boolean helpHasLevel) {
        this.helpHasLevel = helpHasLevel;
    }

    public int getHelpLevel() {
        return helpLevel;
    }

    public void setHelpLevel(int helpLevel) {
        this.helpLevel = helpLevel;
    }

    public int getHelpEffect() {
        return helpEffect;
    }

    public void setHelpEffect(int helpEffect) {
        this.helpEffect = helpEffect;
    }

    public boolean isHelpUsed() {
        return helpUsed;
    }

    public void setHelpUsed(boolean helpUsed) {
        this.helpUsed = helpUsed;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public int getSecondsStop() {
        return secondsStop;
    }

    public void setSecondsStop(int secondsStop) {
        this.secondsStop = secondsStop;
    }

    public List<Integer> getAnswersEliminate() {
        return answersEliminate;
    }

    public void setAnswersEliminate(List<Integer> answersEliminate) {
        this.answersEliminate = answersEliminate;
    }

    public LinkedHashMap<Integer, Float> getAnswersHist() {
        return answersHist;
    }

    public void setAnswersHist(LinkedHashMap<Integer, Float> answersHist) {
        this.answersHist = answersHist;
    }

    public int getUserNeuros() {
        return userNeuros;
    }

    public void setUserNeuros(int userNeuros) {
        this.userNeuros = userNeuros;
    }


    /**
     * Does nothing for a null list or type, when no entry of that type exists, or when
     * newHelpPlayer is already that entry. Otherwise Collections.replaceAll puts newHelpPlayer in
     * place of every element equal to the first match, so the elements' equals decides how many
     * are replaced.
     */
    public static void replaceAll(List<HelpPlayer> list, HelpType helpType, HelpPlayer newHelpPlayer) {
        if (list == null || helpType == null)
            return;

        HelpPlayer itemFrom = getItemType(list, helpType);

        if (itemFrom != null && itemFrom != newHelpPlayer) {
            Collections.replaceAll(list, itemFrom, newHelpPlayer);
        }
    }

    /**
     * replaceAll and processWsContent both treat a null result as meaning no entry of that type.
     */
    public static HelpPlayer getItemType(List<HelpPlayer> list, HelpType helpType) {
        return JCollections.findFirstItemFilter(list, new FilterHelpType(helpType));
    }

    /**
     * Looks up nested objects under the keys "0" to length-1, in order, so {"0":{...},"1":{...}}
     * gives two HelpPlayer objects built through the JSON constructor. Keys with other names are
     * never looked up, though they still count toward length.
     */
    public static List<HelpPlayer> getListFrom(JSONObject jsonRes) {
        List<HelpPlayer> list = new ArrayList<>(0);

        for (int i = 0; i < jsonRes.length(); i++) {
            list.add(new HelpPlayer(getAttributeValueJsonObject(jsonRes, Integer.toString(i))));
        }

        return list;
    }

    /**
     * Neuros are read first in either shape. A help_return object then selects the wrapped
     * response shape; otherwise json is read as a flat help record. Numeric fields arrive as
     * strings and go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException, and a type name that is not a HelpType constant makes valueOf throw
     * IllegalArgumentException.
     */
    public void update(JSONObject json) {
        if (json == null)
            return;


        if (json.has("user")) {
            //Get data about userNeuros
            JSONObject jsonObject = getAttributeValueJsonObject(json, "user");
            if (jsonObject.has("neuros")) {
                userNeuros = getAttributeValueInt(jsonObject, "neuros");
            }
        }

            // In this shape, type and content are applied only when content is present. If content
            // also holds a help list, processWsContent overwrites the helpType set here with the
            // matched entry's type.
            if (json.has("help_return")) {
            JSONObject jsonHelpReturn = getAttributeValueJsonObject(json, "help_return");
            if (jsonHelpReturn.has("content")) {
                if (jsonHelpReturn.has("type")) {
                    this.helpType = HelpType.valueOf(getAttributeValueString(jsonHelpReturn, "type"));
                }

                JSONObject jsonContentHRet = getAttributeValueJsonObject(jsonHelpReturn, "content");
                processWsContent(jsonContentHRet);
            }

        } else {

            // Keys absent from json leave their fields unchanged, so update can lay a partial
            // record over an existing object.
            if (json.has("id_help")) {
                this.idHelp = Integer.parseInt(getAttributeValueString(json, "id_help"));
            }

            if (json.has("help_type")) {
                this.helpType = HelpType.valueOf(getAttributeValueString(json, "help_type"));
            }

            if (json.has("help_name")) {
                this.helpName = getAttributeValueString(json, "help_name");
            }

            if (json.has("help_price")) {
                this.helpPrice = Integer.parseInt(getAttributeValueString(json, "help_price"));
            }

            if (json.has("help_has_level")) {
                this.helpHasLevel = getAttributeValueBoolean(json, "help_has_level");
            }

            if (json.has("help_level")) {
                this.helpLevel = Integer.parseInt(getAttributeValueString(json, "help_level"));
            }

            if (json.has("help_effect")) {
                this.helpEffect = Integer.parseInt(getAttributeValueString(json, "help_effect"));
            }

            if (json.has("help_used")) {
                this.helpUsed = getAttributeValueBoolean(json, "help_used");
            }

            //PARSE CONTENT FROM WS
            if (json.has("content")) {
                JSONObject jsonContent = getAttributeValueJsonObject(json, "content");
                processWsContent(jsonContent);
            }
        }
    }

    /**
     * Emits only the eight help record fields, under the same keys that the flat branch of update
     * reads; question, secondsStop, the answer lists and userNeuros are left out. A JSONException
     * is printed, and the partly filled object is still returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id_help", idHelp);
            jsonObject.put("help_type", helpType);
            jsonObject.put("help_name", helpName);
            jsonObject.put("help_price", helpPrice);
            jsonObject.put("help_has_level", helpHasLevel);
            jsonObject.put("help_level", helpLevel);
            jsonObject.put("help_effect", helpEffect);
            jsonObject.put("help_used", helpUsed);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Each value is read as a string and parsed, so {"0":"2","1":"4"} gives [2, 4].
     */
    private List<Integer> parseToList(JSONObject jsonObject) {
        List<Integer> resList = new ArrayList<>(0);

        for (int i = 0; i < jsonObject.length(); i++) {
            resList.add(Integer.parseInt(getAttributeValueString(jsonObject, Integer.toString(i))));
        }

        return resList;
    }

    /**
     * Maps each entry's answer to its answer_percent, so
     * {"0":{"answer":"3","answer_percent":"42.5"}} gives {3=42.5}. Insertion follows index order,
     * and a repeated answer replaces the earlier percentage but keeps its first position.
     */
    private LinkedHashMap<Integer, Float> parseToListAnswersHist(JSONObject jsonObject) {
        LinkedHashMap<Integer, Float> resList = new LinkedHashMap<>(0);

        for (int i = 0; i < jsonObject.length(); i++) {
            JSONObject jsonObjectAux = getAttributeValueJsonObject(jsonObject, Integer.toString(i));
            int answer          = Integer.parseInt(getAttributeValueString(jsonObjectAux, "answer"));
            float answerResult  = Float.parseFloat(getAttributeValueString(jsonObjectAux, "answer_percent"));

            resList.put(answer, answerResult);
        }

        return resList;
    }

    /**
     * Each key that is present replaces its field wholesale, with no merging; absent keys leave
     * fields as they were.
     */
    private void processWsContent(JSONObject jsonContent) {
        if (jsonContent.has("help")) {
            JSONObject jsonHelp = getAttributeValueJsonObject(jsonContent, "help");

            // Every help in the list is parsed, but only the SKIP entry's eight fields are copied
            // into this object. Without a SKIP entry, nothing from the list is kept.
            List<HelpPlayer> helpPlayerList = getListFrom(jsonHelp);
            HelpPlayer helpPlayer = getItemType(helpPlayerList, HelpType.SKIP);

            if (helpPlayer != null) {
                this.idHelp = helpPlayer.getIdHelp();
                this.helpType = helpPlayer.getHelpType();
                this.helpName = helpPlayer.getHelpName();
                this.helpPrice = helpPlayer.getHelpPrice();
                this.helpHasLevel = helpPlayer.isHelpHasLevel();
                this.helpLevel = helpPlayer.getHelpLevel();
                this.helpEffect = helpPlayer.getHelpEffect();
                this.helpUsed = helpPlayer.isHelpUsed();
            }
        }

        if (jsonContent.has("next_question")) {
            JSONObject jsonQuestion = getAttributeValueJsonObject(jsonContent, "next_question");
            // Only the first question parsed from next_question is kept.
            this.question = (Question) Question.getListFrom(jsonQuestion).get(0);
        }

        if (jsonContent.has("seconds_to_stop")) {
            this.secondsStop = Integer.valueOf(getAttributeValueString(jsonContent, "seconds_to_stop"));
        }

        if (jsonContent.has("answers_to_eliminate")) {
            JSONObject jsonAnswers = getAttributeValueJsonObject(jsonContent, "answers_to_eliminate");
            this.answersEliminate = parseToList(jsonAnswers);
        }

        if (jsonContent.has("answer_history")) {
            JSONObject jsonAnswers = getAttributeValueJsonObject(jsonContent, "answer_history");
            this.answersHist = parseToListAnswersHist(jsonAnswers);
        }
    }
}
