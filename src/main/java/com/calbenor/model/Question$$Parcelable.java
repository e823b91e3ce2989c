/*
 * Writes a Question, with its nested Answer list and CategoryProgress, into an Android Parcel and
 * rebuilds it on the other side. writeToParcel and the parcel constructor frame the whole object
 * with a null marker, then writeQuestion and readQuestion move every field in one fixed order,
 * calling the Answer and CategoryProgress helpers at the same position on both sides. Because a
 * Parcel carries no field names, the two sequences must stay aligned: a field added, dropped or
 * moved on one side only shifts every later read. The static CREATOR is what the platform uses to
 * build wrappers from a parcel.
 */
package com.calbenor.model;

import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

@SuppressWarnings("all")
public class Question$$Parcelable implements android.os.Parcelable, ParcelWrapper<Question> {
	/**
	 * The wrapped Question, possibly null; getParcel hands back this same reference.
	 */
	private com.calbenor.model.Question question$$0;

	@SuppressWarnings("all")
	public Question$$Parcelable(android.os.Parcel parcel$$0) {
		com.calbenor.model.Question question$$1;
		// Reads the marker written by writeToParcel: -1 means the wrapped Question was null, any
		// other value means its fields follow.
		if (parcel$$0.readInt() == -1) {
			question$$1 = null;
		} else {
			question$$1 = readQuestion(parcel$$0);
		}
		question$$0 = question$$1;
	}

	@SuppressWarnings("all")
	public Question$$Parcelable(com.calbenor.model.Question question$$2) {
		super();
		// Wraps the given object as is; nothing is read or written until writeToParcel runs.
		question$$0 = question$$2;
	}

