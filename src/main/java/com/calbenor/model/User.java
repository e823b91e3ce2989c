/*
 * Holds a user's profile, scores, settings and contact data, plus one process-wide shared instance
 * kept in a static field. update merges a server JSONObject into the fields key by key and keeps
 * the current value for every absent key. The JSONObject constructor starts from the field
 * defaults and runs that same merge. updateSharedUser runs a change, then posts a UserUpdatedEvent
 * with the shared user on the default EventBus. The formatted getters build display strings from
 * the stored fields without changing them.
 */
package com.calbenor.model;

import com.google.gson.annotations.SerializedName;
import com.calbenor.util.JSONUtils;
import com.calbenor.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * The logged-in user (kept process-wide as the shared user) or a profile being viewed. Filled by
 * Gson (login) or from a JSONObject; the JSON keys are the snake_case field names (id is "id_user").
 */
@Parcel
public class User extends ModelGeneric {

    /**
     * Null until the first getSharedUser or after setSharedUser(null); being static, it is not
     * part of the parcel layout.
     */
    private static User sharedUser;

    /**
     * Gson reads and writes id under "id_user", the same key update reads.
     */
    @SerializedName("id_user")
    String id;
    String firstName;
    String lastName;
    String email;
    String password;
    String gender;
    String birthDate;
    String country;
    String state;
    String city;
    String language;
    String image;
    boolean premium;
    String premiumOrigin;
    String lastPremiumExpiringDate;
    /**
     * qiCredit and neuros are ints, while qiScore and the counters below are strings.
     */
    int qiCredit;
    String qiScore;
    int neuros;
    String ranking;
    /**
     * Counters start at "0", so a new user shows zero before any JSON sets them.
     */
    String answered = "0";
    String right = "0";
    String wrong = "0";
    /**
     * sent, prizes and friends have no default and stay null until set.
     */
    String sent;
    String prizes;
    String favoriteCategory;
    String multiplayerWins = "0";
    String multiplayerLoss = "0";
    String friends;
    /**
     * Starts as "-", so getFriendStatus returns '-' until friend_status arrives.
     */
    String friendStatus = "-";
    boolean enableNews;
    boolean enableNotifications;
    boolean enablePush;
    boolean enableSfx;
    boolean hasPassword;
    String idFacebook;
    String idGooglePlus;
    String msisdn;
    boolean pendingSignature;
    boolean registeredMaisAdNumber;
    String cpf;
    String address;
    String number;
    String complement;
    String neighborhood;
    String zipCode;
    String phone1;
    String phone2;
    String relationship;
    String occupation;
    String employer;
    String chatAddress;
    String chatPort;
    String pushToken;
    /**
     * update reads no key for answerCount, pushToken, categoriesInfo or specialCategories; they
     * change only through their setters, Gson or the parcel wrapper.
     */
    int answerCount;
    CategoriesInfo categoriesInfo;
    List<SpecialCategory> specialCategories;

    public User() {
    }

    public User(JSONObject json) {
        // Field initializers have run before update, so keys missing from the JSON leave defaults
        // such as "0" and "-" in place.
        this();
        update(json);
    }

    /**
     * Never null: before login (or after logout) an empty user is created.
     */
    public static User getSharedUser() {
        // Created lazily: the first call before login returns a fresh empty User, and later calls
        // return that same instance until setSharedUser replaces it.
        if (sharedUser == null) {
            sharedUser = new User();
        }
        return sharedUser;
    }

    public static void setSharedUser(User user) {
        // Passing null makes the next getSharedUser create a new empty user.
        sharedUser = user;
    }

    /**
     * Runs the change (may be null) on the calling thread, then tells the screens that the shared
     * user changed.
     */
    public static void updateSharedUser(Runnable change) {
        // A null change goes straight to posting the event, so callers can announce an edit they
        // already made.
        if (change != null) {
            change.run();
        }
        // getSharedUser is read after the change, so if the change replaced the shared user, the
        // event carries the new instance.
        EventBus.getDefault().post(new UserUpdatedEvent(getSharedUser()));
    }

