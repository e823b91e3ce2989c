/*
 * Wraps a single WSRanking.DataRanking for Parcel transport, using the same -1 or 1 presence
 * markers and the same size-prefixed lists as the WSRanking wrapper. writeToParcel goes through
 * writeDataRanking and writeUserRanking, and CREATOR rebuilds the object through the Parcel
 * constructor, readDataRanking and readUserRanking. These read and write methods repeat the layout
 * coded in WSRanking$$Parcelable, so a change to DataRanking or UserRanking fields has to be
 * applied to both classes.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSRanking$DataRanking$$Parcelable implements Parcelable, ParcelWrapper<WSRanking.DataRanking> {
    private WSRanking.DataRanking dataRanking;

    public WSRanking$DataRanking$$Parcelable(WSRanking.DataRanking dataRanking) {
        this.dataRanking = dataRanking;
    }

    /**
     * A leading -1 gives a null wrapped object, and any other value is followed by the DataRanking
     * fields.
     */
    public WSRanking$DataRanking$$Parcelable(Parcel in) {
        this.dataRanking = (in.readInt() == -1) ? null : readDataRanking(in);
    }


    public int describeContents() {
        return 0;

    }

    public void writeToParcel(Parcel out, int flags) {
        if (this.dataRanking == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeDataRanking(this.dataRanking, out, flags);
        }

    }

    /**
     * total is read first with no marker because it is a primitive int, while me and each ranking
     * entry are preceded by -1 or 1.
     */
    private WSRanking.DataRanking readDataRanking(Parcel in) {
        WSRanking.DataRanking res = new WSRanking.DataRanking();
        res.total = in.readInt();
        res.me = (in.readInt() == -1) ? null : readUserRanking(in);
        int rankingsize = in.readInt();
        ArrayList<UserRanking> ranking;
        // A negative size means a null list was written, and zero gives an empty list.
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
     * Reads seven values in the order writeUserRanking writes them: score and position are ints,
     * and the others are strings that can come back as null.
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
            // The size goes first so the reader knows how many marker-and-entry groups follow; for
            // example, one present entry writes 1, 1, and then seven fields.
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

    @Override
    public WSRanking.DataRanking getParcel() {
        return this.dataRanking;
    }

    /**
     * Android uses this static CREATOR to rebuild wrappers through the Parcel constructor.
     */
    public static final Creator$$66 CREATOR = new Creator$$66();

    public static final class Creator$$66 implements android.os.Parcelable.Creator<WSRanking$DataRanking$$Parcelable> {
        public WSRanking$DataRanking$$Parcelable createFromParcel(Parcel source) {
            return new WSRanking$DataRanking$$Parcelable(source);
        }

        public WSRanking$DataRanking$$Parcelable[] newArray(int size) {
            return new WSRanking$DataRanking$$Parcelable[size];
        }
    }
}
