/*
 * Flattens a CategoriesData object into a Parcel on its own and rebuilds it. The layout is a
 * presence marker, then idUser, then the category count or -1, then a -1/1 marker and the fields
 * for each category. The category encoding here repeats the one inside WSCategories$$Parcelable
 * field for field. A change to the QuestionCategory fields therefore has to be made to both the
 * reader and the writer in each wrapper to keep them aligned.
 */
package com.calbenor.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WSCategories$CategoriesData$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSCategories.CategoriesData>
{

    /**
     * The wrapped CategoriesData. It may be null, which is written as the -1 presence marker.
     */
    private com.calbenor.model.WSCategories.CategoriesData categoriesData$$0;
    /**
     * The public static CREATOR field that Android's Parcelable contract needs in order to rebuild
     * this wrapper.
     */
    public final static Creator$$63 CREATOR = new Creator$$63();

    public int describeContents() {
        return  0;
    }

    /**
     * Writes -1 for a null object, otherwise 1 followed by writeCategoriesData's output. The
     * Parcel constructor reads that marker first. flags is not used.
     */
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        if (categoriesData$$0 == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            this.writeCategoriesData(categoriesData$$0, parcel$$0);
        }
    }

    /**
     * Reads the fourteen category values in the order writeQuestionCategory wrote them. Each
     * boolean is true only when its stored int equals 1.
     */
    private com.calbenor.model.QuestionCategory readQuestionCategory(android.os.Parcel parcel$$0) {
        boolean boolean$$3;
        boolean boolean$$5;
        com.calbenor.model.QuestionCategory questionCategory$$0;
        boolean boolean$$1;
        int int$$3;
        int int$$5;
        boolean boolean$$0;
        boolean boolean$$4;
        boolean boolean$$2;
        int int$$2;
        int int$$0;
        int int$$1;
        int int$$4;
        questionCategory$$0 = new com.calbenor.model.QuestionCategory();
        questionCategory$$0 .answered = parcel$$0 .readInt();
        int$$0 = parcel$$0 .readInt();
        if (int$$0 == 1) {
            boolean$$0 = true;
        } else {
            boolean$$0 = false;
        }
        questionCategory$$0 .hasChildren = boolean$$0;
        questionCategory$$0 .imgWhite = parcel$$0 .readString();
        questionCategory$$0 .imgColor = parcel$$0 .readString();
        questionCategory$$0 .right = parcel$$0 .readInt();
        int$$1 = parcel$$0 .readInt();
        if (int$$1 == 1) {
            boolean$$1 = true;
        } else {
            boolean$$1 = false;
        }
        questionCategory$$0 .categoryAll = boolean$$1;
        questionCategory$$0 .idCategory = parcel$$0 .readString();
        int$$2 = parcel$$0 .readInt();
        if (int$$2 == 1) {
            boolean$$2 = true;
        } else {
            boolean$$2 = false;
        }
        questionCategory$$0 .highlight = boolean$$2;
        int$$3 = parcel$$0 .readInt();
        if (int$$3 == 1) {
            boolean$$3 = true;
        } else {
            boolean$$3 = false;
        }
        questionCategory$$0 .premium = boolean$$3;
        int$$4 = parcel$$0 .readInt();
        if (int$$4 == 1) {
            boolean$$4 = true;
        } else {
            boolean$$4 = false;
        }
        questionCategory$$0 .purchased = boolean$$4;
        int$$5 = parcel$$0 .readInt();
        if (int$$5 == 1) {
            boolean$$5 = true;
        } else {
            boolean$$5 = false;
        }
        questionCategory$$0 .isEnabled = boolean$$5;
        questionCategory$$0 .name = parcel$$0 .readString();
        questionCategory$$0 .nameFatherCategory = parcel$$0 .readString();
        questionCategory$$0 .idFatherCategory = parcel$$0 .readString();
        return questionCategory$$0;
    }

    /**
     * Writes idUser, then the list size or -1 for null. Each element is written as -1 if null, or
     * 1 plus its fields. An empty list writes just 0 and no elements.
     */
    private void writeCategoriesData(com.calbenor.model.WSCategories.CategoriesData categoriesData$$1, android.os.Parcel parcel$$0) {
        parcel$$0 .writeString(categoriesData$$1 .idUser);
        if (categoriesData$$1 .categories == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(categoriesData$$1 .categories.size());
            for (com.calbenor.model.QuestionCategory questionCategory$$0 : categoriesData$$1 .categories) {
                if (questionCategory$$0 == null) {
                    parcel$$0 .writeInt(-1);
                } else {
                    parcel$$0 .writeInt(1);
                    writeQuestionCategory(questionCategory$$0, parcel$$0);
                }
            }
        }
    }

    /**
     * Reverse of writeCategoriesData. idUser is read before the count, just as it was written.
     */
    private com.calbenor.model.WSCategories.CategoriesData readCategoriesData(android.os.Parcel parcel$$0) {
        java.util.ArrayList<com.calbenor.model.QuestionCategory> list0$$0;
        int int$$0;
        com.calbenor.model.WSCategories.CategoriesData categoriesData$$0;
        int int$$1;
        categoriesData$$0 = new com.calbenor.model.WSCategories.CategoriesData();
        categoriesData$$0 .idUser = parcel$$0 .readString();
        int$$0 = parcel$$0 .readInt();
        // Any negative count gives a null list, so the -1 for a null list round-trips. A count of
        // 0 gives an empty ArrayList instead.
        if (int$$0 < 0) {
            list0$$0 = null;
        } else {
            list0$$0 = new java.util.ArrayList<com.calbenor.model.QuestionCategory>();
            int$$1 = 0;
            for (; int$$1 <int$$0; int$$1 ++) {
                com.calbenor.model.QuestionCategory questionCategory$$0;
                int int$$2;
                int$$2 = parcel$$0 .readInt();
                // An element marker of -1 restores a null entry in its slot, which keeps the list
                // length and positions as they were written.
                if (int$$2 == -1) {
                    questionCategory$$0 = null;
                } else {
                    questionCategory$$0 = readQuestionCategory(parcel$$0);
                }
                list0$$0 .add(questionCategory$$0);
            }
        }
        categoriesData$$0 .categories = list0$$0;
        return categoriesData$$0;
    }

    /**
     * Returns the wrapped or rebuilt CategoriesData, which is null when the parcel held the -1
     * marker.
     */
    public com.calbenor.model.WSCategories.CategoriesData getParcel() {
        return categoriesData$$0;
    }

    /**
     * Stores the given reference for a later writeToParcel; nothing is copied or read at this
     * point.
     */
    public WSCategories$CategoriesData$$Parcelable(com.calbenor.model.WSCategories.CategoriesData categoriesData$$2) {
        super();
        categoriesData$$0 = categoriesData$$2;
    }

    private void writeQuestionCategory(com.calbenor.model.QuestionCategory questionCategory$$1, android.os.Parcel parcel$$0) {
        parcel$$0 .writeInt(questionCategory$$1 .answered);
        parcel$$0 .writeInt(((questionCategory$$1 .hasChildren)?1 : 0));
        parcel$$0 .writeString(questionCategory$$1 .imgWhite);
        parcel$$0 .writeString(questionCategory$$1 .imgColor);
        parcel$$0 .writeInt(questionCategory$$1 .right);
        parcel$$0 .writeInt(((questionCategory$$1 .categoryAll)?1 : 0));
        parcel$$0 .writeString(questionCategory$$1 .idCategory);
        parcel$$0 .writeInt(((questionCategory$$1 .highlight)?1 : 0));
        parcel$$0 .writeInt(((questionCategory$$1 .premium)?1 : 0));
        parcel$$0 .writeInt(((questionCategory$$1 .purchased)?1 : 0));
        parcel$$0 .writeInt(((questionCategory$$1 .isEnabled)?1 : 0));
        parcel$$0 .writeString(questionCategory$$1 .name);
        parcel$$0 .writeString(questionCategory$$1 .nameFatherCategory);
        parcel$$0 .writeString(questionCategory$$1 .idFatherCategory);
    }

    /**
     * Reached from CREATOR.createFromParcel. It consumes the presence marker, and only when that
     * marker is not -1 does it read the object.
     */
    public WSCategories$CategoriesData$$Parcelable(android.os.Parcel parcel$$0) {
        super();
        int int$$0;
        int$$0 = parcel$$0 .readInt();
        if (int$$0 == -1) {
            categoriesData$$0 = null;
        } else {
            categoriesData$$0 = readCategoriesData(parcel$$0);
        }
    }

    /**
     * Parcelable.Creator for this wrapper. newArray allocates an array of nulls, and
     * createFromParcel uses the Parcel constructor.
     */
    public static final class Creator$$63
        implements Parcelable.Creator<WSCategories$CategoriesData$$Parcelable>
    {


        public WSCategories$CategoriesData$$Parcelable[] newArray(int size) {
            return new WSCategories$CategoriesData$$Parcelable[size] ;
        }

        public WSCategories$CategoriesData$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new WSCategories$CategoriesData$$Parcelable(parcel$$0);
        }

    }

}
