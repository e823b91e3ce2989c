/*
 * Wraps a Player so it can go through an Android Parcel under the Parceler ParcelWrapper contract.
 * writeToParcel emits a presence flag and then thirteen values taken from Player's getters. The
 * Parcel constructor checks the flag and, when it is set, feeds the same values in the same order
 * to a new Player's setters. CREATOR rebuilds wrappers for Android, and getParcel returns the
 * wrapped Player.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Player$$Parcelable implements Parcelable, ParcelWrapper<Player> {

    private Player player;

    public Player$$Parcelable(Parcel in) {
        // A -1 flag stands for a null Player; otherwise readPlayer consumes exactly what
        // writePlayer produced.
        player = in.readInt() == -1 ? null : readPlayer(in);
    }

    public Player$$Parcelable(Player player) {
        this.player = player;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (player == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writePlayer(player, dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Player getParcel() {
        return player;
    }

    private Player readPlayer(Parcel in) {
        Player player = new Player();

        // Twelve strings and one int are read here, and the sequence must stay in step with
        // writePlayer or values land in neighbouring fields. The defaults set by the no-argument
        // constructor are overwritten by whatever was parcelled.
        player.setImage(in.readString());
        player.setCountry(in.readString());
        player.setNeuros(in.readString());
        player.setFacebookRequestId(in.readString());
        player.setFacebookId(in.readString());
        player.setReference(in.readString());
        player.setSuggestionType(in.readString());
        player.setName(in.readString());
        player.setFriend(in.readString());
        // online is carried as an int: 1 reads back as true and anything else as false.
        player.setOnline(in.readInt() == 1);
        player.setQis(in.readString());
        player.setId(in.readString());
        player.setState(in.readString());

        return player;
    }

    private void writePlayer(Player player, Parcel dest, int flags) {
        dest.writeString(player.getImage());
        dest.writeString(player.getCountry());
        dest.writeString(player.getNeuros());
        dest.writeString(player.getFacebookRequestId());
        dest.writeString(player.getFacebookId());
        dest.writeString(player.getReference());
        dest.writeString(player.getSuggestionType());
        dest.writeString(player.getName());
        dest.writeString(player.getFriend());
        dest.writeInt(player.isOnline() ? 1 : 0);
        dest.writeString(player.getQis());
        dest.writeString(player.getId());
        dest.writeString(player.getState());
    }

    public static final Creator$$56 CREATOR = new Creator$$56();

    public static final class Creator$$56 implements Parcelable.Creator<Player$$Parcelable> {
        @Override
        public Player$$Parcelable createFromParcel(Parcel source) {
            return new Player$$Parcelable(source);
        }

        @Override
        public Player$$Parcelable[] newArray(int size) {
            return new Player$$Parcelable[size];
        }
    }
}
