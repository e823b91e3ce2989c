/*
 * Carries a Feed across an Android Parcel. writeToParcel first writes a presence marker, -1 for a
 * null feed and 1 otherwise, and then writes every field. The Parcel constructor is reached
 * through CREATOR.createFromParcel. It reads that marker and rebuilds a fresh Feed using the same
 * sequence of reads. getParcel returns whatever Feed the wrapper holds.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for Feed. The Parcel constructor must read fields in exactly the order
 * writecom_calbenor_model_Feed writes them, or every later field is misread.
 */
public class Feed$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.Feed> {

  /**
   * The wrapped Feed. It may be null, which travels as the -1 marker alone.
   */
  private com.calbenor.model.Feed feed;
  /**
   * Android looks up this public static field by the name CREATOR to rebuild wrappers from a
   * Parcel.
   */
  public static final Creator$$21 CREATOR = new Creator$$21();

  public Feed$$Parcelable(android.os.Parcel parcel$$3) {
    // Any value other than -1 is taken as present. writeToParcel only ever writes -1 or 1.
    if (parcel$$3.readInt() == -1) {
      this.feed = null;
    } else {
      this.feed = readcom_calbenor_model_Feed(parcel$$3);
    }
  }

  public Feed$$Parcelable(com.calbenor.model.Feed feed$$2) {
    this.feed = feed$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    if (feed == null) {
      parcel$$4.writeInt(-1);
    } else {
      // Marker 1 tells the reading constructor that field values follow.
      parcel$$4.writeInt(1);
      writecom_calbenor_model_Feed(feed, parcel$$4, flags);
    }
  }

  private com.calbenor.model.Feed readcom_calbenor_model_Feed(android.os.Parcel parcel$$5) {
    com.calbenor.model.Feed feed$$0 = new com.calbenor.model.Feed();
    // The date goes through Java serialization, so a null date is restored as null.
    feed$$0.date = ((Date)parcel$$5.readSerializable());
    feed$$0.image = parcel$$5.readString();
    feed$$0.code = parcel$$5.readString();
    // Booleans are stored as int 1 or 0. Only exactly 1 reads back as true.
    feed$$0.read = parcel$$5.readInt() == 1;
    feed$$0.messageMode = parcel$$5.readString();
    feed$$0.description = parcel$$5.readString();
    feed$$0.defaultMessage = parcel$$5.readString();
    feed$$0.idNotification = parcel$$5.readString();
    feed$$0.idReference = parcel$$5.readString();
    feed$$0.id = parcel$$5.readString();
    feed$$0.source = parcel$$5.readString();
    feed$$0.message = parcel$$5.readString();
    return feed$$0;
  }

  private void writecom_calbenor_model_Feed(com.calbenor.model.Feed feed$$1, android.os.Parcel parcel$$6, int flags) {
    parcel$$6.writeSerializable(feed$$1.date);
    parcel$$6.writeString(feed$$1.image);
    parcel$$6.writeString(feed$$1.code);
    parcel$$6.writeInt(feed$$1.read ? 1 : 0);
    parcel$$6.writeString(feed$$1.messageMode);
    parcel$$6.writeString(feed$$1.description);
    parcel$$6.writeString(feed$$1.defaultMessage);
    parcel$$6.writeString(feed$$1.idNotification);
    parcel$$6.writeString(feed$$1.idReference);
    parcel$$6.writeString(feed$$1.id);
    parcel$$6.writeString(feed$$1.source);
    parcel$$6.writeString(feed$$1.message);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calbenor.model.Feed getParcel() {
    // Returns the held instance itself, or null when the marker was -1.
    return feed;
  }

  public static final class Creator$$21 implements Parcelable.Creator<Feed$$Parcelable> {
    @Override
    public Feed$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
      return new Feed$$Parcelable(parcel$$1);
    }

    @Override
    public Feed$$Parcelable[] newArray(int size) {
      return new Feed$$Parcelable[size];
    }
  }
}