    /**
     * Only keys that are present overwrite fields, so partial objects (profile, answer results)
     * merge into the existing data.
     */
    public void update(JSONObject json) {
        if (json == null) {
            // A null object changes nothing.
            return;
        }
        // Each call keeps the old value when the key is absent; a JSON holding only qi_score
        // changes qiScore and leaves every other field as it was.
        id = s(json, "id_user", id);
        firstName = s(json, "first_name", firstName);
        lastName = s(json, "last_name", lastName);
        email = s(json, "email", email);
        password = s(json, "password", password);
        gender = s(json, "gender", gender);
        birthDate = s(json, "birth_date", birthDate);
        country = s(json, "country", country);
        state = s(json, "state", state);
        city = s(json, "city", city);
        language = s(json, "language", language);
        image = s(json, "image", image);
        // Booleans go through b, with the same keep-if-absent rule.
        premium = b(json, "premium", premium);
        premiumOrigin = s(json, "premium_origin", premiumOrigin);
        lastPremiumExpiringDate = s(json, "last_premium_expiring_date", lastPremiumExpiringDate);
        // Ints use the same has() guard, so a response without qi_credit keeps the old balance
        // instead of resetting it.
        qiCredit = json.has("qi_credit") ? getAttributeValueInt(json, "qi_credit") : qiCredit;
        qiScore = s(json, "qi_score", qiScore);
        neuros = json.has("neuros") ? getAttributeValueInt(json, "neuros") : neuros;
        ranking = s(json, "ranking", ranking);
        answered = s(json, "answered", answered);
        right = s(json, "right", right);
        wrong = s(json, "wrong", wrong);
        sent = s(json, "sent", sent);
        prizes = s(json, "prizes", prizes);
        favoriteCategory = s(json, "favorite_category", favoriteCategory);
        multiplayerWins = s(json, "multiplayer_wins", multiplayerWins);
        multiplayerLoss = s(json, "multiplayer_loss", multiplayerLoss);
        friends = s(json, "friends", friends);
        friendStatus = s(json, "friend_status", friendStatus);
        enableNews = b(json, "enable_news", enableNews);
        enableNotifications = b(json, "enable_notifications", enableNotifications);
        enablePush = b(json, "enable_push", enablePush);
        enableSfx = b(json, "enable_sfx", enableSfx);
        hasPassword = b(json, "has_password", hasPassword);
        idFacebook = s(json, "id_facebook", idFacebook);
        idGooglePlus = s(json, "id_google_plus", idGooglePlus);
        msisdn = s(json, "msisdn", msisdn);
        pendingSignature = b(json, "pending_signature", pendingSignature);
        registeredMaisAdNumber = b(json, "registered_mais_ad_number", registeredMaisAdNumber);
        cpf = s(json, "cpf", cpf);
        address = s(json, "address", address);
        number = s(json, "number", number);
        complement = s(json, "complement", complement);
        neighborhood = s(json, "neighborhood", neighborhood);
        zipCode = s(json, "zip_code", zipCode);
        phone1 = s(json, "phone1", phone1);
        phone2 = s(json, "phone2", phone2);
        relationship = s(json, "relationship", relationship);
        occupation = s(json, "occupation", occupation);
        employer = s(json, "employer", employer);
        chatAddress = s(json, "chat_address", chatAddress);
        chatPort = s(json, "chat_port", chatPort);
    }

    /**
     * Returns the parsed attribute when the key exists, otherwise the value passed in, which is
     * the field's current value at every call site.
     */
    private static String s(JSONObject json, String key, String value) {
        return json.has(key) ? getAttributeValueString(json, key) : value;
    }

    /**
     * Same guard as s, for booleans.
     */
    private static boolean b(JSONObject json, String key, boolean value) {
        return json.has(key) ? getAttributeValueBoolean(json, key) : value;
    }

