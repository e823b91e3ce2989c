/*
 * Carries a Prize across an Android Parcel by wrapping it. writeToParcel puts an int flag, -1 for
 * null and 1 otherwise, then every non-transient field of Prize through writePrize. The Parcel
 * constructor reads the flag and rebuilds the object through readPrize. CREATOR is how the
 * platform reaches that constructor, and getParcel hands the rebuilt Prize back. The two field
 * lists must stay in the same order and with the same types, because a Parcel has no field names
 * and is read strictly in sequence.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Prize$$Parcelable
   implements Parcelable, ParcelWrapper<com.calbenor.model.Prize>
{

  /**
   * The platform looks up a public static field named CREATOR to rebuild this type, so its name
   * and modifiers cannot change.
   */
  public static final Creator$$58 CREATOR = new Creator$$58();

  /**
   * The wrapped Prize, which is null when a null Prize was wrapped or read.
   */
  private com.calbenor.model.Prize prize$$0;

  public Prize$$Parcelable(android.os.Parcel parcel$$2) {
    com.calbenor.model.Prize prize$$3;
    // -1 marks a null Prize
    if (parcel$$2 .readInt() == -1) {
      prize$$3 = null;
    } else {
      // Any flag other than -1 counts as present, so only the 1 written by writeToParcel is
      // expected here.
      prize$$3 = readPrize(parcel$$2);
    }
    prize$$0 = prize$$3;
  }

  public Prize$$Parcelable(com.calbenor.model.Prize prize$$2) {
    // Keeps the reference itself, so changes made to the Prize before writeToParcel runs are what
    // get written.
    prize$$0 = prize$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    if (prize$$0 == null) {
      parcel$$0 .writeInt(-1);
    } else {
      parcel$$0 .writeInt(1);
      writePrize(prize$$0, parcel$$0 , flags);
    }
  }

  /**
   * Reads fields in exactly the order writePrize writes them, and a mismatch shifts every later
   * read. Starting from the no-arg constructor leaves the transient redeem, bookmark and message
   * fields at their defaults, since they are never in the parcel.
   */
  private com.calbenor.model.Prize readPrize(android.os.Parcel parcel$$3) {
    com.calbenor.model.Prize prize$$1 = new com.calbenor.model.Prize();
    prize$$1 .date = parcel$$3.readString();
    prize$$1 .dateResgateErro = parcel$$3.readString();
    prize$$1 .idCompany = parcel$$3.readString();
    prize$$1 .countRedeem = parcel$$3.readInt();
    prize$$1 .available = parcel$$3.readString();
    prize$$1 .imagePartner = parcel$$3.readString();
    prize$$1 .description = parcel$$3.readString();
    prize$$1 .video = parcel$$3.readString();
    prize$$1 .idCategory = parcel$$3.readInt();
    // Booleans travel as ints: only 1 reads as true, and any other value reads as false.
    prize$$1 .highlight = parcel$$3.readInt()==1;
    prize$$1 .qiPremium = parcel$$3.readString();
    prize$$1 .voucherLinkHtml = parcel$$3.readString();
    prize$$1 .premium = parcel$$3.readInt()==1;
    prize$$1 .isAvaiablePrize = parcel$$3.readInt()==1;
    prize$$1 .qi = parcel$$3.readString();
    prize$$1 .registrationDate = parcel$$3.readString();
    prize$$1 .company = parcel$$3.readString();
    prize$$1 .id = parcel$$3.readString();
    prize$$1 .companyAbout = parcel$$3.readString();
    prize$$1 .wsErro = parcel$$3.readString();
    prize$$1 .image = parcel$$3.readString();
    prize$$1 .idRedeem = parcel$$3.readInt();
    prize$$1 .voucherLink = parcel$$3.readString();
    prize$$1 .url = parcel$$3.readString();
    prize$$1 .isRedeemable = parcel$$3.readInt()==1;
    prize$$1 .nameCategory = parcel$$3.readString();
    prize$$1 .name = parcel$$3.readString();
    prize$$1 .conditions = parcel$$3.readString();
    prize$$1 .category = parcel$$3.readString();
    return prize$$1;
  }

  /**
   * A field added to Prize must go here and in readPrize at the same position. For example, a new
   * String after category goes last in both.
   */
  private void writePrize(com.calbenor.model.Prize prize$$5, android.os.Parcel parcel$$6, int flags) {
    parcel$$6.writeString(prize$$5 .date);
    parcel$$6.writeString(prize$$5 .dateResgateErro);
    parcel$$6.writeString(prize$$5 .idCompany);
    parcel$$6.writeInt(prize$$5 .countRedeem);
    parcel$$6.writeString(prize$$5 .available);
    parcel$$6.writeString(prize$$5 .imagePartner);
    parcel$$6.writeString(prize$$5 .description);
    parcel$$6.writeString(prize$$5 .video);
    parcel$$6.writeInt(prize$$5 .idCategory);
    parcel$$6.writeInt(prize$$5 .highlight ? 1 : 0);
    parcel$$6.writeString(prize$$5 .qiPremium);
    parcel$$6.writeString(prize$$5 .voucherLinkHtml);
    parcel$$6.writeInt(prize$$5 .premium ? 1 : 0);
    parcel$$6.writeInt(prize$$5 .isAvaiablePrize ? 1 : 0);
    parcel$$6.writeString(prize$$5 .qi);
    parcel$$6.writeString(prize$$5 .registrationDate);
    parcel$$6.writeString(prize$$5 .company);
    parcel$$6.writeString(prize$$5 .id);
    parcel$$6.writeString(prize$$5 .companyAbout);
    parcel$$6.writeString(prize$$5 .wsErro);
    parcel$$6.writeString(prize$$5 .image);
    parcel$$6.writeInt(prize$$5 .idRedeem);
    parcel$$6.writeString(prize$$5 .voucherLink);
    parcel$$6.writeString(prize$$5 .url);
    parcel$$6.writeInt(prize$$5 .isRedeemable ? 1 : 0);
    parcel$$6.writeString(prize$$5 .nameCategory);
    parcel$$6.writeString(prize$$5 .name);
    parcel$$6.writeString(prize$$5 .conditions);
    parcel$$6.writeString(prize$$5 .category);
  }

  @Override
  public int describeContents() {
    // This is 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public com.calbenor.model.Prize getParcel() {
    return prize$$0;
  }

  /**
   * Wraps each read Prize in a new Prize$$Parcelable, and callers unwrap it with getParcel.
   */
  public static final class Creator$$58 implements Parcelable.Creator<Prize$$Parcelable> {
    @Override
    public Prize$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
      return new Prize$$Parcelable(parcel$$1);
    }

    @Override
    public Prize$$Parcelable[] newArray(int size) {
      return new Prize$$Parcelable[size];
    }
  }
}
