/*
 * Player model holding a user's id, name, qis, neuros, online flag and related strings. It is
 * built from a JSON object, a Facebook profile, or a Friend, User or Involved. update copies only
 * the keys present in the JSON, so it can refresh a Player partially. getJSONObject writes a
 * subset of the fields back out, with separators stripped from qis and neuros. Static helpers turn
 * an index-keyed JSON object, or a list of Friends, into lists of Players.
 */
package com.calbenor.model;

import android.text.TextUtils;

import com.calbenor.util.Utils;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class Player extends ModelGeneric {

    /**
     * This constructor doesn't chain to the no-argument one, so every field except image, name and
     * the two Facebook ids stays null, and online stays false. facebookId comes from the graph
     * object's "id" property, while facebookRequestId takes p.getId().
     */
    public Player(Profile p) {
        image = p.getPicture();
        name = p.getName();
        facebookId = (String) p.getGraphObject().getProperty("id");
        facebookRequestId = p.getId();
    }

    String id;
    String name;
    String qis;
    String neuros;
    boolean online;
    String friend;
    String image;
    String state;
    String country;
    String reference;
    String suggestionType;
    String facebookId;
    String facebookRequestId;

    /**
     * reference, suggestionType and the two Facebook ids stay null. The other strings start empty,
     * so reading them before update gives "" rather than null.
     */
    public Player() {
        this.id = "";
        this.name = "";
        this.qis = "";
        this.neuros = "";
        this.online = false;
        this.friend = "";
        this.image = "";
        this.state = "";
        this.country = "";
    }

    public Player(JSONObject jsonObject) {
        this();
        update(jsonObject);
    }

    /**
     * A null object leaves the Player untouched. Each absent key keeps the current value, so a
     * partial JSON object merges into an existing Player.
     */
    public void update(JSONObject jsonObject) {
        if(jsonObject != null) {
            if (jsonObject.has("id_user")) {
                this.id = getAttributeValueString(jsonObject, "id_user");
            }
            if (jsonObject.has("name")) {
                this.name = getAttributeValueString(jsonObject, "name");
            }
            if (jsonObject.has("qis")) {
                this.qis = getAttributeValueString(jsonObject, "qis");
            }
            if (jsonObject.has("neuros")) {
                this.neuros = getAttributeValueString(jsonObject, "neuros");
            }
            if (jsonObject.has("online")) {
                this.online = getAttributeValueBoolean(jsonObject, "online");
            }
            if (jsonObject.has("friend")) {
                this.friend = getAttributeValueString(jsonObject, "friend");
            }
            if (jsonObject.has("image")) {
                this.image = getAttributeValueString(jsonObject, "image");
            }
            if (jsonObject.has("state")) {
                this.state = getAttributeValueString(jsonObject, "state");
            }
            if (jsonObject.has("country")) {
                this.country = getAttributeValueString(jsonObject, "country");
            }
            // When "criteria" exists, suggestion_type and reference come only from its entry under
            // key "0", and any top-level copies are ignored. If that entry or suggestion_type is
            // missing, the exception is printed and both fields keep their old values. If only
            // reference is missing, suggestionType is updated and reference is not.
            if (jsonObject.has("criteria")) {
                try {
                    JSONObject jsonObjectCriteria = jsonObject.getJSONObject("criteria").getJSONObject("0");

                    this.suggestionType = jsonObjectCriteria.getString("suggestion_type");
                    this.reference = jsonObjectCriteria.getString("reference");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (jsonObject.has("suggestion_type")) {
                    this.suggestionType = getAttributeValueString(jsonObject, "suggestion_type");
                }
                if (jsonObject.has("reference")) {
                    this.reference = getAttributeValueString(jsonObject, "reference");
                }
            }
        }
    }

    /**
     * Only the nine fields set by the no-argument constructor are written; reference,
     * suggestionType and the Facebook ids are left out. A JSONException is printed, and the partly
     * filled object is still returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id_user", this.id);
            jsonObject.put("name", this.name);
            // Separators are removed before writing: a qis of "1,234.50" goes out as "123450", and
            // a null qis goes out as "0". The same applies to neuros, and online is written as the
            // string "Y" or "N".
            jsonObject.put("qis", this.qis == null ? "0" : this.qis.replace(",", "").replace(".", ""));
            jsonObject.put("neuros", this.neuros == null ? "0" : this.neuros.replace(",", "").replace(".", ""));
            jsonObject.put("online", this.online ? "Y" : "N");
            jsonObject.put("friend", this.friend);
            jsonObject.put("image", this.image);
            jsonObject.put("state", this.state);
            jsonObject.put("country", this.country);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;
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
     * A qis that already contains a dot is returned as is. An empty, null or dot-free value goes
     * to Utils.getFormatedQis, so "1.234" comes back unchanged while "1234" is passed to the
     * formatter.
     */
    public String getQisFormated() {
        return (!TextUtils.isEmpty(qis) && qis.contains(".")) ? qis : Utils.getFormatedQis(qis);
    }

    /**
     * Entries are looked up by the keys "0", "1", and so on up to length() - 1. A missing or
     * non-object entry is printed and skipped. For example, {"0": {...}, "2": {...}} has length 2
     * and yields one Player, because key "2" is never reached.
     */
    public static ArrayList<Player> getListFromJSONObject(JSONObject jsonObject) {
        ArrayList<Player> list = new ArrayList<>();
        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                JSONObject jsonObjectPlayer = jsonObject.getJSONObject(Integer.toString(i));

                list.add(new Player(jsonObjectPlayer));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Copies the shared fields from a Friend and always sets friend to "N"; photo becomes image.
     * neuros, state and country keep their empty defaults.
     */
    public static Player fromFriend(Friend friend) {
        if (friend == null)
            return null;

        Player player = new Player();
        player.setId(friend.getId());
        player.setName(friend.getName());
        player.setQis(friend.getQis());
        player.setOnline(friend.isOnline());
        player.setFriend("N");
        player.setImage(friend.getPhoto());
        player.setSuggestionType(friend.getSuggestionType());
        player.setReference(friend.getReference());

        return player;
    }

    /**
     * qis and neuros hold the text form of the User's values and online is false. friend is "Y"
     * only when getFriendStatus returns the character 'Y'.
     */
    public static Player fromUser(User user) {
        if (user == null)
            return null;

        Player player = new Player();
        player.setId(user.getId());
        player.setName(user.getFullName());
        player.setQis("" + user.getQiCredit());
        player.setNeuros("" + user.getNeuros());
        player.setOnline(false);
        player.setFriend(user.getFriendStatus() == 'Y' ? "Y" : "N");
        player.setImage(user.getImage());

        return player;
    }

    public static Player fromInvolved(Involved involved) {
        if (involved == null)
            return null;

        Player player = new Player();
        player.setId(involved.getIdUser());
        player.setName(involved.getFullName());
        player.setQis(involved.getQis());
        player.setNeuros(involved.getNeuros());
        player.setOnline(false);
        String isFriend = "N";
        try {
            // A positive bonusFriendship marks a friend: "3" gives "Y", while "0" or "-1" give
            // "N". A null or non-numeric value throws, the catch swallows it, and friend stays
            // "N".
            isFriend = Integer.parseInt(involved.getBonusFriendship()) > 0 ? "Y" : "N";
        } catch (Exception e) {}
        player.setFriend(isFriend);
        player.setImage(involved.getImage());

        return player;
    }

    /**
     * Produces one Player per Friend in order, and a null entry becomes a null element via
     * fromFriend.
     */
    public static ArrayList<Player> getPlayersFromFriends(ArrayList<Friend> friends) {
        ArrayList<Player> playerList = new ArrayList<>();

        for(Friend f : friends) {
            playerList.add(fromFriend(f));
        }

        return playerList;
    }

    public void setNeuros(String neuros) {
        this.neuros = neuros;
    }

    public String getNeuros() {
        return neuros;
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
