/*
 * Models one challenge room between the user and one or more participants, built from JSONObject
 * data. It turns the room's status text into the int STATUS_ codes. parseChallengeList reads an
 * object whose rooms are keyed "0", "1" and so on. It builds each room with the JSON constructor,
 * then appends that room's participants from its "involveds" object, keyed the same way.
 * getStatusResult maps the status string to a code, and getType falls back to the userPaused and
 * waitingOpponent flags when that mapping gives STATUS_UNKNOWN. The fields are package-private and
 * read and written directly by Challenge$$Parcelable and Challenge$$PackageHelper, so renaming or
 * retyping a field means changing both of those classes too.
 */
package com.calbenor.model;

import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Marked for the Parceler library. Challenge$$Parcelable copies this class's fields one by one and
 * creates instances with the public no-argument constructor, which must therefore remain.
 */
@Parcel
public class Challenge extends ModelGeneric {

    /**
     * Result codes returned by getStatusResult and getType. STATUS_UNKNOWN is returned by
     * getStatusResult when the status text is null or matches none of the known strings, and
     * getType never returns it.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_LOSER = 0;
    public static final int STATUS_WAITING_FOR_OPPONENT = 1;
    public static final int STATUS_WINNER = 2;
    public static final int STATUS_DRAW = 3;
    public static final int STATUS_DENIED_BY_OPPONENT = 4;
    public static final int STATUS_CANCELLED_BY_OPPONENT = 5;
    public static final int STATUS_DENIED_BY_USER = 6;
    public static final int STATUS_PENDENT_ACCEPT_USER = 7;
    public static final int STATUS_PAUSED_BY_USER = 8;

    /**
     * No access modifier, so these fields are package-private and reachable by the Parcel and
     * helper classes in this package.
     */
    String idRoom;
    String idRoomSuggested;
    String category;
    String idCategory="";
    String nameRoom;
    String idLevel;
    String level;
    String numQuestion;
    String betValue;
    String prizeValue;
    String userId;
    String userType;
    String userScore;
    String userTime;
    String userWinning;
    String friendId;
    String friendType;
    String friendScore;
    String friendTime;
    String friendWinning;
    String friendName;
    String friendImage;
    String status;
    ArrayList<Involved> involvedList;
    ArrayList<Question> questionList;
    Date createDate;
    Date endDate;
    Date serverDate;
    boolean userPaused;
    boolean waitingOpponent;
    /**
     * Stays 0 unless the JSON constructor finds server_date.
     */
    long endDiffInterval=0;
    boolean userWin;
    boolean userFinished;
    boolean userCanceled;
    boolean friendWin;
    boolean friendFinished;
    boolean friendCanceled;

    /**
     * Sets every String field to "" and both lists to new empty lists, so their getters return
     * non-null values after this constructor. idRoomSuggested is not set here and stays null.
     * Dates stay null and booleans stay false.
     */
    public Challenge() {
        this.idRoom = "";
        this.category = "";
        this.idCategory = "";
        this.nameRoom = "";
        this.idLevel = "";
        this.level = "";
        this.numQuestion = "";
        this.betValue = "";
        this.prizeValue = "";
        this.userId = "";
        this.userType = "";
        this.userScore = "";
        this.userTime = "";
        this.userWinning = "";
        this.friendId = "";
        this.friendType = "";
        this.friendScore = "";
        this.friendTime = "";
        this.friendWinning = "";
        this.friendName = "";
        this.friendImage = "";
        this.status = "";
        this.involvedList = new ArrayList<Involved>();
        this.questionList = new ArrayList<Question>();
    }

    /**
     * Runs this() first so that both lists exist before any parsing. Each JSON key is read through
     * the ModelGeneric helpers, and their result replaces the default. questionList is not read
     * from the JSON and stays empty. involvedList also stays empty until parseChallengeList fills
     * it.
     */
    public Challenge(JSONObject o) {
        this();
        this.idRoom = getAttributeValueString(o, "id_room");
        this.category = getAttributeValueString(o, "category");
        this.idCategory = getAttributeValueString(o, "id_category");
        this.nameRoom = getAttributeValueString(o, "name_room");
        this.idLevel = getAttributeValueString(o, "id_level");
        this.level = getAttributeValueString(o, "level");
        this.numQuestion = getAttributeValueString(o, "num_question");
        this.betValue = getAttributeValueString(o, "bet_value");
        this.prizeValue = getAttributeValueString(o, "prize_value");
        this.userPaused = getAttributeValueBoolean(o, "user_paused");
        this.waitingOpponent = getAttributeValueBoolean(o, "waiting_opponent");
        this.userId = getAttributeValueString(o, "id_user");
        this.userType = getAttributeValueString(o, "type_user");
        this.userScore = getAttributeValueString(o, "score_user");
        this.userTime = getAttributeValueString(o, "time_user");
        this.userWin = getAttributeValueBoolean(o, "win_user");
        this.userFinished = getAttributeValueBoolean(o, "finished_user");
        this.userCanceled = getAttributeValueBoolean(o, "canceled_user");
        this.userWinning = getAttributeValueString(o, "winning_user");
        this.createDate = getAttributeValueWSDate(o, "create_date");
        this.endDate = getAttributeValueWSDate(o, "end_date");
        this.status = getAttributeValueString(o, "status");
        this.friendId = getAttributeValueString(o, "id_friend");
        this.friendType = getAttributeValueString(o, "type_friend");
        this.friendScore = getAttributeValueString(o, "score_friend");
        this.friendTime = getAttributeValueString(o, "time_friend");
        this.friendWin = getAttributeValueBoolean(o, "win_friend");
        this.friendFinished = getAttributeValueBoolean(o, "finished_friend");
        this.friendCanceled = getAttributeValueBoolean(o, "canceled_friend");
        this.friendWinning = getAttributeValueString(o, "winning_friend");
        this.friendName = getAttributeValueString(o, "name_friend");
        this.friendImage = getAttributeValueString(o, "image_friend");
        // Computes endDiffInterval once, from the server date and the device clock at parse time,
        // and nothing here refreshes it later. Without server_date, serverDate stays null and
        // endDiffInterval stays 0.
        if (o.has("server_date")) {
            this.serverDate = getAttributeValueWSDate(o, "server_date");
            this.endDiffInterval = Utils.getDateRemaining(this.serverDate, Calendar.getInstance().getTime());
        }
    }

