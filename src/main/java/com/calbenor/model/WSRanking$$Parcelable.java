/*
 * Turns a WSRanking into a flat sequence of Parcel values and back, so it can be passed between
 * Android components. writeToParcel walks the object top-down through writeWSRanking,
 * writeDataRanking and writeUserRanking, and CREATOR rebuilds it through the Parcel constructor
 * and the matching read methods. Each read method must consume values in exactly the order its
 * write counterpart produced them, because the Parcel carries no field names. A nullable object is
 * preceded by a marker int, -1 for null or 1 for present, and a list by its size, or -1 when the
 * list is null.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSRanking$$Parcelable implements Parcelable, ParcelWrapper<WSRanking> {
    /**
     * Wrapped value, which may be null; a null is written as a lone -1.
     */
    private WSRanking wsRanking;

    public WSRanking$$Parcelable(WSRanking wsRanking) {
        this.wsRanking = wsRanking;
    }

    /**
     * The presence marker is read first, and a -1 yields a null wrapped object without reading any
     * further values, matching what writeToParcel emits for null.
     */
    public WSRanking$$Parcelable(Parcel in) {
        this.wsRanking = (in.readInt() == -1) ? null : readWSRanking(in);
    }


    public int describeContents() {
        return 0;

    }

    public void writeToParcel(Parcel out, int flags) {
        if (this.wsRanking == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeWSRanking(this.wsRanking, out, flags);
        }

    }

    /**
     * Reads data, localizedMessages, messages and then error, in the same order as writeWSRanking.
     * A negative size restores a null list, while a size of 0 gives an empty ArrayList, so null
     * and empty remain distinct after the round trip.
     */
    private WSRanking readWSRanking(Parcel in) {
        WSRanking res = new WSRanking();
        res.data = (in.readInt() == -1) ? null : readDataRanking(in);
        int localizedMessagessize = in.readInt();
        ArrayList<String> localizedMessages;
        if (localizedMessagessize < 0) {
            localizedMessages = null;
        } else {
            localizedMessages = new ArrayList<String>();
            for (int i = 0; i < localizedMessagessize; i++) {
                localizedMessages.add(in.readString());
            }
        }
        res.localizedMessages = localizedMessages;
        int messagessize = in.readInt();
        ArrayList<String> messages;
        if (messagessize < 0) {
            messages = null;
        } else {
            messages = new ArrayList<String>();
            for (int i = 0; i < messagessize; i++) {
                messages.add(in.readString());
            }
        }
        res.messages = messages;
        // error is stored as 1 or 0, and any value other than 1 reads back as false.
        res.error = (in.readInt() == 1);
        return res;

    }

    /**
     * Reads total, the optional me entry, and then the ranking list, where each element has its
     * own presence marker so null entries are kept in place.
     */
    private WSRanking.DataRanking readDataRanking(Parcel in) {
        WSRanking.DataRanking res = new WSRanking.DataRanking();
        res.total = in.readInt();
        res.me = (in.readInt() == -1) ? null : readUserRanking(in);
        int rankingsize = in.readInt();
        ArrayList<UserRanking> ranking;
        if (rankingsize < 0) {
            ranking = null;
        } else {
            ranking = new ArrayList<UserRanking>();
            for (int i = 0; i < rankingsize; i++) {
                ranking.add(((in.readInt() == -1) ? null : readUserRanking(in)));
            }
        }
        res.ranking = ranking;
        return res;
    }

    /**
     * The field order must match writeUserRanking exactly, because swapping two reads would shift
     * every later value.
     */
    private UserRanking readUserRanking(Parcel in) {
        UserRanking res = new UserRanking();
        res.idUser = in.readString();
        res.country = in.readString();
        res.image = in.readString();
        res.score = in.readInt();
        res.name = in.readString();
        res.state = in.readString();
        res.position = in.readInt();
        return res;

    }


    private void writeWSRanking(WSRanking object, Parcel out, int flags) {
        if (object.data == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeDataRanking(object.data, out, flags);
        }
        if (object.localizedMessages == null) {
            out.writeInt(-1);
        } else {
            // For three messages this writes 3 followed by three strings, and the reader uses the
            // count to know how many strings to take.
            out.writeInt(object.localizedMessages.size());
            for (String item : object.localizedMessages) {
                out.writeString(item);
            }
        }
        if (object.messages == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(object.messages.size());
            for (String item : object.messages) {
                out.writeString(item);
            }
        }
        out.writeInt((object.error) ? 1 : 0);

    }

    private void writeDataRanking(WSRanking.DataRanking object, Parcel out, int flags) {
        out.writeInt(object.total);
        if (object.me == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeUserRanking(object.me, out, flags);
        }
        if (object.ranking == null) {
            out.writeInt(-1);
        } else {
            // Example: a ranking of two entries whose second entry is null writes 2, then 1
            // followed by the seven user fields, then -1.
            out.writeInt(object.ranking.size());
            for (UserRanking item : object.ranking) {
                if (item == null) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(1);
                    writeUserRanking(item, out, flags);
                }
            }
        }

    }

    private void writeUserRanking(UserRanking object, Parcel out, int flags) {
        out.writeString(object.idUser);
        out.writeString(object.country);
        out.writeString(object.image);
        out.writeInt(object.score);
        out.writeString(object.name);
        out.writeString(object.state);
        out.writeInt(object.position);

    }

    /**
     * Returns the object given to the constructor or rebuilt from the parcel, which can be null.
     */
    @Override
    public WSRanking getParcel() {
        return this.wsRanking;
    }

    /**
     * Android looks up this static CREATOR field to rebuild wrappers from a Parcel.
     */
    public static final Creator$$65 CREATOR = new Creator$$65();

    public static final class Creator$$65 implements android.os.Parcelable.Creator<WSRanking$$Parcelable> {
        public WSRanking$$Parcelable createFromParcel(Parcel source) {
            return new WSRanking$$Parcelable(source);
        }

        public WSRanking$$Parcelable[] newArray(int size) {
            return new WSRanking$$Parcelable[size];
        }
    }
}
