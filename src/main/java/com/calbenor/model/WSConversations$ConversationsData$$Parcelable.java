/*
 * Flattens a standalone WSConversations.ConversationsData into an Android Parcel and rebuilds it,
 * using the same chat and message layout as the wrapper for the enclosing WSConversations.
 * writeToParcel writes a presence marker and then descends through writeConversationsData,
 * writeChat and writeMessage. The Parcel constructor, reached through CREATOR, runs the matching
 * read methods in the same order. Nullable lists, elements and longs are each preceded by a marker
 * int so that nulls round-trip.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSConversations$ConversationsData$$Parcelable implements Parcelable, ParcelWrapper<WSConversations.ConversationsData>
{

    /**
     * Wrapped value; null is encoded as a single -1 and restored as null.
     */
    private WSConversations.ConversationsData conversationsData;

    public WSConversations$ConversationsData$$Parcelable(WSConversations.ConversationsData conversationsData$$3)
    {
        conversationsData = conversationsData$$3;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        if (conversationsData == null)
        {
            // -1 means no body follows; 1 means the output of writeConversationsData follows.
            parcel$$0.writeInt(-1);
        } else
        {
            parcel$$0.writeInt(1);
            writeConversationsData(conversationsData, parcel$$0, flags);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public WSConversations.ConversationsData getParcel()
    {
        return conversationsData;
    }

    /**
     * Android needs this field to rebuild the wrapper from a parcel; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator$$45 CREATOR = new Creator$$45();

    public static final class Creator$$45 implements Creator<WSConversations$ConversationsData$$Parcelable>
    {
        @Override
        public WSConversations$ConversationsData$$Parcelable createFromParcel(Parcel parcel$$1)
        {
            return new WSConversations$ConversationsData$$Parcelable(parcel$$1);
        }

        @Override
        public WSConversations$ConversationsData$$Parcelable[] newArray(int size)
        {
            return new WSConversations$ConversationsData$$Parcelable[size];
        }
    }

    public WSConversations$ConversationsData$$Parcelable(Parcel parcel$$2)
    {
        // Consumes the marker written by writeToParcel before deciding whether to read a body.
        conversationsData = parcel$$2.readInt() == -1 ? null : readConversationsData(parcel$$2);
    }

    private WSConversations.ConversationsData readConversationsData(Parcel parcel$$7)
    {
        WSConversations.ConversationsData conversationsData$$8;
        conversationsData$$8 = new WSConversations.ConversationsData();
        int int$$6 = parcel$$7.readInt();
        ArrayList<Chat> arrayList$$8;
        // A negative count restores null rather than an empty list, while a count of 0 restores an
        // empty list.
        if (int$$6 < 0)
        {
            arrayList$$8 = null;
        } else
        {
            arrayList$$8 = new ArrayList<Chat>();
            for (int int$$5 = 0; int$$5 < int$$6; int$$5++)
            {
                // Per-element marker: -1 adds a null entry, and any other value reads a full chat.
                arrayList$$8.add(parcel$$7.readInt() == -1 ? null : readChat(parcel$$7));
            }
        }
        conversationsData$$8.chats = arrayList$$8;
        return conversationsData$$8;
    }

    private Chat readChat(Parcel parcel$$12)
    {
        Chat chat$$4;
        chat$$4 = new Chat();
        chat$$4.socketRoom = parcel$$12.readString();
        chat$$4.referenceImage = parcel$$12.readString();
        chat$$4.unreadCount = parcel$$12.readInt();
        int int$$10 = parcel$$12.readInt();
        ArrayList<Message> arrayList$$10;
        if (int$$10 < 0)
        {
            arrayList$$10 = null;
        } else
        {
            arrayList$$10 = new ArrayList<Message>();
            for (int int$$9 = 0; int$$9 < int$$10; int$$9++)
            {
                arrayList$$10.add(parcel$$12.readInt() == -1 ? null : readMessage(parcel$$12));
            }
        }
        chat$$4.messages = arrayList$$10;
        // isFriend is true only for the int 1.
        chat$$4.isFriend = parcel$$12.readInt() == 1;
        // A marker below zero leaves referenceQi null; otherwise the following long is boxed into
        // the field.
        chat$$4.referenceQi = parcel$$12.readInt() < 0 ? null : parcel$$12.readLong();
        chat$$4.type = parcel$$12.readString();
        chat$$4.referenceId = parcel$$12.readLong();
        chat$$4.referenceName = parcel$$12.readString();
        return chat$$4;
    }

    private Message readMessage(Parcel parcel$$17)
    {
        Message message$$1;
        message$$1 = new Message();
        message$$1.date = parcel$$17.readString();
        message$$1.userSender = parcel$$17.readInt() == 1;
        message$$1.messageText = parcel$$17.readString();
        message$$1.read = parcel$$17.readInt() == 1;
        message$$1.emoticonId = parcel$$17.readInt();
        // emoticonId above is a plain int, but messageId carries a marker because it is a nullable
        // Long.
        message$$1.messageId = parcel$$17.readInt() < 0 ? null : parcel$$17.readLong();
        message$$1.emoticonImage = parcel$$17.readString();
        message$$1.messageHash = parcel$$17.readString();
        message$$1.emoticonDescription = parcel$$17.readString();
        return message$$1;
    }

    /**
     * Mirror of readConversationsData; for example, chats [a, null] writes 2, then 1 and a's
     * fields, then -1.
     */
    private void writeConversationsData(WSConversations.ConversationsData conversationsData$$4, Parcel parcel$$18, int flags$$5)
    {
        if (conversationsData$$4.chats == null)
        {
            parcel$$18.writeInt(-1);
        } else
        {
            parcel$$18.writeInt(conversationsData$$4.chats.size());
            for (Chat chat$$1 : conversationsData$$4.chats)
            {
                if (chat$$1 == null)
                {
                    parcel$$18.writeInt(-1);
                } else
                {
                    parcel$$18.writeInt(1);
                    writeChat(chat$$1, parcel$$18, flags$$5);
                }
            }
        }
    }

    /**
     * Must keep the field order of readChat: socketRoom, referenceImage, unreadCount, messages,
     * isFriend, referenceQi, type, referenceId, referenceName.
     */
    private void writeChat(Chat chat$$4, Parcel parcel$$19, int flags$$6)
    {
        parcel$$19.writeString(chat$$4.socketRoom);
        parcel$$19.writeString(chat$$4.referenceImage);
        parcel$$19.writeInt(chat$$4.unreadCount);
        if (chat$$4.messages == null)
        {
            parcel$$19.writeInt(-1);
        } else
        {
            parcel$$19.writeInt(chat$$4.messages.size());
            for (Message message$$4 : chat$$4.messages)
            {
                if (message$$4 == null)
                {
                    parcel$$19.writeInt(-1);
                } else
                {
                    parcel$$19.writeInt(1);
                    writeMessage(message$$4, parcel$$19, flags$$6);
                }
            }
        }
        parcel$$19.writeInt(chat$$4.isFriend ? 1 : 0);
        // Writing only -1 for null keeps writeLong from having to unbox a null Long.
        if (chat$$4.referenceQi == null)
        {
            parcel$$19.writeInt(-1);
        } else
        {
            parcel$$19.writeInt(1);
            parcel$$19.writeLong(chat$$4.referenceQi);
        }
        parcel$$19.writeString(chat$$4.type);
        parcel$$19.writeLong(chat$$4.referenceId);
        parcel$$19.writeString(chat$$4.referenceName);
    }

    /**
     * Writes message fields in readMessage's order, with booleans as 1 or 0 and messageId behind a
     * marker.
     */
    private void writeMessage(Message message$$2, Parcel parcel$$20, int flags$$7)
    {
        parcel$$20.writeString(message$$2.date);
        parcel$$20.writeInt(message$$2.userSender ? 1 : 0);
        parcel$$20.writeString(message$$2.messageText);
        parcel$$20.writeInt(message$$2.read ? 1 : 0);
        parcel$$20.writeInt(message$$2.emoticonId);
        if (message$$2.messageId == null)
        {
            parcel$$20.writeInt(-1);
        } else
        {
            parcel$$20.writeInt(1);
            parcel$$20.writeLong(message$$2.messageId);
        }
        parcel$$20.writeString(message$$2.emoticonImage);
        parcel$$20.writeString(message$$2.messageHash);
        parcel$$20.writeString(message$$2.emoticonDescription);
    }
}
