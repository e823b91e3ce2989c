/*
 * Wraps a WSSpecialCategories.CategoriesData on its own so it can go into a Parcel without an
 * enclosing WSSpecialCategories. writeToParcel emits a presence flag and hands off to
 * writeCategoriesData and writeSpecialCategory, and the Parcel constructor reads that flag and
 * walks readCategoriesData and readSpecialCategory in the same order. The layout for the
 * categories list and for each SpecialCategory repeats the one used inside the WSSpecialCategories
 * wrapper. Within this class, each reader must replay its writer's sequence exactly, since the
 * Parcel holds only positional values.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSSpecialCategories$CategoriesData$$Parcelable
implements Parcelable, ParcelWrapper<WSSpecialCategories.CategoriesData>
{

  /**
   * Android uses this field to rebuild the wrapper, and createFromParcel goes through the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<WSSpecialCategories$CategoriesData$$Parcelable> CREATOR;
  /**
   * The wrapped value may be null, which is encoded as a lone -1.
   */
  private WSSpecialCategories.CategoriesData categoriesData;

  static
  {
    CREATOR = new Parcelable.Creator<WSSpecialCategories$CategoriesData$$Parcelable>()
    {


      public WSSpecialCategories$CategoriesData$$Parcelable createFromParcel(Parcel parcel$$11)
      {
        return new WSSpecialCategories$CategoriesData$$Parcelable(parcel$$11);
      }

      public WSSpecialCategories$CategoriesData$$Parcelable[] newArray(int size)
      {
        return new WSSpecialCategories$CategoriesData$$Parcelable[size];
      }

    }
;
  }

  /**
   * Keeps the given reference for a later writeToParcel without copying it.
   */
  public WSSpecialCategories$CategoriesData$$Parcelable(WSSpecialCategories.CategoriesData categoriesData$$2)
  {
    categoriesData = categoriesData$$2;
  }

  /**
   * Mirrors writeToParcel: -1 means nothing was wrapped, and otherwise the list layout follows.
   */
  public WSSpecialCategories$CategoriesData$$Parcelable(Parcel parcel$$12)
  {
    WSSpecialCategories.CategoriesData categoriesData$$0;
    if (parcel$$12.readInt() == -1) {
      categoriesData$$0 = null;
    } else {
      categoriesData$$0 = readCategoriesData(parcel$$12);
    }
      categoriesData = categoriesData$$0;
  }

  /**
   * A negative count yields a null categories list and 0 an empty one; for each of the counted
   * entries, a -1 flag adds a null element and any other flag reads a full SpecialCategory.
   */
  private WSSpecialCategories.CategoriesData readCategoriesData(Parcel parcel$$13)
  {
    WSSpecialCategories.CategoriesData categoriesData$$1 = new WSSpecialCategories.CategoriesData();
    int int$$0;
    int$$0 = parcel$$13.readInt();
    ArrayList<SpecialCategory> list$$0;
    list$$0 = null;
    if (int$$0 >= 0)
    {
      list$$0 = new ArrayList<SpecialCategory>();
      int i$$0 = 0;
      while (i$$0 < int$$0)
      {
        SpecialCategory specialCategory$$0;
        specialCategory$$0 = null;
        if (parcel$$13.readInt() == -1) {
          specialCategory$$0 = null;
        } else {
          specialCategory$$0 = readSpecialCategory(parcel$$13);
        }
        list$$0.add(specialCategory$$0);
        i$$0 = i$$0 + 1;
      }
    }
    categoriesData$$1.categories = list$$0;
    return categoriesData$$1;
  }

  /**
   * Replays writeSpecialCategory field by field; flags come back true only when the stored int is
   * 1, and availableDate is deserialized and then cast to Date.
   */
  private SpecialCategory readSpecialCategory(Parcel parcel$$14)
  {
    SpecialCategory specialCategory$$1 = new SpecialCategory();
    specialCategory$$1.showCities = (parcel$$14.readInt() == 1);
    specialCategory$$1.needsAcceptance = (parcel$$14.readInt() == 1);
    specialCategory$$1.idGameType = parcel$$14.readString();
    specialCategory$$1.specialImage = parcel$$14.readString();
    specialCategory$$1.idSpecialCategory = parcel$$14.readString();
    specialCategory$$1.available = (parcel$$14.readInt() == 1);
    specialCategory$$1.banner = parcel$$14.readString();
    specialCategory$$1.description = parcel$$14.readString();
    specialCategory$$1.finished = (parcel$$14.readInt() == 1);
    specialCategory$$1.availableDate = (java.util.Date) parcel$$14.readSerializable();
    specialCategory$$1.hasRanking = (parcel$$14.readInt() == 1);
    specialCategory$$1.specialDescription = parcel$$14.readString();
    specialCategory$$1.hasRules = (parcel$$14.readInt() == 1);
    specialCategory$$1.expired = (parcel$$14.readInt() == 1);
    specialCategory$$1.specialCode = parcel$$14.readString();
    // answered and right keep their whole int value rather than being treated as flags.
    specialCategory$$1.answered = parcel$$14.readInt();
    specialCategory$$1.hasChildren = (parcel$$14.readInt() == 1);
    specialCategory$$1.imgWhite = parcel$$14.readString();
    specialCategory$$1.imgColor = parcel$$14.readString();
    specialCategory$$1.right = parcel$$14.readInt();
    specialCategory$$1.categoryAll = (parcel$$14.readInt() == 1);
    specialCategory$$1.idCategory = parcel$$14.readString();
    specialCategory$$1.highlight = (parcel$$14.readInt() == 1);
    specialCategory$$1.premium = (parcel$$14.readInt() == 1);
    specialCategory$$1.purchased = (parcel$$14.readInt() == 1);
    specialCategory$$1.isEnabled = (parcel$$14.readInt() == 1);
    specialCategory$$1.name = parcel$$14.readString();
    specialCategory$$1.nameFatherCategory = parcel$$14.readString();
    specialCategory$$1.idFatherCategory = parcel$$14.readString();
    return specialCategory$$1;
  }

  /**
   * Returns 0 because nothing written here needs special handling such as a file descriptor.
   */
  public int describeContents()
  {
    return 0;
  }

  /**
   * Emits 1 and then the body, or just -1 when categoriesData is null, returning early so no body
   * follows the null marker.
   */
  public void writeToParcel(Parcel parcel$$15, int flags$$0)
  {
    if (categoriesData == null)
    {
      parcel$$15.writeInt(-1);
      return;
    }
    parcel$$15.writeInt(1);
    writeCategoriesData(categoriesData, parcel$$15, flags$$0);
  }

  /**
   * For three categories where the second is null, the stream holds 3, then 1 and the first one's
   * fields, then -1, then 1 and the third one's fields.
   */
  private void writeCategoriesData(WSSpecialCategories.CategoriesData categoriesData$$3, Parcel parcel$$16, int flags$$1)
  {
    if (categoriesData$$3.categories == null)
    {
      parcel$$16.writeInt(-1);
    }
    else
    {
      parcel$$16.writeInt(categoriesData$$3.categories.size());
      for (SpecialCategory specialCategory$$2 : categoriesData$$3.categories)
      {
        if (specialCategory$$2 == null)
        {
          parcel$$16.writeInt(-1);
        }
        else
        {
          parcel$$16.writeInt(1);
          writeSpecialCategory(specialCategory$$2, parcel$$16, flags$$1);
        }
      }
    }
  }

  /**
   * Each boolean becomes 1 or 0, and each String and the Date are written in place; the sequence
   * must stay aligned with readSpecialCategory.
   */
  private void writeSpecialCategory(SpecialCategory specialCategory$$3, Parcel parcel$$17, int flags$$2)
  {
    parcel$$17.writeInt(specialCategory$$3.showCities ? 1 : 0);
    parcel$$17.writeInt(specialCategory$$3.needsAcceptance ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.idGameType);
    parcel$$17.writeString(specialCategory$$3.specialImage);
    parcel$$17.writeString(specialCategory$$3.idSpecialCategory);
    parcel$$17.writeInt(specialCategory$$3.available ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.banner);
    parcel$$17.writeString(specialCategory$$3.description);
    parcel$$17.writeInt(specialCategory$$3.finished ? 1 : 0);
    parcel$$17.writeSerializable(specialCategory$$3.availableDate);
    parcel$$17.writeInt(specialCategory$$3.hasRanking ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.specialDescription);
    parcel$$17.writeInt(specialCategory$$3.hasRules ? 1 : 0);
    parcel$$17.writeInt(specialCategory$$3.expired ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.specialCode);
    parcel$$17.writeInt(specialCategory$$3.answered);
    parcel$$17.writeInt(specialCategory$$3.hasChildren ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.imgWhite);
    parcel$$17.writeString(specialCategory$$3.imgColor);
    parcel$$17.writeInt(specialCategory$$3.right);
    parcel$$17.writeInt(specialCategory$$3.categoryAll ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.idCategory);
    parcel$$17.writeInt(specialCategory$$3.highlight ? 1 : 0);
    parcel$$17.writeInt(specialCategory$$3.premium ? 1 : 0);
    parcel$$17.writeInt(specialCategory$$3.purchased ? 1 : 0);
    parcel$$17.writeInt(specialCategory$$3.isEnabled ? 1 : 0);
    parcel$$17.writeString(specialCategory$$3.name);
    parcel$$17.writeString(specialCategory$$3.nameFatherCategory);
    parcel$$17.writeString(specialCategory$$3.idFatherCategory);
  }

  /**
   * Returns the wrapped or rebuilt CategoriesData, which is null when -1 was read.
   */
  public WSSpecialCategories.CategoriesData getParcel()
  {
    return categoriesData;
  }

}
