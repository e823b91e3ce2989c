/*
 * Gives code in the com.calbenor.model package static read and write access to the fields of a
 * Challenge, with one getter and one setter per field. Each method takes the Challenge instance as
 * its first argument. Challenge declares these fields with no access modifier, so only classes in
 * this package can reach them. Getters return the field exactly as stored, and setters replace it
 * outright. Nothing is validated, converted or copied, and no method keeps state of its own. A
 * null Challenge passed to any method throws NullPointerException as soon as the field is touched.
 */
package com.calbenor.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds only static methods and no fields. Methods with FG in their name read the field named
 * after the last $ and methods with FS in their name write it.
 */
public class Challenge$$PackageHelper {
    public static String accessChallenge$FG$friendScore(Challenge challenge) {
        return challenge.friendScore;
    }

    public static String accessChallenge$FG$friendName(Challenge challenge) {
        return challenge.friendName;
    }

    /**
     * Typed like getQuestionList, ArrayList<Question>.
     */
    public static ArrayList<Question> accessChallenge$FG$questionList(Challenge challenge) {
        // Returns the same list object the Challenge holds, so adding or removing questions
        // through it changes the Challenge. The no-argument Challenge constructor leaves it empty,
        // but a setter or unparcelling can leave it null.
        return challenge.questionList;
    }

    public static String accessChallenge$FG$idRoomSuggested(Challenge challenge) {
        return challenge.idRoomSuggested;
    }

    public static String accessChallenge$FG$friendWinning(Challenge challenge) {
        return challenge.friendWinning;
    }

    public static String accessChallenge$FG$betValue(Challenge challenge) {
        return challenge.betValue;
    }

    /**
     * Boolean fields like this one are false unless the JSON constructor, unparcelling or the
     * matching setter has set them.
     */
    public static boolean accessChallenge$FG$userCanceled(Challenge challenge) {
        return challenge.userCanceled;
    }

    public static String accessChallenge$FG$userId(Challenge challenge) {
        return challenge.userId;
    }

    public static String accessChallenge$FG$category(Challenge challenge) {
        return challenge.category;
    }

    public static boolean accessChallenge$FG$userPaused(Challenge challenge) {
        return challenge.userPaused;
    }

    public static String accessChallenge$FG$userTime(Challenge challenge) {
        return challenge.userTime;
    }

    public static String accessChallenge$FG$idRoom(Challenge challenge) {
        return challenge.idRoom;
    }

    /**
     * Returns the live participant list. Challenge.getUser and getOpponent read its first and
     * second entries, so reordering the list through this reference changes what they return.
     */
    public static ArrayList<Involved> accessChallenge$FG$involvedList(Challenge challenge) {
        return challenge.involvedList;
    }

    public static String accessChallenge$FG$userType(Challenge challenge) {
        return challenge.userType;
    }

    public static String accessChallenge$FG$nameRoom(Challenge challenge) {
        return challenge.nameRoom;
    }

    public static boolean accessChallenge$FG$userWin(Challenge challenge) {
        return challenge.userWin;
    }

    public static String accessChallenge$FG$level(Challenge challenge) {
        return challenge.level;
    }

    public static boolean accessChallenge$FG$userFinished(Challenge challenge) {
        return challenge.userFinished;
    }

    public static boolean accessChallenge$FG$friendFinished(Challenge challenge) {
        return challenge.friendFinished;
    }

    public static String accessChallenge$FG$friendId(Challenge challenge) {
        return challenge.friendId;
    }

    public static String accessChallenge$FG$idLevel(Challenge challenge) {
        return challenge.idLevel;
    }

    public static String accessChallenge$FG$status(Challenge challenge) {
        return challenge.status;
    }

    public static String accessChallenge$FG$friendTime(Challenge challenge) {
        return challenge.friendTime;
    }

    public static boolean accessChallenge$FG$friendWin(Challenge challenge) {
        return challenge.friendWin;
    }

    public static String accessChallenge$FG$userScore(Challenge challenge) {
        return challenge.userScore;
    }

    /**
     * Stays 0 unless the JSON carried server_date. In that case the constructor stored what
     * Utils.getDateRemaining computed from that date and the device's current time.
     */
    public static long accessChallenge$FG$endDiffInterval(Challenge challenge) {
        return challenge.endDiffInterval;
    }

    public static boolean accessChallenge$FG$waitingOpponent(Challenge challenge) {
        return challenge.waitingOpponent;
    }

    public static String accessChallenge$FG$idCategory(Challenge challenge) {
        return challenge.idCategory;
    }

    /**
     * Date getters return the stored Date object itself, or null if it was never set. Calling
     * setTime on the result changes the Challenge as well.
     */
    public static Date accessChallenge$FG$createDate(Challenge challenge) {
        return challenge.createDate;
    }

    public static String accessChallenge$FG$friendImage(Challenge challenge) {
        return challenge.friendImage;
    }

    /**
     * Challenge keeps numQuestion as a String, while each Question's numQuestion is an int, so the
     * two are not directly interchangeable.
     */
    public static String accessChallenge$FG$numQuestion(Challenge challenge) {
        return challenge.numQuestion;
    }

    public static String accessChallenge$FG$friendType(Challenge challenge) {
        return challenge.friendType;
    }

    public static String accessChallenge$FG$prizeValue(Challenge challenge) {
        return challenge.prizeValue;
    }

    public static Date accessChallenge$FG$serverDate(Challenge challenge) {
        return challenge.serverDate;
    }

    public static String accessChallenge$FG$userWinning(Challenge challenge) {
        return challenge.userWinning;
    }

    public static Date accessChallenge$FG$endDate(Challenge challenge) {
        return challenge.endDate;
    }

