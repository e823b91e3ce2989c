/*
 * Public static getters and setters for Answer's package-private id, sId and answer fields,
 * letting code without direct field access read or write them by name.
 */
package com.calbenor.model;

public class Answer$$PackageHelper {

	public static int accessAnswer$FG$id(Answer answer) {
		return answer.id;
	}

	public static String accessAnswer$FG$sId(Answer answer) {
		return answer.sId;
	}

	public static String accessAnswer$FG$answer(Answer answer) {
		return answer.answer;
	}

	public static void accessAnswer$FS$id(Answer answer, int value) {
		answer.id = value;
	}

	public static void accessAnswer$FS$sId(Answer answer, String value) {
		answer.sId = value;
	}

	public static void accessAnswer$FS$answer(Answer answer, String value) {
		answer.answer = value;
	}

}
