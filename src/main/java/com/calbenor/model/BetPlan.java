/*
 * Parcelable holder for a bet plan's level, question count, qis and default flag. The Parcel
 * constructor restores the fields in the order writeToParcel wrote them.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BetPlan extends ModelGeneric implements Parcelable {

	private String level;
	private String numQuestion;
	private String qis;
	private Boolean isDefault;

	public BetPlan(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<BetPlan> CREATOR = new Parcelable.Creator<BetPlan>() {
		public BetPlan createFromParcel(Parcel in) {
			return new BetPlan(in);
		}

		public BetPlan[] newArray(int size) {
			return new BetPlan[size];
		}
	};

	/** read object from parcel */
	private void readFromParcel(Parcel in) {

		// Order must match writeToParcel: level, numQuestion, qis, then isDefault.
		level = in.readString();
		numQuestion = in.readString();
		qis = in.readString();
		// isDefault travels as text, so a null value is written as "null" and parses back as
		// false.
		isDefault = Boolean.parseBoolean(in.readString());

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(level);
		dest.writeString(numQuestion);
		dest.writeString(qis);
		dest.writeString(String.valueOf(isDefault));
	}

}