    /**
     * Written by the app's Gson, so the keys are the ones update reads.
     */
    public JSONObject getJSONObject() {
        // On a JSONException the stack trace is printed and an empty JSONObject is returned, so
        // the result is not null.
        try {
            return new JSONObject(JSONUtils.getCustomGson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        // defaultString turns null into "", and trim drops the space when a part is missing: "Ana"
        // with null gives "Ana", and both null give "".
        return (StringUtils.defaultString(firstName) + " " + StringUtils.defaultString(lastName)).trim();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getPremiumOrigin() {
        return premiumOrigin;
    }

    public String getLastPremiumExpiringDate() {
        return lastPremiumExpiringDate;
    }

    public void setLastPremiumExpiringDate(String lastPremiumExpiringDate) {
        this.lastPremiumExpiringDate = lastPremiumExpiringDate;
    }

    public int getQiCredit() {
        return qiCredit;
    }

    public void setQiCredit(int qiCredit) {
        this.qiCredit = qiCredit;
    }

    public String getQiCreditFormated() {
        return Utils.getFormatedQis(String.valueOf(qiCredit));
    }

    public String getQiScore() {
        return qiScore;
    }

    public void addQiScoreUser(int qis) {
        // qiScore is a string, so the score is parsed, increased and stored back as text; if it
        // parses as 120, adding 5 stores "125".
        qiScore = String.valueOf(Utils.tryParseInt(qiScore) + qis);
    }

    public int getNeuros() {
        return neuros;
    }

    public void setNeuros(int neuros) {
        this.neuros = neuros;
    }

    public void addNeurosPoints(int neurosPoints) {
        // Plain int addition; a negative value subtracts.
        neuros += neurosPoints;
    }

    public String getNeuroPointsFormated() {
        return Utils.getFormatedNumberThousand(neuros);
    }

    public String getRanking() {
        return ranking;
    }

    public String getRankingPositionFormated() {
        // A null or empty ranking shows as "0".
        return StringUtils.defaultIfEmpty(ranking, "0");
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getWrong() {
        return wrong;
    }

    public String getSent() {
        return sent;
    }

    public String getPrizes() {
        return prizes;
    }

    public String getFavoriteCategory() {
        return favoriteCategory;
    }

    public String getMultiplayerWins() {
        return multiplayerWins;
    }

    public String getMultiplayerLoss() {
        return multiplayerLoss;
    }

    public String getFriends() {
        return friends;
    }

    /**
     * 'N' none, 'R' request sent, 'P' request received, 'Y' friends; '-' when the answer gave none
     * (the own profile), which the profile shows no label for.
     */
    public char getFriendStatus() {
        // Reads only the first character, so friendStatus must be a non-empty string; the "-"
        // default satisfies this for a user whose status was never set.
        return friendStatus.charAt(0);
    }

    public void setFriendStatus(String friendStatus) {
        // Only the first character is used later, so "Y" and "Yes" both read as 'Y'.
        this.friendStatus = friendStatus;
    }

    public boolean isEnableNews() {
        return enableNews;
    }

    public void setEnableNews(boolean enableNews) {
        this.enableNews = enableNews;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    public void setEnableNotifications(boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public boolean isEnablePush() {
        return enablePush;
    }

    public void setEnablePush(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public boolean isEnableSfx() {
        return enableSfx;
    }

    /**
     * Sets enableSfx, the flag isEnableSfx returns.
     */
    public void setEnableSound(boolean enableSfx) {
        this.enableSfx = enableSfx;
    }

    public boolean getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
    }

    public String getIdGooglePlus() {
        return idGooglePlus;
    }

    public void setIdGooglePlus(String idGooglePlus) {
        this.idGooglePlus = idGooglePlus;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * "5511912345678" (country, area code, number) gives "+55 (11) 912345678".
     */
    public String getMsisdnFormatted() {
        // Values shorter than 5 characters, or null, come back unchanged; "55119" becomes "+55
        // (11) 9".
        return msisdn == null || msisdn.length() < 5 ? msisdn
                : "+" + msisdn.substring(0, 2) + " (" + msisdn.substring(2, 4) + ") " + msisdn.substring(4);
    }

    public boolean isPendingSignature() {
        return pendingSignature;
    }

    public boolean isRegisteredMaisAdNumber() {
        return registeredMaisAdNumber;
    }

    public void setRegisteredMaisAdNumber(boolean registeredMaisAdNumber) {
        this.registeredMaisAdNumber = registeredMaisAdNumber;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getComplement() {
        return complement;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getEmployer() {
        return employer;
    }

    /**
     * Socket.io URL of the chat server: chat_address (e.g. "http://host") plus ":" chat_port when
     * given; null when the user has no chat address.
     */
    public String getFormattedChatAddress() {
        return chatAddress == null || StringUtils.isEmpty(chatPort) ? chatAddress : chatAddress + ":" + chatPort;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public CategoriesInfo getCategoriesInfo() {
        return categoriesInfo;
    }

    public void setCategoriesInfo(CategoriesInfo categoriesInfo) {
        this.categoriesInfo = categoriesInfo;
    }

    public List<SpecialCategory> getSpecialCategories() {
        // Returns the list itself, so changes made through it change this user.
        return specialCategories;
    }

    public void setSpecialCategories(List<SpecialCategory> specialCategories) {
        // Stores the caller's list as it is; a null list is kept and is written to the parcel as
        // -1.
        this.specialCategories = specialCategories;
    }

    /**
     * Posted on the EventBus when the shared user changed; screens showing it rebind.
     */
    public static class UserUpdatedEvent {

        /**
         * Refers to the user instance passed in, which is the shared one when posted by
         * updateSharedUser, so later changes to it show through the event.
         */
        private User user;

        public UserUpdatedEvent(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }
}