	@SuppressWarnings("all")
	public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
		if (question$$0 == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(1);
			writeQuestion(question$$0, parcel$$1, flags);
		}
	}

	@SuppressWarnings("all")
	private com.calbenor.model.Question readQuestion(android.os.Parcel parcel$$2) {
		// Fields are filled directly on a fresh Question from the no-argument constructor, in
		// exactly the order writeQuestion emits them.
		com.calbenor.model.Question question$$2 = new Question();
		question$$2.idParentCategory = parcel$$2.readString();
		question$$2.idRoom = parcel$$2.readString();
		question$$2.questionDate = parcel$$2.readString();
		question$$2.unixTimestamp = parcel$$2.readLong();
		question$$2.correct = parcel$$2.readInt();
		question$$2.sJsonUser = parcel$$2.readString();
		question$$2.language = parcel$$2.readString();
		question$$2.source = parcel$$2.readString();
		question$$2.idCategory = parcel$$2.readString();
		// The count doubles as a null flag: any negative value gives a null list, 0 gives an empty
		// list, and n reads n marker-and-answer pairs.
		int int$$6 = parcel$$2.readInt();
		java.util.List<com.calbenor.model.Answer> list$$2;
		if (int$$6 < 0) {
			list$$2 = null;
		} else {
			list$$2 = new ArrayList<com.calbenor.model.Answer>();
			for (int int$$7 = 0; int$$7 < int$$6; int$$7++) {
				com.calbenor.model.Answer answer;
				if (parcel$$2.readInt() == -1) {
					answer = null;
				} else {
					answer = readAnswer(parcel$$2);
				}
				list$$2.add(answer);
			}
		}
		question$$2.answerList = list$$2;
		// Booleans arrive as ints, and only the value 1 reads as true.
		question$$2.answeredBySms = parcel$$2.readInt() == 1;
		question$$2.senderName = parcel$$2.readString();
		question$$2.hit = parcel$$2.readInt() == 1;
		question$$2.isBonus = parcel$$2.readInt() == 1;
		question$$2.imageParentCategory = parcel$$2.readString();
		// Same -1 marker scheme as the outer Question: -1 leaves categoryProgress null, otherwise
		// its two ints follow.
		if (parcel$$2.readInt() == -1) {
			question$$2.categoryProgress = null;
		} else {
			question$$2.categoryProgress = readCategoryProgress(parcel$$2);
		}
		question$$2.idLevel = parcel$$2.readString();
		question$$2.numQuestion = parcel$$2.readInt();
		question$$2.qis = parcel$$2.readString();
		question$$2.bonificationByTime = parcel$$2.readInt();
		question$$2.id = parcel$$2.readString();
		question$$2.secondsBonification = parcel$$2.readInt();
		question$$2.image = parcel$$2.readString();
		question$$2.minScore = parcel$$2.readInt();
		question$$2.question = parcel$$2.readString();
		question$$2.answered = parcel$$2.readInt() == 1;
		question$$2.finishedAllCategories = parcel$$2.readInt() == 1;
		question$$2.levelName = parcel$$2.readString();
		question$$2.currentQuestion = parcel$$2.readInt();
		question$$2.maxScore = parcel$$2.readInt();
		question$$2.sent = parcel$$2.readInt() == 1;
		question$$2.answeredRight = parcel$$2.readInt() == 1;
		question$$2.userAnswer = parcel$$2.readInt();
		question$$2.parentCategory = parcel$$2.readString();
		question$$2.time = parcel$$2.readInt();
		question$$2.category = parcel$$2.readString();
		question$$2.finishedCategory = parcel$$2.readInt() == 1;
		return question$$2;
	}

	@SuppressWarnings("all")
	private com.calbenor.model.Answer readAnswer(android.os.Parcel parcel$$3) {
		com.calbenor.model.Answer answer$$0 = new Answer();
		// Order answer, id, sId must match writeAnswer.
		answer$$0.answer = parcel$$3.readString();
		answer$$0.id = parcel$$3.readInt();
		answer$$0.sId = parcel$$3.readString();
		return answer$$0;
	}

	@SuppressWarnings("all")
	private com.calbenor.model.CategoryProgress readCategoryProgress(android.os.Parcel parcel$$4) {
		com.calbenor.model.CategoryProgress categoryProgress$$0 = new CategoryProgress();
		// current then total, the order writeCategoryProgress uses.
		categoryProgress$$0.current = parcel$$4.readInt();
		categoryProgress$$0.total = parcel$$4.readInt();
		return categoryProgress$$0;
	}

	@SuppressWarnings("all")
	private void writeQuestion(com.calbenor.model.Question question$$3, android.os.Parcel parcel$$5, int flags) {
		parcel$$5.writeString(question$$3.idParentCategory);
		parcel$$5.writeString(question$$3.idRoom);
		parcel$$5.writeString(question$$3.questionDate);
		parcel$$5.writeLong(question$$3.unixTimestamp);
		parcel$$5.writeInt(question$$3.correct);
		parcel$$5.writeString(question$$3.sJsonUser);
		parcel$$5.writeString(question$$3.language);
		parcel$$5.writeString(question$$3.source);
		parcel$$5.writeString(question$$3.idCategory);
		// Example: a list [a, null] is written as 2, then 1 followed by the three fields of a,
		// then -1 for the null element; readQuestion turns this back into a two-element list whose
		// second entry is null.
		if (question$$3.answerList == null) {
			parcel$$5.writeInt(-1);
		} else {
			parcel$$5.writeInt(question$$3.answerList.size());
			for (com.calbenor.model.Answer answer$$1 : question$$3.answerList) {
				if (answer$$1 == null) {
					parcel$$5.writeInt(-1);
				} else {
					parcel$$5.writeInt(1);
					writeAnswer(answer$$1, parcel$$5, flags);
				}
			}
		}
		// Each boolean is written as 1 or 0 so readQuestion can test for 1.
		parcel$$5.writeInt(question$$3.answeredBySms ? 1 : 0);
		parcel$$5.writeString(question$$3.senderName);
		parcel$$5.writeInt(question$$3.hit ? 1 : 0);
		parcel$$5.writeInt(question$$3.isBonus ? 1 : 0);
		parcel$$5.writeString(question$$3.imageParentCategory);
		// A null progress writes only -1; otherwise 1 precedes its two ints.
		if (question$$3.categoryProgress == null) {
			parcel$$5.writeInt(-1);
		} else {
			parcel$$5.writeInt(1);
			writeCategoryProgress(question$$3.categoryProgress, parcel$$5, flags);
		}
		parcel$$5.writeString(question$$3.idLevel);
		parcel$$5.writeInt(question$$3.numQuestion);
		parcel$$5.writeString(question$$3.qis);
		parcel$$5.writeInt(question$$3.bonificationByTime);
		parcel$$5.writeString(question$$3.id);
		parcel$$5.writeInt(question$$3.secondsBonification);
		parcel$$5.writeString(question$$3.image);
		parcel$$5.writeInt(question$$3.minScore);
		parcel$$5.writeString(question$$3.question);
		parcel$$5.writeInt(question$$3.answered ? 1 : 0);
		parcel$$5.writeInt(question$$3.finishedAllCategories ? 1 : 0);
		parcel$$5.writeString(question$$3.levelName);
		parcel$$5.writeInt(question$$3.currentQuestion);
		parcel$$5.writeInt(question$$3.maxScore);
		parcel$$5.writeInt(question$$3.sent ? 1 : 0);
		parcel$$5.writeInt(question$$3.answeredRight ? 1 : 0);
		parcel$$5.writeInt(question$$3.userAnswer);
		parcel$$5.writeString(question$$3.parentCategory);
		parcel$$5.writeInt(question$$3.time);
		parcel$$5.writeString(question$$3.category);
		parcel$$5.writeInt(question$$3.finishedCategory ? 1 : 0);
	}

	@SuppressWarnings("all")
	private void writeAnswer(com.calbenor.model.Answer answer$$2, android.os.Parcel parcel$$6, int flags) {
		// Three values in the order readAnswer consumes them.
		parcel$$6.writeString(answer$$2.answer);
		parcel$$6.writeInt(answer$$2.id);
		parcel$$6.writeString(answer$$2.sId);
	}

	@SuppressWarnings("all")
	private void writeCategoryProgress(com.calbenor.model.CategoryProgress categoryProgress, android.os.Parcel parcel$$7, int flags) {
		parcel$$7.writeInt(categoryProgress.current);
		parcel$$7.writeInt(categoryProgress.total);
	}

	@SuppressWarnings("all")
	public int describeContents() {
		return 0;
	}

	@SuppressWarnings("all")
	public com.calbenor.model.Question getParcel() {
		return question$$0;
	}

	@SuppressWarnings("all")
	public static final Creator$$28 CREATOR = new Creator$$28();

	public static final class Creator$$28 implements Parcelable.Creator<com.calbenor.model.Question$$Parcelable> {
		public com.calbenor.model.Question$$Parcelable createFromParcel(android.os.Parcel parcel$$8) {
			return new Question$$Parcelable(parcel$$8);
		}

		public com.calbenor.model.Question$$Parcelable[] newArray(int size) {
			// Returns an array of the requested size with every slot null.
			return new Question$$Parcelable[size];
		}
	}
}
