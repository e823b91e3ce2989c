/*
 * Gives code in this package static read and write access to each field of Involved, one method
 * per field and direction. Methods whose names contain $FG$ return the current value and those
 * containing $FS$ overwrite it, with no conversion, validation or side effect. They reach the
 * fields directly because Involved declares them without an access modifier, so these helpers work
 * only from inside com.calbenor.model.
 */
package com.calbenor.model;

/**
 * Holds no state; every method is static and takes the target Involved as its first argument, so a
 * null target fails with a NullPointerException on the field access.
 */
public class Involved$$PackageHelper {
    /**
     * Returns exactly what the field holds: a fresh Involved yields "0" here, while one filled by
     * update from JSON without a bonus_premium key yields an empty string.
     */
    public static String accessInvolved$FG$bonusPremium(Involved involved) {
        return involved.bonusPremium;
    }

    public static String accessInvolved$FG$qisGain(Involved involved) {
        return involved.qisGain;
    }

    /**
     * Boolean fields are primitives, so these getters never return null and report false until the
     * flag is set.
     */
    public static boolean accessInvolved$FG$cancelled(Involved involved) {
        return involved.cancelled;
    }

    public static String accessInvolved$FG$time(Involved involved) {
        return involved.time;
    }

    public static String accessInvolved$FG$state(Involved involved) {
        return involved.state;
    }

    public static String accessInvolved$FG$image(Involved involved) {
        return involved.image;
    }

    public static String accessInvolved$FG$country(Involved involved) {
        return involved.country;
    }

    public static boolean accessInvolved$FG$finished(Involved involved) {
        return involved.finished;
    }

    public static String accessInvolved$FG$wrongAnswers(Involved involved) {
        return involved.wrongAnswers;
    }

    public static String accessInvolved$FG$idUser(Involved involved) {
        return involved.idUser;
    }

    public static String accessInvolved$FG$score(Involved involved) {
        return involved.score;
    }

    public static boolean accessInvolved$FG$winner(Involved involved) {
        return involved.winner;
    }

    public static String accessInvolved$FG$correctAnswers(Involved involved) {
        return involved.correctAnswers;
    }

    public static String accessInvolved$FG$bonusFriendship(Involved involved) {
        return involved.bonusFriendship;
    }

    public static String accessInvolved$FG$type(Involved involved) {
        return involved.type;
    }

    public static boolean accessInvolved$FG$started(Involved involved) {
        return involved.started;
    }

    public static String accessInvolved$FG$neuros(Involved involved) {
        return involved.neuros;
    }

    public static String accessInvolved$FG$fullName(Involved involved) {
        return involved.fullName;
    }

    public static String accessInvolved$FG$qis(Involved involved) {
        return involved.qis;
    }

    public static String accessInvolved$FG$name(Involved involved) {
        return involved.name;
    }

    /**
     * String setters store the argument as given, null included; a null stored here is skipped by
     * getJSONObject, because JSONObject.put drops null values, and a later update reads it back as
     * an empty string.
     */
    public static void accessInvolved$FS$bonusPremium(Involved involved, String value) {
        involved.bonusPremium = value;
    }

    public static void accessInvolved$FS$qisGain(Involved involved, String value) {
        involved.qisGain = value;
    }

    /**
     * Boolean setters take a primitive, so a flag is always true or false; the Parcelable wrapper
     * writes it as 1 for true and 0 for false.
     */
    public static void accessInvolved$FS$cancelled(Involved involved, boolean value) {
        involved.cancelled = value;
    }

    public static void accessInvolved$FS$time(Involved involved, String value) {
        involved.time = value;
    }

    public static void accessInvolved$FS$state(Involved involved, String value) {
        involved.state = value;
    }

    public static void accessInvolved$FS$image(Involved involved, String value) {
        involved.image = value;
    }

    public static void accessInvolved$FS$country(Involved involved, String value) {
        involved.country = value;
    }

    public static void accessInvolved$FS$finished(Involved involved, boolean value) {
        involved.finished = value;
    }

    public static void accessInvolved$FS$wrongAnswers(Involved involved, String value) {
        involved.wrongAnswers = value;
    }

    public static void accessInvolved$FS$idUser(Involved involved, String value) {
        involved.idUser = value;
    }

    public static void accessInvolved$FS$score(Involved involved, String value) {
        involved.score = value;
    }

    public static void accessInvolved$FS$winner(Involved involved, boolean value) {
        involved.winner = value;
    }

    public static void accessInvolved$FS$correctAnswers(Involved involved, String value) {
        involved.correctAnswers = value;
    }

    public static void accessInvolved$FS$bonusFriendship(Involved involved, String value) {
        involved.bonusFriendship = value;
    }

    public static void accessInvolved$FS$type(Involved involved, String value) {
        involved.type = value;
    }

    public static void accessInvolved$FS$started(Involved involved, boolean value) {
        involved.started = value;
    }

    public static void accessInvolved$FS$neuros(Involved involved, String value) {
        involved.neuros = value;
    }

    public static void accessInvolved$FS$fullName(Involved involved, String value) {
        involved.fullName = value;
    }

    public static void accessInvolved$FS$qis(Involved involved, String value) {
        involved.qis = value;
    }

    /**
     * Last of the setters; a field added to Involved needs its own getter and setter pair here to
     * stay reachable through this helper.
     */
    public static void accessInvolved$FS$name(Involved involved, String value) {
        involved.name = value;
    }
}