    public static boolean accessChallenge$FG$friendCanceled(Challenge challenge) {
        return challenge.friendCanceled;
    }

    /**
     * The setters mirror the getters field for field. Each one assigns the value as given, null
     * included.
     */
    public static void accessChallenge$FS$friendScore(Challenge challenge, String value) {
        challenge.friendScore = value;
    }

    public static void accessChallenge$FS$friendName(Challenge challenge, String value) {
        challenge.friendName = value;
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check the element type. Callers must pass
     * only Question objects or null entries, because the Parcel writer and getQuestionList treat
     * every element as a Question.
     */
    public static void accessChallenge$FS$questionList(Challenge challenge, ArrayList value) {
        challenge.questionList = value;
    }

    public static void accessChallenge$FS$idRoomSuggested(Challenge challenge, String value) {
        challenge.idRoomSuggested = value;
    }

    public static void accessChallenge$FS$friendWinning(Challenge challenge, String value) {
        challenge.friendWinning = value;
    }

    public static void accessChallenge$FS$betValue(Challenge challenge, String value) {
        challenge.betValue = value;
    }

    public static void accessChallenge$FS$userCanceled(Challenge challenge, boolean value) {
        challenge.userCanceled = value;
    }

    public static void accessChallenge$FS$userId(Challenge challenge, String value) {
        challenge.userId = value;
    }

    public static void accessChallenge$FS$category(Challenge challenge, String value) {
        challenge.category = value;
    }

    /**
     * Challenge.getType consults userPaused only when the status text maps to STATUS_UNKNOWN.
     */
    public static void accessChallenge$FS$userPaused(Challenge challenge, boolean value) {
        challenge.userPaused = value;
    }

    public static void accessChallenge$FS$userTime(Challenge challenge, String value) {
        challenge.userTime = value;
    }

    public static void accessChallenge$FS$idRoom(Challenge challenge, String value) {
        challenge.idRoom = value;
    }

    /**
     * Also a raw ArrayList, so callers must supply only Involved objects. The Parcel writer
     * accepts null entries, but getOpponentListNameConcat calls getName on each element and throws
     * on a null one.
     */
    public static void accessChallenge$FS$involvedList(Challenge challenge, ArrayList value) {
        challenge.involvedList = value;
    }

    public static void accessChallenge$FS$userType(Challenge challenge, String value) {
        challenge.userType = value;
    }

    public static void accessChallenge$FS$nameRoom(Challenge challenge, String value) {
        challenge.nameRoom = value;
    }

    public static void accessChallenge$FS$userWin(Challenge challenge, boolean value) {
        challenge.userWin = value;
    }

    public static void accessChallenge$FS$level(Challenge challenge, String value) {
        challenge.level = value;
    }

    public static void accessChallenge$FS$userFinished(Challenge challenge, boolean value) {
        challenge.userFinished = value;
    }

    public static void accessChallenge$FS$friendFinished(Challenge challenge, boolean value) {
        challenge.friendFinished = value;
    }

    public static void accessChallenge$FS$friendId(Challenge challenge, String value) {
        challenge.friendId = value;
    }

    public static void accessChallenge$FS$idLevel(Challenge challenge, String value) {
        challenge.idLevel = value;
    }

    /**
     * Challenge.getStatusResult compares this text exactly and case-sensitively against its list
     * of QS_ strings. Any other value, or null, yields STATUS_UNKNOWN.
     */
    public static void accessChallenge$FS$status(Challenge challenge, String value) {
        challenge.status = value;
    }

    public static void accessChallenge$FS$friendTime(Challenge challenge, String value) {
        challenge.friendTime = value;
    }

    public static void accessChallenge$FS$friendWin(Challenge challenge, boolean value) {
        challenge.friendWin = value;
    }

    public static void accessChallenge$FS$userScore(Challenge challenge, String value) {
        challenge.userScore = value;
    }

    /**
     * Challenge itself offers only a getter for endDiffInterval. Outside construction and
     * unparcelling, this method is how the value gets replaced.
     */
    public static void accessChallenge$FS$endDiffInterval(Challenge challenge, long value) {
        challenge.endDiffInterval = value;
    }

    public static void accessChallenge$FS$waitingOpponent(Challenge challenge, boolean value) {
        challenge.waitingOpponent = value;
    }

    public static void accessChallenge$FS$idCategory(Challenge challenge, String value) {
        challenge.idCategory = value;
    }

    public static void accessChallenge$FS$createDate(Challenge challenge, Date value) {
        challenge.createDate = value;
    }

    public static void accessChallenge$FS$friendImage(Challenge challenge, String value) {
        challenge.friendImage = value;
    }

    public static void accessChallenge$FS$numQuestion(Challenge challenge, String value) {
        challenge.numQuestion = value;
    }

    public static void accessChallenge$FS$friendType(Challenge challenge, String value) {
        challenge.friendType = value;
    }

    public static void accessChallenge$FS$prizeValue(Challenge challenge, String value) {
        challenge.prizeValue = value;
    }

    /**
     * Writing serverDate here does not recompute endDiffInterval. That value is derived only in
     * Challenge's JSON constructor, so the two fields can disagree after this call.
     */
    public static void accessChallenge$FS$serverDate(Challenge challenge, Date value) {
        challenge.serverDate = value;
    }

    public static void accessChallenge$FS$userWinning(Challenge challenge, String value) {
        challenge.userWinning = value;
    }

    public static void accessChallenge$FS$endDate(Challenge challenge, Date value) {
        challenge.endDate = value;
    }

    public static void accessChallenge$FS$friendCanceled(Challenge challenge, boolean value) {
        challenge.friendCanceled = value;
    }
}
