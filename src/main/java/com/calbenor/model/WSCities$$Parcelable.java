/*
 * Writes a WSCities response, its DataCities holder and each City in its list into an Android
 * Parcel, and reads them back, for the Parceler library. Reading and writing run through mirrored
 * helper pairs nested by containment, so both sides must visit every field in the same order. Null
 * objects, null lists and null list entries are each encoded with a -1 marker, so all three
 * survive a round trip.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class WSCities$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSCities>
{

  /**
   * The wrapped response; when null, it is written as a lone -1.
   */
  private com.calbenor.model.WSCities wsCities$$0;

  public static final Creator$$10 CREATOR = new Creator$$10();

  /**
   * Only a leading -1 gives a null response; any other marker goes on to readWSCities.
   */
  public WSCities$$Parcelable(Parcel parcel$$7) {
    com.calbenor.model.WSCities wsCities$$1;
    if (parcel$$7.readInt() == -1) {
      wsCities$$1 = null;
    } else {
      wsCities$$1 = readWSCities(parcel$$7);
    }
    wsCities$$0 = wsCities$$1;
  }

  public WSCities$$Parcelable(com.calbenor.model.WSCities wsCities$$3) {
    wsCities$$0 = wsCities$$3;
  }

  @Override
  public void writeToParcel(Parcel parcel$$8, int flags) {
    if (wsCities$$0 == null) {
      parcel$$8.writeInt(-1);
    } else {
      parcel$$8.writeInt(1);
      writeWSCities(wsCities$$0, parcel$$8, flags);
    }
  }

  /**
   * Reads the data marker and body, then localizedMessages, messages and error, in the order
   * writeWSCities uses; negative list counts restore null.
   */
  private com.calbenor.model.WSCities readWSCities(Parcel parcel$$9) {
    java.util.ArrayList list$$1;
    java.util.ArrayList list$$2;
    int int$$2;
    com.calbenor.model.WSCities wsCities$$2 = new com.calbenor.model.WSCities();
    com.calbenor.model.WSCities.DataCities wSCities$DataCities$$0;
    if (parcel$$9.readInt() == -1) {
      wSCities$DataCities$$0 = null;
    } else {
      wSCities$DataCities$$0 = readWSCitiesDataCities(parcel$$9);
    }
    wsCities$$2.data = wSCities$DataCities$$0;
    int int$$0 = parcel$$9.readInt();
    if (int$$0 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList();
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        list$$1.add(parcel$$9.readString());
      }
    }
    wsCities$$2.localizedMessages = list$$1;
    int$$2 = parcel$$9.readInt();
    if (int$$2 < 0) {
      list$$2 = null;
    } else {
      list$$2 = new java.util.ArrayList();
      for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
        list$$2.add(parcel$$9.readString());
      }
    }
    wsCities$$2.messages = list$$2;
    wsCities$$2.error = parcel$$9.readInt() == 1;
    return wsCities$$2;
  }

  /**
   * Each city carries its own marker, so null entries keep their positions. Example: a count of 2
   * followed by 1, id, name, -1 yields a list holding one City and then null.
   */
  private com.calbenor.model.WSCities.DataCities readWSCitiesDataCities(Parcel parcel$$10) {
    java.util.ArrayList list$$4;
    int int$$8;
    com.calbenor.model.WSCities.DataCities dataCities$$1 = new com.calbenor.model.WSCities.DataCities();
    int int$$7 = parcel$$10.readInt();
    if (int$$7 < 0) {
      list$$4 = null;
    } else {
      list$$4 = new java.util.ArrayList();
      for (int int$$9 = 0; int$$9 < int$$7; int$$9++) {
        com.calbenor.model.City city$$2;
        int$$8 = parcel$$10.readInt();
        if (int$$8 == -1) {
          city$$2 = null;
        } else {
          city$$2 = readCity(parcel$$10);
        }
        list$$4.add(city$$2);
      }
    }
    dataCities$$1.cities = list$$4;
    return dataCities$$1;
  }

  /**
   * Reads idCity then name, matching writeCity.
   */
  private com.calbenor.model.City readCity(Parcel parcel$$11) {
    com.calbenor.model.City city$$1 = new com.calbenor.model.City();
    city$$1.idCity = parcel$$11 . readString();
    city$$1.name = parcel$$11 . readString();
    return city$$1;
  }

  /**
   * Lists are written as their size followed by their strings, or as -1 when null; error becomes 1
   * or 0.
   */
  private void writeWSCities(com.calbenor.model.WSCities wsCities$$3, Parcel parcel$$12, int flags) {
    if (wsCities$$3.data == null) {
      parcel$$12.writeInt(-1);
    } else {
      parcel$$12.writeInt(1);
      writeWSCitiesDataCities(wsCities$$3.data, parcel$$12, flags);
    }
    if (wsCities$$3.localizedMessages == null) {
      parcel$$12.writeInt(-1);
    } else {
      parcel$$12.writeInt(wsCities$$3.localizedMessages.size());
      for (java.lang.String localizedMessage : wsCities$$3.localizedMessages) {
        parcel$$12.writeString(localizedMessage);
      }
    }
    if (wsCities$$3.messages == null) {
      parcel$$12.writeInt(-1);
    } else {
      parcel$$12.writeInt(wsCities$$3.messages.size());
      for (java.lang.String messages : wsCities$$3.messages) {
        parcel$$12.writeString(messages);
      }
    }
    parcel$$12.writeInt(wsCities$$3.error ? 1 : 0);
  }

  /**
   * An empty list writes only 0 and reads back as an empty list, which stays distinct from the -1
   * written for null.
   */
  private void writeWSCitiesDataCities(com.calbenor.model.WSCities.DataCities dataCities$$0, Parcel parcel$$13, int flags) {
    if (dataCities$$0.cities == null) {
      parcel$$13.writeInt(-1);
    } else {
      parcel$$13.writeInt(dataCities$$0.cities.size());
      for (com.calbenor.model.City city : dataCities$$0.cities) {
        if (city == null) {
          parcel$$13.writeInt(-1);
        } else {
          parcel$$13.writeInt(1);
          writeCity(city, parcel$$13, flags);
        }
      }
    }
  }

  private void writeCity(com.calbenor.model.City city$$0, Parcel parcel$$14, int flags) {
    parcel$$14.writeString(city$$0.idCity);
    parcel$$14.writeString(city$$0.name);
  }

  /**
   * Zero means nothing written needs special handling such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the response as passed in or as rebuilt from a Parcel.
   */
  @Override
  public com.calbenor.model.WSCities getParcel() {
    return wsCities$$0;
  }

  /**
   * Exposed as CREATOR so Android can rebuild wrappers through the Parcel constructor.
   */
  public static final class Creator$$10 implements Parcelable.Creator<WSCities$$Parcelable> {
    @Override
    public com.calbenor.model.WSCities$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new com.calbenor.model.WSCities$$Parcelable(parcel$$5);
    }

    @Override
    public com.calbenor.model.WSCities$$Parcelable[] newArray(int size) {
      return new com.calbenor.model.WSCities$$Parcelable[size];
    }
  }
}
