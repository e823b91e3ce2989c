/*
 * Wraps a WSSpecialCategories so it can pass through an Android Parcel, implementing both
 * Parcelable and Parceler's ParcelWrapper. Writing starts at writeToParcel, which emits a presence
 * flag and then descends through writeWSSpecialCategories, writeCategoriesData and
 * writeSpecialCategory. Reading mirrors this from the Parcel constructor through
 * readWSSpecialCategories, readCategoriesData and readSpecialCategory. A Parcel carries no field
 * names, so each reader must consume values in exactly the order and types its matching writer
 * emitted. Null objects are marked with -1 and present ones with 1, while lists carry their size,
 * or -1 for null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSSpecialCategories$$Parcelable
implements Parcelable, ParcelWrapper<WSSpecialCategories>
{

  /**
   * Android looks this static field up by name to rebuild instances; createFromParcel goes through
   * the Parcel constructor, and newArray only allocates an array of nulls.
   */
  public static final Parcelable.Creator<WSSpecialCategories$$Parcelable> CREATOR;
  /**
   * The wrapped model may be null, which is written as a single -1 and read back as null.
   */
  private WSSpecialCategories wsSpecialCategories;

  static
  {
    CREATOR = new Parcelable.Creator<WSSpecialCategories$$Parcelable>()
    {


      public WSSpecialCategories$$Parcelable createFromParcel(Parcel parcel$$1)
      {
        return new WSSpecialCategories$$Parcelable(parcel$$1);
      }

      public WSSpecialCategories$$Parcelable[] newArray(int size)
      {
        return new WSSpecialCategories$$Parcelable[size];
      }

    }
;
  }

  /**
   * Stores the given reference as is, so changes made to that object before writeToParcel show up
   * in what gets written.
   */
  public WSSpecialCategories$$Parcelable(WSSpecialCategories wSSpecialCategories$$2)
  {
    wsSpecialCategories = wSSpecialCategories$$2;
  }

  /**
   * Reads the leading presence flag written by writeToParcel: -1 leaves the wrapped value null,
   * and any other value (1 as written) means a full object follows.
   */
  public WSSpecialCategories$$Parcelable(Parcel parcel$$3)
  {
    WSSpecialCategories wSSpecialCategories$$0;
    if (parcel$$3.readInt() == -1) {
      wSSpecialCategories$$0 = null;
    } else {
      wSSpecialCategories$$0 = readWSSpecialCategories(parcel$$3);
    }
      wsSpecialCategories = wSSpecialCategories$$0;
  }

  /**
   * Rebuilds the object in the same order writeWSSpecialCategories wrote it: the optional data
   * block, then localizedMessages, then messages, then the error flag.
   */
  private WSSpecialCategories readWSSpecialCategories(Parcel parcel$$4)
  {
    WSSpecialCategories wSSpecialCategories$$1 = new WSSpecialCategories();
    // -1 marks a null nested object
    WSSpecialCategories.CategoriesData categoriesData$$2;
    if (parcel$$4.readInt() == -1) {
      categoriesData$$2 = null;
    } else {
      categoriesData$$2 = readCategoriesData(parcel$$4);
    }
    wSSpecialCategories$$1.data = categoriesData$$2;
    // Any negative count restores a null list, while 0 restores an empty one, so the two stay
    // distinct; a written size of 2, for example, is followed by two strings read into a new
    // ArrayList.
    int int$$0;
    int$$0 = parcel$$4.readInt();
    ArrayList<String> list$$0;
    list$$0 = null;
    if (int$$0 >= 0)
    {
      list$$0 = new ArrayList<String>();
      int i$$0 = 0;
      while (i$$0 < int$$0)
      {
        list$$0.add(parcel$$4.readString());
        i$$0 = i$$0 + 1;
      }
    }
    wSSpecialCategories$$1.localizedMessages = list$$0;
    // Uses the same count-prefixed layout as localizedMessages, and must come second because
    // messages was written second.
    int int$$1;
    int$$1 = parcel$$4.readInt();
    ArrayList<String> list$$1;
    list$$1 = null;
    if (int$$1 >= 0)
    {
      list$$1 = new ArrayList<String>();
      int i$$1 = 0;
      while (i$$1 < int$$1)
      {
        list$$1.add(parcel$$4.readString());
        i$$1 = i$$1 + 1;
      }
    }
    wSSpecialCategories$$1.messages = list$$1;
    // Booleans travel as ints; only 1 reads back as true, and any other value gives false.
    wSSpecialCategories$$1.error = (parcel$$4.readInt() == 1);
    return wSSpecialCategories$$1;
  }

  /**
   * Each list element carries its own presence flag, so null entries inside the list come back at
   * their original positions.
   */
  private WSSpecialCategories.CategoriesData readCategoriesData(Parcel parcel$$5)
  {
    WSSpecialCategories.CategoriesData categoriesData$$0 = new WSSpecialCategories.CategoriesData();
    int int$$2;
    int$$2 = parcel$$5.readInt();
    ArrayList<SpecialCategory> list$$2;
    list$$2 = null;
    if (int$$2 >= 0)
    {
      list$$2 = new ArrayList<SpecialCategory>();
      int i$$2 = 0;
      while (i$$2 < int$$2)
      {
        SpecialCategory specialCategory$$0;
        specialCategory$$0 = null;
        if (parcel$$5.readInt() == -1) {
          specialCategory$$0 = null;
        } else {
          specialCategory$$0 = readSpecialCategory(parcel$$5);
        }
        list$$2.add(specialCategory$$0);
        i$$2 = i$$2 + 1;
      }
    }
    categoriesData$$0.categories = list$$2;
    return categoriesData$$0;
  }

  /**
   * Field order here must match writeSpecialCategory exactly, because a shifted read of the same
   * type mixes values and a mismatched type misreads every later field.
   */
  private SpecialCategory readSpecialCategory(Parcel parcel$$6)
  {
    SpecialCategory specialCategory$$1 = new SpecialCategory();
    specialCategory$$1.showCities = (parcel$$6.readInt() == 1);
    specialCategory$$1.needsAcceptance = (parcel$$6.readInt() == 1);
    specialCategory$$1.idGameType = parcel$$6.readString();
    specialCategory$$1.specialImage = parcel$$6.readString();
    specialCategory$$1.idSpecialCategory = parcel$$6.readString();
    specialCategory$$1.available = (parcel$$6.readInt() == 1);
    specialCategory$$1.banner = parcel$$6.readString();
    specialCategory$$1.description = parcel$$6.readString();
    specialCategory$$1.finished = (parcel$$6.readInt() == 1);
    // availableDate travels as a Java-serialized object and is cast back to Date on the way in.
    specialCategory$$1.availableDate = (java.util.Date) parcel$$6.readSerializable();
    specialCategory$$1.hasRanking = (parcel$$6.readInt() == 1);
    specialCategory$$1.specialDescription = parcel$$6.readString();
    specialCategory$$1.hasRules = (parcel$$6.readInt() == 1);
    specialCategory$$1.expired = (parcel$$6.readInt() == 1);
    specialCategory$$1.specialCode = parcel$$6.readString();
    // answered and right keep their full int value, unlike the flags, which are reduced to 1 or 0.
    specialCategory$$1.answered = parcel$$6.readInt();
    specialCategory$$1.hasChildren = (parcel$$6.readInt() == 1);
    specialCategory$$1.imgWhite = parcel$$6.readString();
    specialCategory$$1.imgColor = parcel$$6.readString();
    specialCategory$$1.right = parcel$$6.readInt();
    specialCategory$$1.categoryAll = (parcel$$6.readInt() == 1);
    specialCategory$$1.idCategory = parcel$$6.readString();
    specialCategory$$1.highlight = (parcel$$6.readInt() == 1);
    specialCategory$$1.premium = (parcel$$6.readInt() == 1);
    specialCategory$$1.purchased = (parcel$$6.readInt() == 1);
    specialCategory$$1.isEnabled = (parcel$$6.readInt() == 1);
    specialCategory$$1.name = parcel$$6.readString();
    specialCategory$$1.nameFatherCategory = parcel$$6.readString();
    specialCategory$$1.idFatherCategory = parcel$$6.readString();
    return specialCategory$$1;
  }

  /**
   * Returns 0 because nothing written here, such as a file descriptor, needs special marshalling.
   */
  public int describeContents()
  {
    return 0;
  }

  /**
   * Writes 1 before the object body, or only -1 when nothing is wrapped, matching the check in the
   * Parcel constructor.
   */
  public void writeToParcel(Parcel parcel$$7, int flags$$0)
  {
    if (wsSpecialCategories == null)
    {
      parcel$$7.writeInt(-1);
      return;
    }
    parcel$$7.writeInt(1);
    writeWSSpecialCategories(wsSpecialCategories, parcel$$7, flags$$0);
  }

  /**
   * Writes data behind a presence flag, then each string list as its size followed by its items,
   * and finally error as 1 or 0.
   */
  private void writeWSSpecialCategories(WSSpecialCategories wSSpecialCategories$$3, Parcel parcel$$8, int flags$$1)
  {
    if (wSSpecialCategories$$3.data == null)
    {
      parcel$$8.writeInt(-1);
    }
    else
    {
      parcel$$8.writeInt(1);
      writeCategoriesData(wSSpecialCategories$$3.data, parcel$$8, flags$$1);
    }
    if (wSSpecialCategories$$3.localizedMessages == null)
    {
      parcel$$8.writeInt(-1);
    }
    else
    {
      parcel$$8.writeInt(wSSpecialCategories$$3.localizedMessages.size());
      for (String string : wSSpecialCategories$$3.localizedMessages) {
        parcel$$8.writeString(string);
      }
    }
    if (wSSpecialCategories$$3.messages == null)
    {
      parcel$$8.writeInt(-1);
    }
    else
    {
      parcel$$8.writeInt(wSSpecialCategories$$3.messages.size());
      for (String string$$0 : wSSpecialCategories$$3.messages) {
        parcel$$8.writeString(string$$0);
      }
    }
    parcel$$8.writeInt(wSSpecialCategories$$3.error ? 1 : 0);
  }

  /**
   * Writes the list size, or -1 for null, and then each element as -1 when it is null or as 1
   * followed by its fields; a list [a, null] gives 2, 1, a's fields, -1.
   */
  private void writeCategoriesData(WSSpecialCategories.CategoriesData categoriesData$$1, Parcel parcel$$9, int flags$$2)
  {
    if (categoriesData$$1.categories == null)
    {
      parcel$$9.writeInt(-1);
    }
    else
    {
      parcel$$9.writeInt(categoriesData$$1.categories.size());
      for (SpecialCategory specialCategory$$2 : categoriesData$$1.categories)
      {
        if (specialCategory$$2 == null)
        {
          parcel$$9.writeInt(-1);
        }
        else
        {
          parcel$$9.writeInt(1);
          writeSpecialCategory(specialCategory$$2, parcel$$9, flags$$2);
        }
      }
    }
  }

  /**
   * Writes every SpecialCategory field in a fixed sequence that readSpecialCategory replays, so a
   * new field has to be added at the same position in both methods.
   */
  private void writeSpecialCategory(SpecialCategory specialCategory$$3, Parcel parcel$$10, int flags$$3)
  {
    parcel$$10.writeInt(specialCategory$$3.showCities ? 1 : 0);
    parcel$$10.writeInt(specialCategory$$3.needsAcceptance ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.idGameType);
    parcel$$10.writeString(specialCategory$$3.specialImage);
    parcel$$10.writeString(specialCategory$$3.idSpecialCategory);
    parcel$$10.writeInt(specialCategory$$3.available ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.banner);
    parcel$$10.writeString(specialCategory$$3.description);
    parcel$$10.writeInt(specialCategory$$3.finished ? 1 : 0);
    parcel$$10.writeSerializable(specialCategory$$3.availableDate);
    parcel$$10.writeInt(specialCategory$$3.hasRanking ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.specialDescription);
    parcel$$10.writeInt(specialCategory$$3.hasRules ? 1 : 0);
    parcel$$10.writeInt(specialCategory$$3.expired ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.specialCode);
    parcel$$10.writeInt(specialCategory$$3.answered);
    parcel$$10.writeInt(specialCategory$$3.hasChildren ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.imgWhite);
    parcel$$10.writeString(specialCategory$$3.imgColor);
    parcel$$10.writeInt(specialCategory$$3.right);
    parcel$$10.writeInt(specialCategory$$3.categoryAll ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.idCategory);
    parcel$$10.writeInt(specialCategory$$3.highlight ? 1 : 0);
    parcel$$10.writeInt(specialCategory$$3.premium ? 1 : 0);
    parcel$$10.writeInt(specialCategory$$3.purchased ? 1 : 0);
    parcel$$10.writeInt(specialCategory$$3.isEnabled ? 1 : 0);
    parcel$$10.writeString(specialCategory$$3.name);
    parcel$$10.writeString(specialCategory$$3.nameFatherCategory);
    parcel$$10.writeString(specialCategory$$3.idFatherCategory);
  }

  /**
   * Returns the wrapped object, either the one passed in or the one rebuilt from a Parcel.
   */
  public WSSpecialCategories getParcel()
  {
    return wsSpecialCategories;
  }

}
