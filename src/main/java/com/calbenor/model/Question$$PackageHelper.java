/*
 * Exposes every field of Question through a static getter (the FG methods) and a static setter
 * (the FS methods) that take the Question as their first argument, so code outside the class can
 * read or overwrite its package-private fields. No method validates, copies or converts anything:
 * each reads or assigns one field, so whatever a setter stores is seen exactly as written by
 * Question's own methods and by the parcel round trip in Question$$Parcelable. The class keeps no
 * state of its own and needs no call order, and a null Question throws NullPointerException in
 * every method.
 */
package com.calbenor.model;

import java.util.List;

/**
 * Static field accessors for Question used by the Parceler wrapper.
 */
public class Question$$PackageHelper {

	/**
	 * correct and userAnswer are compared by Question.isCorrectAnswerUser, where 0 on either side
	 * counts as no answer; correct 3 with userAnswer 3 reads as right, correct 0 with userAnswer 0
	 * does not.
	 */
	public static int accessQuestion$FG$correct(Question question) {
		return question.correct;
	}

	/**
	 * Holds the "user" sub-object as JSON text; Question.getsJsonUser parses it again and yields
	 * null when the text does not parse.
	 */
	public static String accessQuestion$FG$sJsonUser(Question question) {
		return question.sJsonUser;
	}

	/**
	 * The id is kept as text; Question.getIdToInt turns it into an int with Integer.parseInt and
	 * gives -1 only when it is null.
	 */
	public static String accessQuestion$FG$id(Question question) {
		return question.id;
	}

	public static int accessQuestion$FG$userAnswer(Question question) {
		return question.userAnswer;
	}

	public static int accessQuestion$FG$bonificationByTime(Question question) {
		return question.bonificationByTime;
	}

	public static int accessQuestion$FG$minScore(Question question) {
		return question.minScore;
	}

	public static String accessQuestion$FG$levelName(Question question) {
		return question.levelName;
	}

	public static String accessQuestion$FG$language(Question question) {
		return question.language;
	}

	public static String accessQuestion$FG$idCategory(Question question) {
		return question.idCategory;
	}

	/**
	 * Returns the stored CategoryProgress reference, so changes made through it show up in the
	 * Question.
	 */
	public static CategoryProgress accessQuestion$FG$categoryProgress(Question question) {
		return question.categoryProgress;
	}

	/**
	 * qis is text; Question.getQisInInteger parses it and returns 0 only when it is null.
	 */
	public static String accessQuestion$FG$qis(Question question) {
		return question.qis;
	}

	public static String accessQuestion$FG$image(Question question) {
		return question.image;
	}

	/**
	 * Returns the list object held by the Question itself, so additions, removals and the in-place
	 * shuffle of Question.randomAnswers are all visible through this reference.
	 */
	public static List<Answer> accessQuestion$FG$answerList(Question question) {
		return question.answerList;
	}

	public static int accessQuestion$FG$numQuestion(Question question) {
		return question.numQuestion;
	}

	public static String accessQuestion$FG$question(Question question) {
		return question.question;
	}

	public static String accessQuestion$FG$category(Question question) {
		return question.category;
	}

	public static String accessQuestion$FG$idLevel(Question question) {
		return question.idLevel;
	}

	public static String accessQuestion$FG$parentCategory(Question question) {
		return question.parentCategory;
	}

	public static String accessQuestion$FG$questionDate(Question question) {
		return question.questionDate;
	}

	/**
	 * Reads the whole long; no narrowing to int happens here.
	 */
	public static long accessQuestion$FG$unixTimestamp(Question question) {
		return question.unixTimestamp;
	}

	public static boolean accessQuestion$FG$finishedCategory(Question question) {
		return question.finishedCategory;
	}

	public static boolean accessQuestion$FG$answeredBySms(Question question) {
		return question.answeredBySms;
	}

	public static boolean accessQuestion$FG$answeredRight(Question question) {
		return question.answeredRight;
	}

	public static boolean accessQuestion$FG$isBonus(Question question) {
		return question.isBonus;
	}

	public static String accessQuestion$FG$imageParentCategory(Question question) {
		return question.imageParentCategory;
	}

	public static String accessQuestion$FG$idRoom(Question question) {
		return question.idRoom;
	}

	public static String accessQuestion$FG$source(Question question) {
		return question.source;
	}

	public static int accessQuestion$FG$secondsBonification(Question question) {
		return question.secondsBonification;
	}

	public static int accessQuestion$FG$maxScore(Question question) {
		return question.maxScore;
	}

	public static boolean accessQuestion$FG$finishedAllCategories(Question question) {
		return question.finishedAllCategories;
	}

	public static boolean accessQuestion$FG$sent(Question question) {
		return question.sent;
	}

	public static String accessQuestion$FG$idParentCategory(Question question) {
		return question.idParentCategory;
	}

	public static String accessQuestion$FG$senderName(Question question) {
		return question.senderName;
	}

	/**
	 * Reads the primitive field directly, unlike Question.getHit which boxes it into a Boolean.
	 */
	public static boolean accessQuestion$FG$hit(Question question) {
		return question.hit;
	}

