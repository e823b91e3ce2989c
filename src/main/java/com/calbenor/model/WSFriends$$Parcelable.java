/*
 * Copies a WSFriends object, with its FriendsData and every Friend inside it, into and out of an
 * Android Parcel. writeToParcel is the write path, and the Parcel constructor, reached through
 * CREATOR, is the read path. Both walk the object tree in one fixed order, so each private reader
 * must consume exactly the values its matching writer produced, and any field added, removed or
 * reordered on one side must be mirrored on the other. A null object or list is marked with -1, a
 * present object with 1 and a list with its size, and booleans travel as the ints 1 or 0.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;

public class WSFriends$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSFriends>
{

    /**
     * Wraps an existing object for writing; a null argument is allowed and is written as the
     * single -1 marker.
     */
    public WSFriends$$Parcelable(com.calbenor.model.WSFriends wsfriends)
    {
        wsFriends = wsfriends;
    }

    /**
     * Writes a presence marker first so the Parcel constructor can tell a null wrapped object from
     * a present one before reading any body; the flags value i is passed down unchanged.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        if(wsFriends == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_calbenor_model_WSFriends(wsFriends, parcel, i);
        }
    }

    /**
     * Reports no special contents, such as file descriptors, in what this wrapper writes.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped object; when it was rebuilt from a Parcel whose first int was -1, this
     * is null.
     */
    public com.calbenor.model.WSFriends getParcel()
    {
        return wsFriends;
    }

    /**
     * Reads in the order writecom_calbenor_model_WSFriends wrote: data marker and FriendsData,
     * localizedMessages, messages, then error. These last three fields are not declared in
     * WSFriends, so they are inherited from WsError. A data marker of any value other than -1
     * counts as present.
     */
    private com.calbenor.model.WSFriends readcom_calbenor_model_WSFriends(Parcel parcel)
    {
        com.calbenor.model.WSFriends wsfriends = new com.calbenor.model.WSFriends();
        com.calbenor.model.WSFriends.FriendsData friendsdata;
        int i;
        ArrayList arraylist;
        ArrayList arraylist1;
        boolean flag;
        if(parcel.readInt() == -1)
            friendsdata = null;
        else
            friendsdata = readcom_calbenor_model_WSFriends$FriendsData(parcel);
        wsfriends.data = friendsdata;
        // A negative count restores the list as null, and 0 gives an empty list, so null and empty
        // lists stay distinct after the round trip.
        i = parcel.readInt();
        if(i < 0)
        {
            arraylist = null;
        } else
        {
            arraylist = new ArrayList();
            for(int j = 0; j < i; j++)
                arraylist.add(parcel.readString());

        }
        wsfriends.localizedMessages = arraylist;
        i = parcel.readInt();
        if(i < 0)
        {
            arraylist1 = null;
        } else
        {
            arraylist1 = new ArrayList();
            for(int k = 0; k < i; k++)
                arraylist1.add(parcel.readString());

        }
        wsfriends.messages = arraylist1;
        // Only 1 reads as true; the writer emits 1 or 0.
        if(parcel.readInt() == 1)
            flag = true;
        else
            flag = false;
        wsfriends.error = flag;
        return wsfriends;
    }

    /**
     * Mirrors writecom_calbenor_model_WSFriends$FriendsData and reads friendsPendent,
     * friendsRequest, friends, then countRecords. Example: the ints -1, 0, 1, 1, one Friend's
     * fields, then 5 give friendsPendent null, friendsRequest empty, friends holding one Friend
     * and countRecords 5.
     */
    private com.calbenor.model.WSFriends.FriendsData readcom_calbenor_model_WSFriends$FriendsData(Parcel parcel)
    {
        com.calbenor.model.WSFriends.FriendsData friendsdata = new com.calbenor.model.WSFriends.FriendsData();
        int i = parcel.readInt();
        List obj;
        int j;
        com.calbenor.model.Friend obj1;
        int k;
        List obj2;
        int l;
        if(i < 0)
        {
            obj = null;
        } else
        {
            obj = new ArrayList();
            for(j = 0; j < i; j++)
            {
                // Each element carries its own marker, so a null entry inside a list is restored
                // at its original position.
                if(parcel.readInt() == -1)
                    obj1 = null;
                else
                    obj1 = readcom_calbenor_model_Friend(parcel);
                // j always equals the list's current size here, so add(j, …) appends in stream
                // order.
                obj.add(j, obj1);
            }

        }
        friendsdata.friendsPendent = obj;
        k = parcel.readInt();
        if(k < 0)
        {
            obj2 = null;
        } else
        {
            obj2 = new ArrayList();
            for(l = 0; l < k; l++)
            {
                com.calbenor.model.Friend obj3;
                if(parcel.readInt() == -1)
                    obj3 = null;
                else
                    obj3 = readcom_calbenor_model_Friend(parcel);
                obj2.add(l, obj3);
            }

        }
        friendsdata.friendsRequest = obj2;
        int i1 = parcel.readInt();
        List obj4;
        if(i1 < 0)
        {
            obj4 = null;
        } else
        {
            obj4 = new ArrayList();
            for(int j1 = 0; j1 < i1; j1++)
            {
                com.calbenor.model.Friend obj5;
                if(parcel.readInt() == -1)
                    obj5 = null;
                else
                    obj5 = readcom_calbenor_model_Friend(parcel);
                obj4.add(j1, obj5);
            }

        }
        friendsdata.friends = obj4;
        friendsdata.countRecords = parcel.readInt();
        return friendsdata;
    }

    /**
     * Reads twelve values: three strings, statusFriend as an int, four strings, online as an int,
     * two strings, then type as an int. The order must match writecom_calbenor_model_Friend
     * exactly, or every later field receives another field's value.
     */
    private com.calbenor.model.Friend readcom_calbenor_model_Friend(Parcel parcel)
    {
        com.calbenor.model.Friend friend = new com.calbenor.model.Friend();
        friend.reference = parcel.readString();
        friend.suggestionType = parcel.readString();
        friend.facebookRequestId = parcel.readString();
        boolean flag;
        boolean flag1;
        if(parcel.readInt() == 1)
            flag = true;
        else
            flag = false;
        friend.statusFriend = flag;
        friend.friendshipStatus = parcel.readString();
        friend.facebookId = parcel.readString();
        friend.name = parcel.readString();
        friend.photo = parcel.readString();
        if(parcel.readInt() == 1)
            flag1 = true;
        else
            flag1 = false;
        friend.online = flag1;
        friend.qis = parcel.readString();
        friend.id = parcel.readString();
        friend.type = parcel.readInt();
        return friend;
    }

    /**
     * Writes the body that follows the outer marker: a data marker plus FriendsData, then each
     * string list as its size followed by its strings, then error as 1 or 0. A null list writes
     * only -1 and no entries.
     */
    private void writecom_calbenor_model_WSFriends(com.calbenor.model.WSFriends wsfriends, Parcel parcel, int i)
    {
        List list;
        List list1;
        byte byte0;
        if(wsfriends.data == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_calbenor_model_WSFriends$FriendsData(wsfriends.data, parcel, i);
        }
        list = wsfriends.localizedMessages;
        if(list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(list.size());
            String s1;
            // Each string is written in the loop's update clause, after the body has fetched it,
            // so strings go out in iteration order.
            for(Iterator iterator2 = list.iterator(); iterator2.hasNext(); parcel.writeString(s1))
                s1 = (String)iterator2.next();

        }
        list1 = wsfriends.messages;
        if(list1 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(list1.size());
            String s2;
            for(Iterator iterator1 = list1.iterator(); iterator1.hasNext(); parcel.writeString(s2))
                s2 = (String)iterator1.next();

        }
        // Encodes the boolean as 1 or 0, because the reader treats only 1 as true.
        if(wsfriends.error)
            byte0 = 1;
        else
            byte0 = 0;
        parcel.writeInt(byte0);
    }

    /**
     * Writes the three Friend lists, each as its size or -1, and then each element as 1 followed
     * by its fields, or as -1 for a null entry. countRecords goes last because the reader takes it
     * last.
     */
    private void writecom_calbenor_model_WSFriends$FriendsData(com.calbenor.model.WSFriends.FriendsData friendsdata, Parcel parcel, int i)
    {
        List list;
        List list1;
        if(friendsdata.friendsPendent == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(friendsdata.friendsPendent.size());
            for(Iterator iterator2 = friendsdata.friendsPendent.iterator(); iterator2.hasNext();)
            {
                com.calbenor.model.Friend friend5 = (com.calbenor.model.Friend)iterator2.next();
                if(friend5 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writecom_calbenor_model_Friend(friend5, parcel, i);
                }
            }

        }
        list = friendsdata.friendsRequest;
        if(list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(list.size());
            for(Iterator iterator1 = list.iterator(); iterator1.hasNext();)
            {
                com.calbenor.model.Friend friend4 = (com.calbenor.model.Friend)iterator1.next();
                if(friend4 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writecom_calbenor_model_Friend(friend4, parcel, i);
                }
            }

        }
        list1 = friendsdata.friends;
        if(list1 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(list1.size());
            for(Iterator iterator = list1.iterator(); iterator.hasNext();)
            {
                com.calbenor.model.Friend friend3 = (com.calbenor.model.Friend)iterator.next();
                if(friend3 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writecom_calbenor_model_Friend(friend3, parcel, i);
                }
            }

        }
        parcel.writeInt(friendsdata.countRecords);
    }

    /**
     * Writes the twelve values that readcom_calbenor_model_Friend reads back. friend must be
     * non-null; every caller checks for null first and writes -1 instead.
     */
    private void writecom_calbenor_model_Friend(com.calbenor.model.Friend friend, Parcel parcel, int i)
    {
        parcel.writeString(friend.reference);
        parcel.writeString(friend.suggestionType);
        parcel.writeString(friend.facebookRequestId);
        int j;
        int k;
        if(friend.statusFriend)
            j = 1;
        else
            j = 0;
        parcel.writeInt(j);
        parcel.writeString(friend.friendshipStatus);
        parcel.writeString(friend.facebookId);
        parcel.writeString(friend.name);
        parcel.writeString(friend.photo);
        if(friend.online)
            k = 1;
        else
            k = 0;
        parcel.writeInt(k);
        parcel.writeString(friend.qis);
        parcel.writeString(friend.id);
        parcel.writeInt(friend.type);
    }

    /**
     * Android requires this public static CREATOR field to rebuild a Parcelable; it delegates to
     * the Parcel constructor.
     */
    public static final Creator$$46 CREATOR = new Creator$$46();
    /**
     * The wrapped object; null is a legal state and is written as -1.
     */
    private com.calbenor.model.WSFriends wsFriends;


    public static final class Creator$$46
        implements android.os.Parcelable.Creator<WSFriends$$Parcelable>
    {

        public WSFriends$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WSFriends$$Parcelable(parcel);
        }

        /**
         * Allocates an array of length i whose entries are all null, as the Creator contract
         * requires.
         */
        public WSFriends$$Parcelable[] newArray(int i)
        {
            return new WSFriends$$Parcelable[i];
        }

    }


    /**
     * Read path: consumes the outer marker written by writeToParcel and leaves wsFriends null when
     * that marker is -1. The Parcel must be positioned where writeToParcel began writing.
     */
    public WSFriends$$Parcelable(Parcel parcel)
    {
        com.calbenor.model.WSFriends wsfriends;
        if(parcel.readInt() == -1)
            wsfriends = null;
        else
            wsfriends = readcom_calbenor_model_WSFriends(parcel);
        wsFriends = wsfriends;
    }
}
