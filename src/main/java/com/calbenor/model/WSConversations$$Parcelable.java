/*
 * Flattens a WSConversations object into an Android Parcel and rebuilds it by walking down the
 * tree WSConversations, ConversationsData, Chat, Message, with one private writer and one private
 * reader for each level. writeToParcel and the Parcel constructor are the two entry points, and
 * the Android framework reaches the constructor through CREATOR. Each reader consumes values in
 * exactly the order its matching writer emits them. If one side of a pair changes without the
 * other, every later field is read from the wrong position. Nullable objects and lists are
 * prefixed with a marker int: -1 for null, otherwise 1 or the element count.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class WSConversations$$Parcelable implements Parcelable, ParcelWrapper<WSConversations>
{

    /**
     * Object being wrapped; it may be null, which writeToParcel encodes as a lone -1 and the
     * Parcel constructor turns back into null.
     */
    private WSConversations wSConversations;

    public WSConversations$$Parcelable(WSConversations wSConversations$$13)
    {
        wSConversations = wSConversations$$13;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // The leading int lets a null wrapper round-trip: -1 means nothing follows, and 1 means
        // the full object body follows.
        if (wSConversations == null)
        {
            parcel$$0.writeInt(-1);
        } else
        {
            parcel$$0.writeInt(1);
            writeWSConversations(wSConversations, parcel$$0, flags);
        }
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public WSConversations getParcel()
    {
        // Returns the wrapped instance itself: either the one given to the constructor or the one
        // rebuilt from a parcel.
        return wSConversations;
    }

    /**
     * Android looks up this static field by name to recreate instances from a parcel, so it must
     * keep this name and stay public static.
     */
    public static final Creator$$44 CREATOR = new Creator$$44();

    public static final class Creator$$44 implements Creator<WSConversations$$Parcelable>
    {
        @Override
        public WSConversations$$Parcelable createFromParcel(Parcel parcel$$1)
        {
            return new WSConversations$$Parcelable(parcel$$1);
        }

        @Override
        public WSConversations$$Parcelable[] newArray(int size)
        {
            // Only allocates the array; its slots stay null until the framework fills them.
            return new WSConversations$$Parcelable[size];
        }
    }

    public WSConversations$$Parcelable(Parcel parcel$$2)
    {
        // Mirrors writeToParcel: it reads the presence marker first and reads the object body only
        // when the marker is not -1.
        wSConversations = parcel$$2.readInt() == -1 ? null : readWSConversations(parcel$$2);
    }

    private WSConversations readWSConversations(Parcel parcel$$3)
    {
        WSConversations wSConversations$$7;
        wSConversations$$7 = new WSConversations();
        // data is read before the two string lists and the error flag because writeWSConversations
        // writes it first.
        wSConversations$$7.data = parcel$$3.readInt() == -1 ? null : readConversationsData(parcel$$3);
        int int$$2 = parcel$$3.readInt();
        ArrayList<String> arrayList$$6;
        // A negative count marks a null list, which is distinct from a count of 0 that gives an
        // empty list; for example, count 2 reads two strings, and -1 reads nothing.
        if (int$$2 < 0)
        {
            arrayList$$6 = null;
        } else
        {
            arrayList$$6 = new ArrayList<String>();
            for (int int$$1 = 0; int$$1 < int$$2; int$$1++)
            {
                arrayList$$6.add(parcel$$3.readString());
            }
        }
        wSConversations$$7.localizedMessages = arrayList$$6;
        int int$$4 = parcel$$3.readInt();
        ArrayList<String> arrayList$$7;
        if (int$$4 < 0)
        {
            arrayList$$7 = null;
        } else
        {
            arrayList$$7 = new ArrayList<String>();
            for (int int$$3 = 0; int$$3 < int$$4; int$$3++)
            {
                arrayList$$7.add(parcel$$3.readString());
            }
        }
        wSConversations$$7.messages = arrayList$$7;
        // Booleans travel as ints, and only 1 gives true, so the 0 the writer uses for false, or
        // any other value, reads as false.
        wSConversations$$7.error = parcel$$3.readInt() == 1;
        return wSConversations$$7;
    }

    private WSConversations.ConversationsData readConversationsData(Parcel parcel$$8)
    {
        WSConversations.ConversationsData conversationsData$$3;
        conversationsData$$3 = new WSConversations.ConversationsData();
        int int$$6 = parcel$$8.readInt();
        ArrayList<Chat> arrayList$$8;
        if (int$$6 < 0)
        {
            arrayList$$8 = null;
        } else
        {
            arrayList$$8 = new ArrayList<Chat>();
            for (int int$$5 = 0; int$$5 < int$$6; int$$5++)
            {
                // Each element carries its own marker, so null chats survive inside the list; for
                // example, markers 1 then -1 rebuild a two-element list whose second entry is
                // null.
                arrayList$$8.add(parcel$$8.readInt() == -1 ? null : readChat(parcel$$8));
            }
        }
        conversationsData$$3.chats = arrayList$$8;
        return conversationsData$$3;
    }

    private Chat readChat(Parcel parcel$$13)
    {
        Chat chat$$2;
        chat$$2 = new Chat();
        chat$$2.socketRoom = parcel$$13.readString();
        chat$$2.referenceImage = parcel$$13.readString();
        chat$$2.unreadCount = parcel$$13.readInt();
        int int$$10 = parcel$$13.readInt();
        ArrayList<Message> arrayList$$10;
        if (int$$10 < 0)
        {
            arrayList$$10 = null;
        } else
        {
            arrayList$$10 = new ArrayList<Message>();
            for (int int$$9 = 0; int$$9 < int$$10; int$$9++)
            {
                arrayList$$10.add(parcel$$13.readInt() == -1 ? null : readMessage(parcel$$13));
            }
        }
        chat$$2.messages = arrayList$$10;
        chat$$2.isFriend = parcel$$13.readInt() == 1;
        // Nullable long: a negative marker means null; otherwise the long that follows is boxed
        // into the field. The writer emits -1 or 1 before the value.
        chat$$2.referenceQi = parcel$$13.readInt() < 0 ? null : parcel$$13.readLong();
        chat$$2.type = parcel$$13.readString();
        // referenceId is written as a bare long with no marker, unlike referenceQi just above.
        chat$$2.referenceId = parcel$$13.readLong();
        chat$$2.referenceName = parcel$$13.readString();
        return chat$$2;
    }

    private Message readMessage(Parcel parcel$$18)
    {
        Message message$$1;
        message$$1 = new Message();
        message$$1.date = parcel$$18.readString();
        message$$1.userSender = parcel$$18.readInt() == 1;
        message$$1.messageText = parcel$$18.readString();
        message$$1.read = parcel$$18.readInt() == 1;
        message$$1.emoticonId = parcel$$18.readInt();
        // Uses the same marker scheme as referenceQi, while emoticonId before it is a plain int
        // with no null marker.
        message$$1.messageId = parcel$$18.readInt() < 0 ? null : parcel$$18.readLong();
        message$$1.emoticonImage = parcel$$18.readString();
        message$$1.messageHash = parcel$$18.readString();
        message$$1.emoticonDescription = parcel$$18.readString();
        return message$$1;
    }

    /**
     * Writes in the order readWSConversations expects: data marker and body, localizedMessages
     * count and strings, messages count and strings, then error as 0 or 1.
     */
    private void writeWSConversations(WSConversations wSConversations$$16, Parcel parcel$$19, int flags$$10)
    {
        if (wSConversations$$16.data == null)
        {
            parcel$$19.writeInt(-1);
        } else
        {
            parcel$$19.writeInt(1);
            writeConversationsData(wSConversations$$16.data, parcel$$19, flags$$10);
        }
        // The size goes first so the reader knows how many strings to pull; a null list writes -1
        // and no elements.
        if (wSConversations$$16.localizedMessages == null)
        {
            parcel$$19.writeInt(-1);
        } else
        {
            parcel$$19.writeInt(wSConversations$$16.localizedMessages.size());
            for (String string$$5 : wSConversations$$16.localizedMessages)
            {
                parcel$$19.writeString(string$$5);
            }
        }
        if (wSConversations$$16.messages == null)
        {
            parcel$$19.writeInt(-1);
        } else
        {
            parcel$$19.writeInt(wSConversations$$16.messages.size());
            for (String string$$6 : wSConversations$$16.messages)
            {
                parcel$$19.writeString(string$$6);
            }
        }
        parcel$$19.writeInt(wSConversations$$16.error ? 1 : 0);
    }

    private void writeConversationsData(WSConversations.ConversationsData conversationsData$$10, Parcel parcel$$20, int flags$$11)
    {
        if (conversationsData$$10.chats == null)
        {
            parcel$$20.writeInt(-1);
        } else
        {
            // Writes the element count, then for each chat either 1 followed by its fields or just
            // -1 for a null entry, matching readConversationsData.
            parcel$$20.writeInt(conversationsData$$10.chats.size());
            for (Chat chat$$5 : conversationsData$$10.chats)
            {
                if (chat$$5 == null)
                {
                    parcel$$20.writeInt(-1);
                } else
                {
                    parcel$$20.writeInt(1);
                    writeChat(chat$$5, parcel$$20, flags$$11);
                }
            }
        }
    }

    /**
     * The field order here is the contract with readChat, so inserting or reordering a write needs
     * the same change there.
     */
    private void writeChat(Chat chat$$8, Parcel parcel$$21, int flags$$12)
    {
        parcel$$21.writeString(chat$$8.socketRoom);
        parcel$$21.writeString(chat$$8.referenceImage);
        parcel$$21.writeInt(chat$$8.unreadCount);
        if (chat$$8.messages == null)
        {
            parcel$$21.writeInt(-1);
        } else
        {
            parcel$$21.writeInt(chat$$8.messages.size());
            // For example, a two-message list whose second entry is null emits 2, then 1 followed
            // by the first message's fields, then -1.
            for (Message message$$4 : chat$$8.messages)
            {
                if (message$$4 == null)
                {
                    parcel$$21.writeInt(-1);
                } else
                {
                    parcel$$21.writeInt(1);
                    writeMessage(message$$4, parcel$$21, flags$$12);
                }
            }
        }
        parcel$$21.writeInt(chat$$8.isFriend ? 1 : 0);
        // referenceQi is a nullable Long, so only the -1 marker is written for null; writeLong
        // would otherwise have to unbox a null.
        if (chat$$8.referenceQi == null)
        {
            parcel$$21.writeInt(-1);
        } else
        {
            parcel$$21.writeInt(1);
            parcel$$21.writeLong(chat$$8.referenceQi);
        }
        parcel$$21.writeString(chat$$8.type);
        parcel$$21.writeLong(chat$$8.referenceId);
        parcel$$21.writeString(chat$$8.referenceName);
    }

    /**
     * Emits the nine message fields in the order readMessage reads them; string fields may be null
     * because Parcel.writeString accepts null and readString returns it.
     */
    private void writeMessage(Message message$$2, Parcel parcel$$22, int flags$$13)
    {
        parcel$$22.writeString(message$$2.date);
        parcel$$22.writeInt(message$$2.userSender ? 1 : 0);
        parcel$$22.writeString(message$$2.messageText);
        parcel$$22.writeInt(message$$2.read ? 1 : 0);
        parcel$$22.writeInt(message$$2.emoticonId);
        if (message$$2.messageId == null)
        {
            parcel$$22.writeInt(-1);
        } else
        {
            parcel$$22.writeInt(1);
            parcel$$22.writeLong(message$$2.messageId);
        }
        parcel$$22.writeString(message$$2.emoticonImage);
        parcel$$22.writeString(message$$2.messageHash);
        parcel$$22.writeString(message$$2.emoticonDescription);
    }
}
