/*
 * Does for a standalone FriendsData what the WSFriends wrapper does for the whole object.
 * writeToParcel emits a presence marker and then the three Friend lists and countRecords, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. The private
 * helpers repeat the FriendsData and Friend layout used in the WSFriends wrapper, so a change to
 * that layout must be made in both copies. Lists are written as a size or -1, each element as a 1
 * or -1 marker, and booleans as 1 or 0.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;

public class WSFriends$FriendsData$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSFriends.FriendsData>
{

    /**
     * Wraps an object for writing; a null argument is allowed and is written as -1.
     */
    public WSFriends$FriendsData$$Parcelable(com.calbenor.model.WSFriends.FriendsData friendsdata)
    {
        friendsData = friendsdata;
    }

    /**
     * Writes 1 or -1 before the body so the Parcel constructor knows whether any FriendsData
     * values follow.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        if(friendsData == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_calbenor_model_WSFriends$FriendsData(friendsData, parcel, i);
        }
    }

    /**
     * Reports no special contents, such as file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * After reading, this is null when the stream started with -1.
     */
    public com.calbenor.model.WSFriends.FriendsData getParcel()
    {
        return friendsData;
    }

    /**
     * Reads friendsPendent, friendsRequest and friends, then countRecords. Any negative count
     * gives a null list, and 0 gives an empty one. Example: -1, then 2, 1, one Friend's fields,
     * -1, then 0, then 3 give friendsPendent null, friendsRequest holding a Friend and a null
     * entry, friends empty and countRecords 3.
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
                // Any element marker other than -1 counts as present, so the Friend's twelve
                // values must follow it in the stream.
                if(parcel.readInt() == -1)
                    obj1 = null;
                else
                    obj1 = readcom_calbenor_model_Friend(parcel);
                // j equals the current list size, so this insert appends in stream order.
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
     * Must consume fields in the same order as writecom_calbenor_model_Friend writes them. Booleans
     * read as true only for 1.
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
     * Writes each list as its size and then each element as 1 plus its fields, or as -1 for a null
     * entry; a null list writes only -1. countRecords must stay last, where the reader expects it.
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
     * Writes the twelve values in the order readcom_calbenor_model_Friend expects, with both
     * booleans as 1 or 0 and type as a raw int. friend must not be null; every caller checks for
     * null first.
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
     * Android requires this public static CREATOR field to rebuild the wrapper; it delegates to
     * the Parcel constructor.
     */
    public static final Creator$$47 CREATOR = new Creator$$47();
    /**
     * The wrapped FriendsData; it may be null.
     */
    private com.calbenor.model.WSFriends.FriendsData friendsData;


    public static final class Creator$$47
        implements android.os.Parcelable.Creator<WSFriends$FriendsData$$Parcelable>
    {

        public WSFriends$FriendsData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WSFriends$FriendsData$$Parcelable(parcel);
        }

        /**
         * Returns an array of length i whose entries are all null.
         */
        public WSFriends$FriendsData$$Parcelable[] newArray(int i)
        {
            return new WSFriends$FriendsData$$Parcelable[i];
        }

    }


    /**
     * Consumes the leading marker, leaving friendsData null when it is -1; otherwise the body is
     * read right away from the same Parcel.
     */
    public WSFriends$FriendsData$$Parcelable(Parcel parcel)
    {
        com.calbenor.model.WSFriends.FriendsData friendsdata;
        if(parcel.readInt() == -1)
            friendsdata = null;
        else
            friendsdata = readcom_calbenor_model_WSFriends$FriendsData(parcel);
        friendsData = friendsdata;
    }
}