	public static int accessQuestion$FG$currentQuestion(Question question) {
		return question.currentQuestion;
	}

	public static int accessQuestion$FG$time(Question question) {
		return question.time;
	}

	public static boolean accessQuestion$FG$answered(Question question) {
		return question.answered;
	}

	/**
	 * The setters from here on mirror the getters above, one per field, and assign without checks,
	 * so out-of-range numbers or null text are stored as given.
	 */
	public static void accessQuestion$FS$correct(Question question, int value) {
		question.correct = value;
	}

	/**
	 * Text that is not valid JSON is accepted here and later makes Question.getsJsonUser return
	 * null.
	 */
	public static void accessQuestion$FS$sJsonUser(Question question, String value) {
		question.sJsonUser = value;
	}

	public static void accessQuestion$FS$id(Question question, String value) {
		question.id = value;
	}

	public static void accessQuestion$FS$userAnswer(Question question, int value) {
		question.userAnswer = value;
	}

	public static void accessQuestion$FS$bonificationByTime(Question question, int value) {
		question.bonificationByTime = value;
	}

	public static void accessQuestion$FS$minScore(Question question, int value) {
		question.minScore = value;
	}

	public static void accessQuestion$FS$levelName(Question question, String value) {
		question.levelName = value;
	}

	public static void accessQuestion$FS$language(Question question, String value) {
		question.language = value;
	}

	public static void accessQuestion$FS$idCategory(Question question, String value) {
		question.idCategory = value;
	}

	/**
	 * A null value here is written to a parcel as the -1 marker and read back as null.
	 */
	public static void accessQuestion$FS$categoryProgress(Question question, CategoryProgress value) {
		question.categoryProgress = value;
	}

	public static void accessQuestion$FS$qis(Question question, String value) {
		question.qis = value;
	}

	public static void accessQuestion$FS$image(Question question, String value) {
		question.image = value;
	}

	/**
	 * Stores the given list object itself, so later changes the caller makes to that list change
	 * the Question's answers; a null list travels through a parcel as a -1 count.
	 */
	public static void accessQuestion$FS$answerList(Question question, List<Answer> value) {
		question.answerList = value;
	}

	public static void accessQuestion$FS$numQuestion(Question question, int value) {
		question.numQuestion = value;
	}

	public static void accessQuestion$FS$question(Question question, String value) {
		question.question = value;
	}

	public static void accessQuestion$FS$category(Question question, String value) {
		question.category = value;
	}

	public static void accessQuestion$FS$idLevel(Question question, String value) {
		question.idLevel = value;
	}

	public static void accessQuestion$FS$parentCategory(Question question, String value) {
		question.parentCategory = value;
	}

	public static void accessQuestion$FS$questionDate(Question question, String value) {
		question.questionDate = value;
	}

	public static void accessQuestion$FS$unixTimestamp(Question question, long value) {
		question.unixTimestamp = value;
	}

	public static void accessQuestion$FS$finishedCategory(Question question, boolean value) {
		question.finishedCategory = value;
	}

	public static void accessQuestion$FS$answeredBySms(Question question, boolean value) {
		question.answeredBySms = value;
	}

	public static void accessQuestion$FS$answeredRight(Question question, boolean value) {
		question.answeredRight = value;
	}

	public static void accessQuestion$FS$isBonus(Question question, boolean value) {
		question.isBonus = value;
	}

	public static void accessQuestion$FS$imageParentCategory(Question question, String value) {
		question.imageParentCategory = value;
	}

	public static void accessQuestion$FS$idRoom(Question question, String value) {
		question.idRoom = value;
	}

	public static void accessQuestion$FS$source(Question question, String value) {
		question.source = value;
	}

	public static void accessQuestion$FS$secondsBonification(Question question, int value) {
		question.secondsBonification = value;
	}

	public static void accessQuestion$FS$maxScore(Question question, int value) {
		question.maxScore = value;
	}

	public static void accessQuestion$FS$finishedAllCategories(Question question, boolean value) {
		question.finishedAllCategories = value;
	}

	public static void accessQuestion$FS$sent(Question question, boolean value) {
		question.sent = value;
	}

	public static void accessQuestion$FS$idParentCategory(Question question, String value) {
		question.idParentCategory = value;
	}

	public static void accessQuestion$FS$senderName(Question question, String value) {
		question.senderName = value;
	}

	/**
	 * Takes a primitive boolean, so unlike Question.setHit(Boolean) it cannot receive null.
	 */
	public static void accessQuestion$FS$hit(Question question, boolean value) {
		question.hit = value;
	}

	/**
	 * Nothing ties currentQuestion to numQuestion here; any int is stored.
	 */
	public static void accessQuestion$FS$currentQuestion(Question question, int value) {
		question.currentQuestion = value;
	}

	public static void accessQuestion$FS$time(Question question, int value) {
		question.time = value;
	}

	public static void accessQuestion$FS$answered(Question question, boolean value) {
		question.answered = value;
	}
}
