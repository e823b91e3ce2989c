/*
 * Carries a Friend across an Android Parcel using the same scheme: a -1 or 1 presence marker, then
 * twelve values. writecom_calbenor_model_Friend writes them, and readcom_calbenor_model_Friend
 * reads them back into a Friend made by its no-argument constructor. The two booleans travel as
 * int 1 or 0, and type travels as a plain int. Every other field is a String, so nulls come back
 * as nulls.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for Friend. The field order here is independent of the declaration order in
 * Friend, but reading must mirror writecom_calbenor_model_Friend exactly, since Parcel values carry
 * no names.
 */
public class Friend$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.Friend> {

  /**
   * The wrapped Friend. A null one is written as the -1 marker with no fields after it.
   */
  private com.calbenor.model.Friend friend;
  public static final Creator$$25 CREATOR = new Creator$$25();

  public Friend$$Parcelable(android.os.Parcel parcel$$3) {
    // Only -1 means absent. The writer emits -1 or 1 and nothing else.
    if (parcel$$3.readInt() == -1) {
      this.friend = null;
    } else {
      this.friend = readcom_calbenor_model_Friend(parcel$$3);
    }
  }

  public Friend$$Parcelable(com.calbenor.model.Friend friend$$2) {
    this.friend = friend$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    if (friend == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writecom_calbenor_model_Friend(friend, parcel$$4, flags);
    }
  }

  private com.calbenor.model.Friend readcom_calbenor_model_Friend(android.os.Parcel parcel$$5) {
    // The no-argument constructor leaves type at 0, but the value read at the end of this method
    // always overwrites it.
    com.calbenor.model.Friend friend$$0 = new com.calbenor.model.Friend();
    friend$$0.reference = parcel$$5.readString();
    friend$$0.suggestionType = parcel$$5.readString();
    friend$$0.facebookRequestId = parcel$$5.readString();
    // statusFriend and online are decoded from int: exactly 1 is true, and any other value is
    // false.
    friend$$0.statusFriend = parcel$$5.readInt() == 1;
    friend$$0.friendshipStatus = parcel$$5.readString();
    friend$$0.facebookId = parcel$$5.readString();
    friend$$0.name = parcel$$5.readString();
    friend$$0.photo = parcel$$5.readString();
    friend$$0.online = parcel$$5.readInt() == 1;
    friend$$0.qis = parcel$$5.readString();
    friend$$0.id = parcel$$5.readString();
    // type is read last, matching the last write. A new field can go anywhere, as long as the read
    // and the write place it at the same position.
    friend$$0.type = parcel$$5.readInt();
    return friend$$0;
  }

  private void writecom_calbenor_model_Friend(com.calbenor.model.Friend friend$$1, android.os.Parcel parcel$$6, int flags) {
    parcel$$6.writeString(friend$$1.reference);
    parcel$$6.writeString(friend$$1.suggestionType);
    parcel$$6.writeString(friend$$1.facebookRequestId);
    parcel$$6.writeInt(friend$$1.statusFriend ? 1 : 0);
    parcel$$6.writeString(friend$$1.friendshipStatus);
    parcel$$6.writeString(friend$$1.facebookId);
    parcel$$6.writeString(friend$$1.name);
    parcel$$6.writeString(friend$$1.photo);
    parcel$$6.writeInt(friend$$1.online ? 1 : 0);
    parcel$$6.writeString(friend$$1.qis);
    parcel$$6.writeString(friend$$1.id);
    parcel$$6.writeInt(friend$$1.type);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calbenor.model.Friend getParcel() {
    return friend;
  }

  public static final class Creator$$25 implements Parcelable.Creator<Friend$$Parcelable> {
    @Override
    public Friend$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
      return new Friend$$Parcelable(parcel$$1);
    }

    @Override
    public Friend$$Parcelable[] newArray(int size) {
      return new Friend$$Parcelable[size];
    }
  }
}
