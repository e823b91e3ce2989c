/*
 * Flattens a WSCategories object into an Android Parcel and rebuilds it, under the Parceler
 * ParcelWrapper contract. writeToParcel writes a presence marker and then descends through
 * writeWSCategories, writeCategoriesData and writeQuestionCategory. The Parcel constructor mirrors
 * that path with readWSCategories, readCategoriesData and readQuestionCategory. A Parcel carries
 * no field names, so each reader must consume values in exactly the order and types its writer
 * emitted; changing one side alone shifts every later read. Nullable objects carry a -1/1 marker,
 * lists carry their size or -1, and booleans travel as 1/0 ints.
 */
package com.calbenor.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WSCategories$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSCategories>
{

    /**
     * The wrapped object. It may be null, which is encoded as a -1 marker, so getParcel can return
     * null after a round trip.
     */
    private com.calbenor.model.WSCategories wSCategories$$0;
    /**
     * Android's Parcelable contract needs a public static CREATOR field, which the framework finds
     * by reflection when it rebuilds this wrapper from a Parcel.
     */
    public final static Creator$$62 CREATOR = new Creator$$62();

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * The leading int is the presence marker the Parcel constructor checks: -1 for a null object,
     * or 1 followed by the object's fields. The flags argument is ignored.
     */
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        if (wSCategories$$0 == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            this.writeWSCategories(wSCategories$$0, parcel$$0);
        }
    }

    /**
     * Reads idUser and then a list count. A negative count, which is the -1 written for a null
     * list, yields a null list, while zero yields an empty list. Each element carries its own
     * marker so null entries survive: count 2 with markers 1 and -1 gives [category, null].
     */
    private com.calbenor.model.WSCategories.CategoriesData readCategoriesData(android.os.Parcel parcel$$0) {
        java.util.ArrayList<com.calbenor.model.QuestionCategory> list0$$0;
        int int$$0;
        com.calbenor.model.WSCategories.CategoriesData categoriesData$$1;
        int int$$1;
        com.calbenor.model.WSCategories.CategoriesData categoriesData$$0;
        int int$$2;
        categoriesData$$1 = new com.calbenor.model.WSCategories.CategoriesData();
        categoriesData$$1.idUser = parcel$$0 .readString();
        int$$0 = parcel$$0 .readInt();
        if (int$$0 < 0) {
            list0$$0 = null;
        } else {
            list0$$0 = new java.util.ArrayList<com.calbenor.model.QuestionCategory>();
            int$$1 = 0;
            for (; int$$1 <int$$0; int$$1 ++) {
                com.calbenor.model.QuestionCategory questionCategory$$0;
                int$$2 = parcel$$0 .readInt();
                // Only -1 means null. Any other marker is taken as "present", and the category's
                // fields are read next.
                if (int$$2 == -1) {
                    questionCategory$$0 = null;
                } else {
                    questionCategory$$0 = readQuestionCategory(parcel$$0);
                }
                list0$$0 .add(questionCategory$$0);
            }
        }
        categoriesData$$1 .categories = list0$$0;
        categoriesData$$0 = categoriesData$$1;
        return categoriesData$$0;
    }

    /**
     * Reads the fields in the order writeWSCategories wrote them: the data marker and body,
     * localizedMessages, messages, then error. Both string lists use the same count-or-negative
     * scheme, and readString returns null for strings that were written as null.
     */
    private com.calbenor.model.WSCategories readWSCategories(android.os.Parcel parcel$$0) {
        java.util.ArrayList<java.lang.String> list0$$0;
        int int$$4;
        java.util.ArrayList<java.lang.String> list1$$0;
        boolean boolean$$0;
        com.calbenor.model.WSCategories.CategoriesData categoriesData$$0;
        int int$$2;
        int int$$7;
        int int$$3;
        com.calbenor.model.WSCategories wSCategories$$1;
        int int$$6;
        int int$$8;
        wSCategories$$1 = new com.calbenor.model.WSCategories();
        int$$2 = parcel$$0 .readInt();
        if (int$$2 == -1) {
            categoriesData$$0 = null;
        } else {
            categoriesData$$0 = readCategoriesData(parcel$$0);
        }
        wSCategories$$1 .data = categoriesData$$0;
        int$$3 = parcel$$0 .readInt();
        if (int$$3 < 0) {
            list0$$0 = null;
        } else {
            list0$$0 = new java.util.ArrayList<java.lang.String>();
            int$$4 = 0;
            for (; int$$4 <int$$3; int$$4 ++) {
                java.lang.String string$$0;
                string$$0 = parcel$$0 .readString();
                list0$$0 .add(string$$0);
            }
        }
        wSCategories$$1 .localizedMessages = list0$$0;
        int$$6 = parcel$$0 .readInt();
        if (int$$6 < 0) {
            list1$$0 = null;
        } else {
            list1$$0 = new java.util.ArrayList<java.lang.String>();
            int$$7 = 0;
            for (; int$$7 <int$$6; int$$7 ++) {
                java.lang.String string$$1;
                string$$1 = parcel$$0 .readString();
                list1$$0 .add(string$$1);
            }
        }
        wSCategories$$1 .messages = list1$$0;
        // error was written as 1 or 0, and any value other than 1 reads back as false.
        int$$8 = parcel$$0 .readInt();
        if (int$$8 == 1) {
            boolean$$0 = true;
        } else {
            boolean$$0 = false;
        }
        wSCategories$$1 .error = boolean$$0;
        return wSCategories$$1;
    }

    /**
     * Writes fourteen values in a fixed order that readQuestionCategory repeats: ints as they are,
     * booleans as 1/0, and strings through writeString, which accepts null. The category itself
     * must be non-null; writeCategoriesData checks this before calling.
     */
    private void writeQuestionCategory(com.calbenor.model.QuestionCategory questionCategory$$0, android.os.Parcel parcel$$0) {
        parcel$$0 .writeInt(questionCategory$$0 .answered);
        parcel$$0 .writeInt(((questionCategory$$0 .hasChildren)?1 : 0));
        parcel$$0 .writeString(questionCategory$$0 .imgWhite);
        parcel$$0 .writeString(questionCategory$$0 .imgColor);
        parcel$$0 .writeInt(questionCategory$$0 .right);
        parcel$$0 .writeInt(((questionCategory$$0 .categoryAll)?1 : 0));
        parcel$$0 .writeString(questionCategory$$0 .idCategory);
        parcel$$0 .writeInt(((questionCategory$$0 .highlight)?1 : 0));
        parcel$$0 .writeInt(((questionCategory$$0 .premium)?1 : 0));
        parcel$$0 .writeInt(((questionCategory$$0 .purchased)?1 : 0));
        parcel$$0 .writeInt(((questionCategory$$0 .isEnabled)?1 : 0));
        parcel$$0 .writeString(questionCategory$$0 .name);
        parcel$$0 .writeString(questionCategory$$0 .nameFatherCategory);
        parcel$$0 .writeString(questionCategory$$0 .idFatherCategory);
    }

    /**
     * Mirror of writeQuestionCategory. It fills a new QuestionCategory field by field and restores
     * each boolean by comparing its int with 1.
     */
    private com.calbenor.model.QuestionCategory readQuestionCategory(android.os.Parcel parcel$$0) {
        boolean boolean$$0;
        boolean boolean$$2;
        boolean boolean$$3;
        boolean boolean$$1;
        boolean boolean$$4;
        com.calbenor.model.QuestionCategory questionCategory$$1;
        int int$$1;
        boolean boolean$$5;
        int int$$2;
        int int$$3;
        int int$$4;
        int int$$5;
        int int$$6;
        questionCategory$$1 = new com.calbenor.model.QuestionCategory();
        questionCategory$$1 .answered = parcel$$0 .readInt();
        int$$1 = parcel$$0 .readInt();
        if (int$$1 == 1) {
            boolean$$0 = true;
        } else {
            boolean$$0 = false;
        }
        questionCategory$$1 .hasChildren = boolean$$0;
        questionCategory$$1 .imgWhite = parcel$$0 .readString();
        questionCategory$$1 .imgColor = parcel$$0 .readString();
        questionCategory$$1 .right = parcel$$0 .readInt();
        int$$2 = parcel$$0 .readInt();
        if (int$$2 == 1) {
            boolean$$1 = true;
        } else {
            boolean$$1 = false;
        }
        questionCategory$$1 .categoryAll = boolean$$1;
        questionCategory$$1 .idCategory = parcel$$0 .readString();
        int$$3 = parcel$$0 .readInt();
        if (int$$3 == 1) {
            boolean$$2 = true;
        } else {
            boolean$$2 = false;
        }
        questionCategory$$1 .highlight = boolean$$2;
        int$$4 = parcel$$0 .readInt();
        if (int$$4 == 1) {
            boolean$$3 = true;
        } else {
            boolean$$3 = false;
        }
        questionCategory$$1 .premium = boolean$$3;
        int$$5 = parcel$$0 .readInt();
        if (int$$5 == 1) {
            boolean$$4 = true;
        } else {
            boolean$$4 = false;
        }
        questionCategory$$1 .purchased = boolean$$4;
        int$$6 = parcel$$0 .readInt();
        if (int$$6 == 1) {
            boolean$$5 = true;
        } else {
            boolean$$5 = false;
        }
        questionCategory$$1 .isEnabled = boolean$$5;
        questionCategory$$1 .name = parcel$$0 .readString();
        questionCategory$$1 .nameFatherCategory = parcel$$0 .readString();
        questionCategory$$1 .idFatherCategory = parcel$$0 .readString();
        return questionCategory$$1;
    }

    /**
     * Writes idUser first, then the list size, or -1 for a null list. Each element is preceded by
     * -1 for null, or by 1 followed by its fields. So [a, null] writes 2, then 1 and a's fields,
     * then -1.
     */
    private void writeCategoriesData(com.calbenor.model.WSCategories.CategoriesData categoriesData$$0, android.os.Parcel parcel$$0) {
        parcel$$0 .writeString(categoriesData$$0 .idUser);
        if (categoriesData$$0 .categories == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(categoriesData$$0 .categories.size());
            for (com.calbenor.model.QuestionCategory questionCategory$$0 : categoriesData$$0 .categories) {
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
     * Returns the wrapped object, either the one passed in or the one rebuilt by the Parcel
     * constructor; it may be null.
     */
    public com.calbenor.model.WSCategories getParcel() {
        return wSCategories$$0;
    }

    /**
     * Wraps an existing object for writing. Only the reference is stored, so any change made to
     * the object before writeToParcel runs is what gets written.
     */
    public WSCategories$$Parcelable(com.calbenor.model.WSCategories wSCategories$$2) {
        super();
        wSCategories$$0 = wSCategories$$2;
    }

    /**
     * The data field gets a -1/1 marker, and each string list gets its size or -1 followed by its
     * elements. error comes last as 1/0, matching the read order in readWSCategories.
     */
    private void writeWSCategories(com.calbenor.model.WSCategories wSCategories$$2, android.os.Parcel parcel$$0) {
        if (wSCategories$$2 .data == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            writeCategoriesData(wSCategories$$2 .data, parcel$$0);
        }
        if (wSCategories$$2 .localizedMessages == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(wSCategories$$2 .localizedMessages.size());
            for (java.lang.String string$$0 : wSCategories$$2 .localizedMessages) {
                parcel$$0 .writeString(string$$0);
            }
        }
        if (wSCategories$$2 .messages == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(wSCategories$$2 .messages.size());
            for (java.lang.String string$$1 : wSCategories$$2 .messages) {
                parcel$$0 .writeString(string$$1);
            }
        }
        parcel$$0 .writeInt(((wSCategories$$2 .error)?1 : 0));
    }

    /**
     * Reverses writeToParcel: it reads the presence marker and, unless that marker is -1, the
     * whole object graph. CREATOR.createFromParcel reaches this constructor.
     */
    public WSCategories$$Parcelable(android.os.Parcel parcel$$0) {
        super();
        int int$$0;
        int$$0 = parcel$$0 .readInt();
        if (int$$0 == -1) {
            wSCategories$$0 = null;
        } else {
            wSCategories$$0 = readWSCategories(parcel$$0);
        }
    }

    /**
     * Factory handed to the framework. newArray only allocates an array of nulls, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final class Creator$$62
        implements Parcelable.Creator<WSCategories$$Parcelable>
    {


        public WSCategories$$Parcelable[] newArray(int size) {
            return new WSCategories$$Parcelable[size] ;
        }

        public WSCategories$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new WSCategories$$Parcelable(parcel$$0);
        }

    }

}