    public void update(JSONObject o) {

    }

    public JSONObject getJSONObject() {
        return null;
    }

    public String getIdRoom() {
        return idRoom;
    }

    public void setIdRoom(String idRoom) {
        this.idRoom = idRoom;
    }

    public String getIdRoomSuggested() {
        return idRoomSuggested;
    }

    public void setIdRoomSuggested(String idRoomSuggested) {
        this.idRoomSuggested = idRoomSuggested;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(String idCategory) {
        this.idCategory = idCategory;
    }

    public String getNameRoom() {
        return nameRoom;
    }

    public void setNameRoom(String nameRoom) {
        this.nameRoom = nameRoom;
    }

    public String getIdLevel() {
        return idLevel;
    }

    public void setIdLevel(String idLevel) {
        this.idLevel = idLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNumQuestion() {
        return numQuestion;
    }

    public void setNumQuestion(String numQuestion) {
        this.numQuestion = numQuestion;
    }

    public String getBetValue() {
        return betValue;
    }

    public void setBetValue(String betValue) {
        this.betValue = betValue;
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    public void setUserPaused(boolean userPaused) {
        this.userPaused = userPaused;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public boolean isUserWin() {
        return userWin;
    }

    public void setUserWin(boolean userWin) {
        this.userWin = userWin;
    }

    public boolean isUserFinished() {
        return userFinished;
    }

    public void setUserFinished(boolean userFinished) {
        this.userFinished = userFinished;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public void setUserCanceled(boolean userCanceled) {
        this.userCanceled = userCanceled;
    }

    public String getUserWinning() {
        return userWinning;
    }

    public void setUserWinning(String userWinning) {
        this.userWinning = userWinning;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public String getFriendScore() {
        return friendScore;
    }

    public void setFriendScore(String friendScore) {
        this.friendScore = friendScore;
    }

    public String getFriendTime() {
        return friendTime;
    }

    public void setFriendTime(String friendTime) {
        this.friendTime = friendTime;
    }

    public boolean isFriendWin() {
        return friendWin;
    }

    public void setFriendWin(boolean friendWin) {
        this.friendWin = friendWin;
    }

    public boolean isFriendFinished() {
        return friendFinished;
    }

    public void setFriendFinished(boolean friendFinished) {
        this.friendFinished = friendFinished;
    }

    public boolean isFriendCanceled() {
        return friendCanceled;
    }

    public void setFriendCanceled(boolean friendCanceled) {
        this.friendCanceled = friendCanceled;
    }

    public String getFriendWinning() {
        return friendWinning;
    }

    public void setFriendWinning(String friendWinning) {
        this.friendWinning = friendWinning;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendImage() {
        return friendImage;
    }

    public void setFriendImage(String friendImage) {
        this.friendImage = friendImage;
    }

    public ArrayList<Involved> getInvolvedList() {
        return involvedList;
    }

    public void setInvolvedList(ArrayList<Involved> involvedList) {
        this.involvedList = involvedList;
    }

    /**
     * Joins every entry's name, including the first, with " vs ". For example, names Ana and Ben
     * first build "Ana vs Ben vs ", then the trailing separator is cut to give "Ana vs Ben". A
     * single entry gives just its name, and a null or empty list gives "". A null entry would
     * throw when getName is called on it.
     */
    public String getOpponentListNameConcat() {
        String retorno = "";
        if (involvedList != null && !involvedList.isEmpty()) {
            for (Involved opponent : involvedList) {
                retorno += opponent.getName() + " vs ";
            }
            // Removes exactly the last " vs " (four characters). This is only valid because at
            // least one separator was appended when the list is non-empty.
            retorno = retorno.substring(0, retorno.length() - " vs ".length());
        }

        return retorno;
    }

    public ArrayList<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<Question> questionList) {
        this.questionList = questionList;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getEndDiffInterval() {
        return endDiffInterval;
    }

    public String getPrizeValue() {
        return prizeValue;
    }

    public void setPrizeValue(String prizeValue) {
        this.prizeValue = prizeValue;
    }

    /**
     * Maps the status text to a STATUS_ code, for example "QS_FINISH_DRAW" to STATUS_DRAW (3). The
     * comparison is exact and case-sensitive, so a lowercase variant or stray whitespace yields
     * STATUS_UNKNOWN.
     */
    public int getStatusResult() {
        int statusResult = STATUS_UNKNOWN;
        if (this.getStatus() != null) {
            if (this.getStatus().equals("QS_FINISH_WINNER"))
                statusResult = STATUS_WINNER;
            else if (this.getStatus().equals("QS_FINISH_LOSER"))
                statusResult = STATUS_LOSER;
            else if (this.getStatus().equals("QS_FINISH_DRAW"))
                statusResult = STATUS_DRAW;
            else if (this.getStatus().equals("QS_WAITING_FOR_OPPONENT"))
                statusResult = STATUS_WAITING_FOR_OPPONENT;
            else if (this.getStatus().equals("QS_DENIED_BY_OPPONENT"))
                statusResult = STATUS_DENIED_BY_OPPONENT;
            else if (this.getStatus().equals("QS_CANCELLED_BY_OPPONENT"))
                statusResult = STATUS_CANCELLED_BY_OPPONENT;
            else if (this.getStatus().equals("QS_DENIED_BY_USER"))
                statusResult = STATUS_DENIED_BY_USER;
            else if (this.getStatus().equals("QS_PENDENT_ACCEPT_USER"))
                statusResult = STATUS_PENDENT_ACCEPT_USER;
            else if (this.getStatus().equals("QS_PAUSED_BY_USER"))
                statusResult = STATUS_PAUSED_BY_USER;
        }

        return statusResult;
    }

    /**
     * Treats the first list entry as the user. parseChallengeList appends participants in key
     * order, so the entry under key "0" ends up here.
     */
    public Involved getUser() {
        if (involvedList != null && involvedList.size() > 0)
            return involvedList.get(0);
        else
            return null;
    }

    /**
     * Returns the second entry only. With three or more participants, the rest are reachable only
     * through getInvolvedList.
     */
    public Involved getOpponent() {
        if (involvedList != null && involvedList.size() > 1)
            return involvedList.get(1);
        else
            return null;
    }

    /**
     * Expects rooms keyed "0" up to length minus one. For example, a length of 3 requires keys
     * "0", "1" and "2". A missing key, a value that is not an object, or a room without an
     * "involveds" object throws JSONException, and the whole parse stops with no partial result
     * returned.
     */
    public static List<Challenge> parseChallengeList(JSONObject rooms) throws JSONException {
        List<Challenge> retorno = new ArrayList<Challenge>(0);

        for (int i = 0; i < rooms.length(); i++) {
            JSONObject oRoom = rooms.getJSONObject(String.valueOf(i));

            //create the room object
            Challenge challenge = new Challenge(oRoom);

            // A room whose id is "0" gets its list index as idRoomSuggested; for example, the
            // third room gets "2". Rooms with any other id keep idRoomSuggested null.
            if (challenge.getIdRoom().equals("0")) {
                challenge.setIdRoomSuggested("" + i);
            }

            //create the opponent list
            JSONObject oInvolveds = oRoom.getJSONObject("involveds");
            // Participants are appended in key order to the list the constructor created, which
            // fixes which entries getUser and getOpponent return.
            for (int j = 0; j < oInvolveds.length(); j++) {
                JSONObject oInvolved = oInvolveds.getJSONObject(String.valueOf(j));
                Involved involved = new Involved(oInvolved);
                challenge.getInvolvedList().add(involved);
            }

            retorno.add(challenge);
        }
        return retorno;
    }

    public boolean isWaitingOpponent() {
        return waitingOpponent;
    }

    public void setWaitingOpponent(boolean waitingOpponent) {
        this.waitingOpponent = waitingOpponent;
    }

    /**
     * A recognized status always wins. Otherwise userPaused gives STATUS_PAUSED_BY_USER (8),
     * waitingOpponent gives STATUS_WAITING_FOR_OPPONENT (1), and anything else gives
     * STATUS_PENDENT_ACCEPT_USER (7). For example, an empty status with userPaused false and
     * waitingOpponent true returns 1.
     */
    public int getType() {
        if (this.getStatusResult()==STATUS_UNKNOWN) {
            if(this.isUserPaused())
                return STATUS_PAUSED_BY_USER;
            else if(this.isWaitingOpponent())
                return STATUS_WAITING_FOR_OPPONENT;
            else
                return STATUS_PENDENT_ACCEPT_USER;
        } else
            return this.getStatusResult();
    }
}
