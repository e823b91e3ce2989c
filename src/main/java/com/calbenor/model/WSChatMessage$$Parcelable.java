/*
 * Serializes a WSChatMessage, with its nested ChatMessage and the inherited message lists and
 * error flag, into an Android Parcel and rebuilds it from one, for the Parceler library.
 * writeToParcel and the Parcel constructor each begin with a presence marker and then delegate to
 * paired write and read helpers. Those helpers must visit fields in exactly the same order with
 * the same encodings, because a Parcel is a flat stream with no field names. The wrapped object is
 * the only state: either constructor sets it, and getParcel returns it.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class WSChatMessage$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.WSChatMessage>
{

  /**
   * The wrapped message; when null, it is written as a single -1 marker.
   */
  private com.calbenor.model.WSChatMessage wsChatMessage$$0;

  /**
   * Android looks up this static field by the name CREATOR to rebuild instances when unparcelling.
   */
  public static final Creator$$31 CREATOR = new Creator$$31();

  /**
   * Reads the marker written by writeToParcel; only -1 yields a null message, and any other value
   * goes on into readWSChatMessage.
   */
  public WSChatMessage$$Parcelable(Parcel parcel$$4) {
    com.calbenor.model.WSChatMessage wsChatMessage$$1;
    if (parcel$$4.readInt() == -1) {
      wsChatMessage$$1 = null;
    } else {
      wsChatMessage$$1 = readWSChatMessage(parcel$$4);
    }
    wsChatMessage$$0 = wsChatMessage$$1;
  }

  /**
   * Keeps the given reference rather than a copy, so changes made to the message before writing
   * are included.
   */
  public WSChatMessage$$Parcelable(com.calbenor.model.WSChatMessage wsChatMessage$$3) {
    wsChatMessage$$0 = wsChatMessage$$3;
  }

  /**
   * Writes 1 followed by the message body, or only -1 when nothing is wrapped, so the reading
   * constructor knows whether a body follows.
   */
  @Override
  public void writeToParcel(Parcel parcel$$5, int flags) {
    if (wsChatMessage$$0 == null) {
      parcel$$5.writeInt(-1);
    } else {
      parcel$$5.writeInt(1);
      writeWSChatMessage(wsChatMessage$$0, parcel$$5, flags);
    }
  }

  /**
   * Rebuilds fields in write order: data marker and body, localizedMessages, messages, then error.
   * The ChatMessage that WSChatMessage creates by default is overwritten, so a data field written
   * as null comes back null.
   */
  private com.calbenor.model.WSChatMessage readWSChatMessage(Parcel parcel$$6) {
    java.util.ArrayList list$$1;
    java.util.ArrayList list$$2;
    int int$$2;
    com.calbenor.model.ChatMessage chatMessage$$0;
    com.calbenor.model.WSChatMessage wsChatMessage$$2 = new com.calbenor.model.WSChatMessage();
    if (parcel$$6.readInt() == -1) {
      chatMessage$$0 = null;
    } else {
      chatMessage$$0 = readChatMessage(parcel$$6);
    }
    wsChatMessage$$2.data = chatMessage$$0;
    // A negative count means the list was null. Example: a count of 2 reads two strings into a new
    // ArrayList, while a count of 0 gives an empty list rather than null.
    int int$$0 = parcel$$6.readInt();
    if (int$$0 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList();
      for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
        list$$1.add(parcel$$6.readString());
      }
    }
    wsChatMessage$$2.localizedMessages = list$$1;
    int$$2 = parcel$$6.readInt();
    if (int$$2 < 0) {
      list$$2 = null;
    } else {
      list$$2 = new java.util.ArrayList();
      for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
        list$$2.add(parcel$$6.readString());
      }
    }
    wsChatMessage$$2.messages = list$$2;
    // Only the value 1 restores true; any other int reads as false.
    wsChatMessage$$2.error = parcel$$6.readInt() == 1;
    return wsChatMessage$$2;
  }

  /**
   * Field order here must mirror writeChatMessage. Strings are read directly, booleans as 0 or 1,
   * and each nullable Long or Boolean is preceded by its own marker.
   */
  private com.calbenor.model.ChatMessage readChatMessage(Parcel parcel$$7) {
    java.lang.Long long$$4;
    java.lang.Long long$$6;
    java.lang.Long long$$8;
    com.calbenor.model.ChatMessage chatMessage$$1 = new com.calbenor.model.ChatMessage();
    chatMessage$$1.dateReceivedByServer = parcel$$7 . readString();
    chatMessage$$1.read = parcel$$7.readInt() == 1;
    // A negative marker means idDestiny was null and no long follows; otherwise the value follows
    // as a long.
    int int$$5 = parcel$$7.readInt();
    if (int$$5 < 0) {
      long$$4 = null;
    } else {
      long$$4 = parcel$$7.readLong();
    }
    chatMessage$$1.idDestiny = long$$4;
    int int$$6 = parcel$$7.readInt();
    if (int$$6 < 0) {
      long$$6 = null;
    } else {
      long$$6 = parcel$$7.readLong();
    }
    chatMessage$$1.idMessage = long$$6;
    chatMessage$$1.failedSend = parcel$$7.readInt() == 1;
    int int$$7 = parcel$$7.readInt();
    if (int$$7 < 0) {
      long$$8 = null;
    } else {
      long$$8 = parcel$$7.readLong();
    }
    chatMessage$$1.referenceQi = long$$8;
    chatMessage$$1.type = parcel$$7 . readString();
    chatMessage$$1.message = parcel$$7 . readString();
    chatMessage$$1.idUser = parcel$$7 . readString();
    chatMessage$$1.userSender = parcel$$7.readInt() == 1;
    chatMessage$$1.socketRoom = parcel$$7 . readString();
    chatMessage$$1.nameSender = parcel$$7 . readString();
    chatMessage$$1.referenceImage = parcel$$7 . readString();
    int int$$10 = parcel$$7.readInt();
    java.lang.Long long$$10;
    if (int$$10 < 0) {
      long$$10 = null;
    } else {
      long$$10 = parcel$$7.readLong();
    }
    chatMessage$$1.timeSend = long$$10;
    chatMessage$$1.isSelected = parcel$$7.readInt() == 1;
    chatMessage$$1.messageHash = parcel$$7 . readString();
    // isFriend is a nullable Boolean, so after a non-negative marker a second int holds the value,
    // with 1 meaning true.
    int int$$14 = parcel$$7.readInt();
    java.lang.Boolean boolean$$0;
    if (int$$14 < 0) {
      boolean$$0 = null;
    } else {
      boolean$$0 = parcel$$7.readInt() == 1;
    }
    chatMessage$$1.isFriend = boolean$$0;
    int int$$18 = parcel$$7.readInt();
    java.lang.Long long$$18;
    if (int$$18 < 0) {
      long$$18 = null;
    } else {
      long$$18 = parcel$$7.readLong();
    }
    chatMessage$$1.idSender = long$$18;
    chatMessage$$1.origin = parcel$$7 . readString();
    chatMessage$$1.jsonForceArray = parcel$$7 . readString();
    chatMessage$$1.language = parcel$$7 . readString();
    chatMessage$$1.version = parcel$$7 . readString();
    return chatMessage$$1;
  }

  /**
   * Counterpart of readWSChatMessage; each list is written as its size followed by its strings, or
   * as -1 when null. Example: messages ["a", "b"] becomes 2, "a", "b".
   */
  private void writeWSChatMessage(com.calbenor.model.WSChatMessage wsChatMessage$$4, Parcel parcel$$8, int flags) {
    if (wsChatMessage$$4.data == null) {
      parcel$$8.writeInt(-1);
    } else {
      parcel$$8.writeInt(1);
      writeChatMessage(wsChatMessage$$4.data, parcel$$8, flags);
    }
    if (wsChatMessage$$4.localizedMessages == null) {
      parcel$$8.writeInt(-1);
    } else {
      parcel$$8.writeInt(wsChatMessage$$4.localizedMessages.size());
      for (java.lang.String localizedMessage : wsChatMessage$$4.localizedMessages) {
        parcel$$8.writeString(localizedMessage);
      }
    }
    if (wsChatMessage$$4.messages == null) {
      parcel$$8.writeInt(-1);
    } else {
      parcel$$8.writeInt(wsChatMessage$$4.messages.size());
      for (java.lang.String messages : wsChatMessage$$4.messages) {
        parcel$$8.writeString(messages);
      }
    }
    parcel$$8.writeInt(wsChatMessage$$4.error ? 1 : 0);
  }

  /**
   * Writes fields in the exact order readChatMessage consumes them; adding, removing or reordering
   * a field here without the same change there shifts every later read.
   */
  private void writeChatMessage(com.calbenor.model.ChatMessage chatMessage$$3, Parcel parcel$$9, int flags) {
    parcel$$9.writeString(chatMessage$$3.dateReceivedByServer);
    parcel$$9.writeInt(chatMessage$$3.read ? 1 : 0);
    if (chatMessage$$3.idDestiny == null) {
      parcel$$9.writeInt(-1);
    } else {
      parcel$$9.writeInt(1);
      parcel$$9.writeLong(chatMessage$$3.idDestiny);
    }
    if (chatMessage$$3.idMessage == null) {
      parcel$$9.writeInt(-1);
    } else {
      parcel$$9.writeInt(1);
      parcel$$9.writeLong(chatMessage$$3.idMessage);
    }
    parcel$$9.writeInt(chatMessage$$3.failedSend ? 1 : 0);
    if (chatMessage$$3.referenceQi == null) {
      parcel$$9.writeInt(-1);
    } else {
      parcel$$9.writeInt(1);
      parcel$$9.writeLong(chatMessage$$3.referenceQi);
    }
    parcel$$9.writeString(chatMessage$$3.type);
    parcel$$9.writeString(chatMessage$$3.message);
    parcel$$9.writeString(chatMessage$$3.idUser);
    parcel$$9.writeInt(chatMessage$$3.userSender ? 1 : 0);
    parcel$$9.writeString(chatMessage$$3.socketRoom);
    parcel$$9.writeString(chatMessage$$3.nameSender);
    parcel$$9.writeString(chatMessage$$3.referenceImage);
    if (chatMessage$$3.timeSend == null) {
      parcel$$9.writeInt(-1);
    } else {
      parcel$$9.writeInt(1);
      parcel$$9.writeLong(chatMessage$$3.timeSend);
    }
    parcel$$9.writeInt(chatMessage$$3.isSelected ? 1 : 0);
    parcel$$9.writeString(chatMessage$$3.messageHash);
    // Three states take two ints: null writes -1, true writes 1 then 1, and false writes 1 then 0.
    if (chatMessage$$3.isFriend == null) {
      parcel$$9.writeInt(-1);
    } else {
      parcel$$9.writeInt(1);
      parcel$$9.writeInt(chatMessage$$3.isFriend ? 1 : 0);
    }
    if (chatMessage$$3.idSender == null) {
      parcel$$9.writeInt(-1);
    } else {
      parcel$$9.writeInt(1);
      parcel$$9.writeLong(chatMessage$$3.idSender);
    }
    parcel$$9.writeString(chatMessage$$3.origin);
    parcel$$9.writeString(chatMessage$$3.jsonForceArray);
    parcel$$9.writeString(chatMessage$$3.language);
    parcel$$9.writeString(chatMessage$$3.version);
  }

  /**
   * Zero signals that the parcel holds no file descriptors or other special objects.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the message as passed in or as rebuilt from a Parcel, which is null if a -1 marker was
   * read.
   */
  @Override
  public com.calbenor.model.WSChatMessage getParcel() {
    return wsChatMessage$$0;
  }

  /**
   * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
   * of the requested size.
   */
  public static final class Creator$$31 implements Parcelable.Creator<WSChatMessage$$Parcelable> {
    @Override
    public com.calbenor.model.WSChatMessage$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.calbenor.model.WSChatMessage$$Parcelable(parcel$$2);
    }

    @Override
    public com.calbenor.model.WSChatMessage$$Parcelable[] newArray(int size) {
      return new com.calbenor.model.WSChatMessage$$Parcelable[size];
    }
  }
}
