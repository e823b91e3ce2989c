/*
 * Wraps a QuestionCategory for passing through an Android Parcel. writeToParcel writes a -1/1
 * presence marker and then fourteen fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads the marker and rebuilds the category field by field in that same order.
 * Only fields named in the read and write methods travel, so any other state on the category is
 * lost on the way.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class QuestionCategory$$Parcelable implements Parcelable, ParcelWrapper<QuestionCategory> {

	private QuestionCategory questionCategory;

	public QuestionCategory$$Parcelable(Parcel in$$) {
		// A leading -1 means a null category was written, so the constructor stores null and reads
		// no further.
		int int$$ = in$$.readInt();
		this.questionCategory = int$$ == -1 ? null : readQuestionCategory(in$$);
	}

	public QuestionCategory$$Parcelable(QuestionCategory questionCategory$$) {
		this.questionCategory = questionCategory$$;
	}

	@Override
	public void writeToParcel(Parcel parcel$$, int flags$$) {
		if (questionCategory == null) {
			parcel$$.writeInt(-1);
		} else {
			parcel$$.writeInt(1);
			writeQuestionCategory(questionCategory, parcel$$, flags$$);
		}
	}

	private QuestionCategory readQuestionCategory(Parcel parcel$$) {
		QuestionCategory questionCategory = new QuestionCategory();
		questionCategory.answered = parcel$$.readInt();
		// Booleans travel as ints, 1 for true and 0 for false, and only an exact 1 reads back as
		// true.
		questionCategory.hasChildren = parcel$$.readInt() == 1;
		questionCategory.imgWhite = parcel$$.readString();
		questionCategory.imgColor = parcel$$.readString();
		questionCategory.right = parcel$$.readInt();
		questionCategory.categoryAll = parcel$$.readInt() == 1;
		questionCategory.idCategory = parcel$$.readString();
		questionCategory.highlight = parcel$$.readInt() == 1;
		questionCategory.premium = parcel$$.readInt() == 1;
		questionCategory.purchased = parcel$$.readInt() == 1;
		questionCategory.isEnabled = parcel$$.readInt() == 1;
		questionCategory.name = parcel$$.readString();
		questionCategory.nameFatherCategory = parcel$$.readString();
		questionCategory.idFatherCategory = parcel$$.readString();
		return questionCategory;
	}

	/**
	 * The order here must match readQuestionCategory field for field: four ints and five booleans
	 * mixed among five strings. imageUrl is not written, so it comes back null after a round trip.
	 */
	private void writeQuestionCategory(QuestionCategory questionCategory, Parcel parcel$$, int flags$$) {
		parcel$$.writeInt(questionCategory.answered);
		parcel$$.writeInt(questionCategory.hasChildren ? 1 : 0);
		parcel$$.writeString(questionCategory.imgWhite);
		parcel$$.writeString(questionCategory.imgColor);
		parcel$$.writeInt(questionCategory.right);
		parcel$$.writeInt(questionCategory.categoryAll ? 1 : 0);
		parcel$$.writeString(questionCategory.idCategory);
		parcel$$.writeInt(questionCategory.highlight ? 1 : 0);
		parcel$$.writeInt(questionCategory.premium ? 1 : 0);
		parcel$$.writeInt(questionCategory.purchased ? 1 : 0);
		parcel$$.writeInt(questionCategory.isEnabled ? 1 : 0);
		parcel$$.writeString(questionCategory.name);
		parcel$$.writeString(questionCategory.nameFatherCategory);
		parcel$$.writeString(questionCategory.idFatherCategory);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public QuestionCategory getParcel() {
		return questionCategory;
	}

	public static final Creator$$12 CREATOR = new Creator$$12();

	public static final class Creator$$12 implements Parcelable.Creator<QuestionCategory$$Parcelable> {
		@Override
		public QuestionCategory$$Parcelable createFromParcel(Parcel parcel$$) {
			return new QuestionCategory$$Parcelable(parcel$$);
		}

		@Override
		public QuestionCategory$$Parcelable[] newArray(int size) {
			return new QuestionCategory$$Parcelable[size];
		}
	}
}
