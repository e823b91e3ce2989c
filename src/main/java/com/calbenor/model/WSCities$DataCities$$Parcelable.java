/*
 * Parcels a DataCities holder on its own, using the same city list encoding as the nested part of
 * WSCities$$Parcelable. A leading marker records whether the holder itself is null. The list
 * follows as a count, or -1 for null, and then each city as a marker plus its fields.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class WSCities$DataCities$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSCities.DataCities>
{

  private com.calbenor.model.WSCities.DataCities dataCities$$0;

  public static final Creator$$11 CREATOR = new Creator$$11();

  /**
   * A leading -1 yields a null holder; any other value goes on to read the list.
   */
  public WSCities$DataCities$$Parcelable(Parcel parcel$$3) {
    com.calbenor.model.WSCities.DataCities dataCities$$1;
    if (parcel$$3.readInt() == -1) {
      dataCities$$1 = null;
    } else {
      dataCities$$1 = readWSCitiesDataCities(parcel$$3);
    }
    dataCities$$0 = dataCities$$1;
  }

  public WSCities$DataCities$$Parcelable(com.calbenor.model.WSCities.DataCities dataCities$$3) {
    dataCities$$0 = dataCities$$3;
  }

  @Override
  public void writeToParcel(Parcel parcel$$4, int flags) {
    if (dataCities$$0 == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writeWSCitiesDataCities(dataCities$$0, parcel$$4, flags);
    }
  }

  /**
   * A negative count restores a null list, and a per-city marker of -1 restores a null entry in
   * place.
   */
  private com.calbenor.model.WSCities.DataCities readWSCitiesDataCities(Parcel parcel$$5) {
    java.util.ArrayList list$$1;
    int int$$2;
    com.calbenor.model.WSCities.DataCities dataCities$$2 = new com.calbenor.model.WSCities.DataCities();
    int int$$1 = parcel$$5.readInt();
    if (int$$1 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList();
      for (int int$$3 = 0; int$$3 < int$$1; int$$3++) {
        com.calbenor.model.City city$$1;
        int$$2 = parcel$$5.readInt();
        if (int$$2 == -1) {
          city$$1 = null;
        } else {
          city$$1 = readCity(parcel$$5);
        }
        list$$1.add(city$$1);
      }
    }
    dataCities$$2.cities = list$$1;
    return dataCities$$2;
  }

  /**
   * The order, idCity then name, must match writeCity.
   */
  private com.calbenor.model.City readCity(Parcel parcel$$6) {
    com.calbenor.model.City city$$0 = new com.calbenor.model.City();
    city$$0.idCity = parcel$$6 . readString();
    city$$0.name = parcel$$6 . readString();
    return city$$0;
  }

  /**
   * Example: cities [A, B] writes 2, then 1 with A's id and name, then 1 with B's id and name.
   */
  private void writeWSCitiesDataCities(com.calbenor.model.WSCities.DataCities dataCities$$1, Parcel parcel$$7, int flags) {
    if (dataCities$$1.cities == null) {
      parcel$$7.writeInt(-1);
    } else {
      parcel$$7.writeInt(dataCities$$1.cities.size());
      for (com.calbenor.model.City city : dataCities$$1.cities) {
        if (city == null) {
          parcel$$7.writeInt(-1);
        } else {
          parcel$$7.writeInt(1);
          writeCity(city, parcel$$7, flags);
        }
      }
    }
  }

  private void writeCity(com.calbenor.model.City city$$2, Parcel parcel$$8, int flags) {
    parcel$$8.writeString(city$$2.idCity);
    parcel$$8.writeString(city$$2.name);
  }

  /**
   * Zero means no file descriptors or other special objects are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the holder as passed in or as rebuilt, which is null after a leading -1.
   */
  @Override
  public com.calbenor.model.WSCities.DataCities getParcel() {
    return dataCities$$0;
  }

  /**
   * Exposed as CREATOR; createFromParcel routes through the Parcel constructor.
   */
  public static final class Creator$$11 implements Parcelable.Creator<WSCities$DataCities$$Parcelable> {
    @Override
    public com.calbenor.model.WSCities$DataCities$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new com.calbenor.model.WSCities$DataCities$$Parcelable(parcel$$1);
    }

    @Override
    public com.calbenor.model.WSCities$DataCities$$Parcelable[] newArray(int size) {
      return new com.calbenor.model.WSCities$DataCities$$Parcelable[size];
    }
  }
}
