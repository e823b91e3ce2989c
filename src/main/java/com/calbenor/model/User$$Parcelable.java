/*
 * Moves a User through an Android Parcel and back. writeUser and readUser walk the same fixed
 * sequence: strings as they are, ints with writeInt, booleans as 1 or 0, then the nested
 * CategoriesInfo and the SpecialCategory list. Nothing in the Parcel names the values, so a field
 * added to User has to be added to both methods at the same position, or every later value is read
 * into the wrong field. The static shared user is not part of the layout.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout: a presence int, then every field of User in declaration order; categoriesInfo
 * and each special category are written by their own wrappers, each with its presence int.
 */
public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {

    /**
     * The wrapped user; a null user crosses as the -1 marker alone.
     */
    private User user$$0;
    /**
     * Public static CREATOR is the field Android looks up to rebuild this wrapper from a Parcel.
     */
    public static final Creator$$61 CREATOR = new Creator$$61();

    public User$$Parcelable(Parcel parcel$$0) {
        // A leading -1 marks a null User; any other value means the fields follow.
        user$$0 = parcel$$0.readInt() == -1 ? null : readUser(parcel$$0);
    }

    public User$$Parcelable(User user$$1) {
        user$$0 = user$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        if (user$$0 == null) {
            parcel$$1.writeInt(-1);
        } else {
            // Only -1 is special to the reader; 1 signals that writeUser's fields follow.
            parcel$$1.writeInt(1);
            writeUser(user$$0, parcel$$1, flags);
        }
    }

    /**
     * Fills a new User field by field from the Parcel's current position, which must sit just
     * after the presence int.
     */
    private User readUser(Parcel parcel$$2) {
        // new User() applies field defaults such as "0" and "-", but every field is then
        // overwritten from the Parcel. A null that was written comes back null, not as the
        // default.
        User user$$2 = new User();
        user$$2.id = parcel$$2.readString();
        user$$2.firstName = parcel$$2.readString();
        user$$2.lastName = parcel$$2.readString();
        user$$2.email = parcel$$2.readString();
        user$$2.password = parcel$$2.readString();
        user$$2.gender = parcel$$2.readString();
        user$$2.birthDate = parcel$$2.readString();
        user$$2.country = parcel$$2.readString();
        user$$2.state = parcel$$2.readString();
        user$$2.city = parcel$$2.readString();
        user$$2.language = parcel$$2.readString();
        user$$2.image = parcel$$2.readString();
        // Booleans were written as 1 or 0; only 1 reads as true.
        user$$2.premium = parcel$$2.readInt() == 1;
        user$$2.premiumOrigin = parcel$$2.readString();
        user$$2.lastPremiumExpiringDate = parcel$$2.readString();
        // qiCredit, neuros and answerCount are ints on both sides, read with readInt to match the
        // writeInt calls in writeUser.
        user$$2.qiCredit = parcel$$2.readInt();
        user$$2.qiScore = parcel$$2.readString();
        user$$2.neuros = parcel$$2.readInt();
        user$$2.ranking = parcel$$2.readString();
        user$$2.answered = parcel$$2.readString();
        user$$2.right = parcel$$2.readString();
        user$$2.wrong = parcel$$2.readString();
        user$$2.sent = parcel$$2.readString();
        user$$2.prizes = parcel$$2.readString();
        user$$2.favoriteCategory = parcel$$2.readString();
        user$$2.multiplayerWins = parcel$$2.readString();
        user$$2.multiplayerLoss = parcel$$2.readString();
        user$$2.friends = parcel$$2.readString();
        user$$2.friendStatus = parcel$$2.readString();
        user$$2.enableNews = parcel$$2.readInt() == 1;
        user$$2.enableNotifications = parcel$$2.readInt() == 1;
        user$$2.enablePush = parcel$$2.readInt() == 1;
        user$$2.enableSfx = parcel$$2.readInt() == 1;
        user$$2.hasPassword = parcel$$2.readInt() == 1;
        user$$2.idFacebook = parcel$$2.readString();
        user$$2.idGooglePlus = parcel$$2.readString();
        user$$2.msisdn = parcel$$2.readString();
        user$$2.pendingSignature = parcel$$2.readInt() == 1;
        user$$2.registeredMaisAdNumber = parcel$$2.readInt() == 1;
        user$$2.cpf = parcel$$2.readString();
        user$$2.address = parcel$$2.readString();
        user$$2.number = parcel$$2.readString();
        user$$2.complement = parcel$$2.readString();
        user$$2.neighborhood = parcel$$2.readString();
        user$$2.zipCode = parcel$$2.readString();
        user$$2.phone1 = parcel$$2.readString();
        user$$2.phone2 = parcel$$2.readString();
        user$$2.relationship = parcel$$2.readString();
        user$$2.occupation = parcel$$2.readString();
        user$$2.employer = parcel$$2.readString();
        user$$2.chatAddress = parcel$$2.readString();
        user$$2.chatPort = parcel$$2.readString();
        user$$2.pushToken = parcel$$2.readString();
        user$$2.answerCount = parcel$$2.readInt();
        // The CategoriesInfo wrapper reads its own presence int and fields from the current
        // position, so it must run exactly here, after answerCount.
        user$$2.categoriesInfo = new CategoriesInfo$$Parcelable(parcel$$2).getParcel();
        // This is the list count: a negative value means a null list and 0 an empty ArrayList,
        // while 2 means two SpecialCategory records follow.
        int int$$0 = parcel$$2.readInt();
        if (int$$0 < 0) {
            user$$2.specialCategories = null;
        } else {
            // Rebuilt as an ArrayList whatever List type the sender held.
            user$$2.specialCategories = new ArrayList<SpecialCategory>();
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                // Each element is rebuilt by its own wrapper's Parcel constructor, which consumes
                // that element's presence int and fields.
                user$$2.specialCategories.add(new SpecialCategory$$Parcelable(parcel$$2).getParcel());
            }
        }
        return user$$2;
    }

    /**
     * Writes the fields with no markers between them; the Parcel's position after each call is
     * where readUser resumes.
     */
    private void writeUser(User user$$3, Parcel parcel$$3, int flags) {
        parcel$$3.writeString(user$$3.id);
        parcel$$3.writeString(user$$3.firstName);
        parcel$$3.writeString(user$$3.lastName);
        parcel$$3.writeString(user$$3.email);
        parcel$$3.writeString(user$$3.password);
        parcel$$3.writeString(user$$3.gender);
        parcel$$3.writeString(user$$3.birthDate);
        parcel$$3.writeString(user$$3.country);
        parcel$$3.writeString(user$$3.state);
        parcel$$3.writeString(user$$3.city);
        parcel$$3.writeString(user$$3.language);
        parcel$$3.writeString(user$$3.image);
        parcel$$3.writeInt(user$$3.premium ? 1 : 0);
        parcel$$3.writeString(user$$3.premiumOrigin);
        parcel$$3.writeString(user$$3.lastPremiumExpiringDate);
        parcel$$3.writeInt(user$$3.qiCredit);
        parcel$$3.writeString(user$$3.qiScore);
        parcel$$3.writeInt(user$$3.neuros);
        parcel$$3.writeString(user$$3.ranking);
        parcel$$3.writeString(user$$3.answered);
        parcel$$3.writeString(user$$3.right);
        parcel$$3.writeString(user$$3.wrong);
        parcel$$3.writeString(user$$3.sent);
        parcel$$3.writeString(user$$3.prizes);
        parcel$$3.writeString(user$$3.favoriteCategory);
        parcel$$3.writeString(user$$3.multiplayerWins);
        parcel$$3.writeString(user$$3.multiplayerLoss);
        parcel$$3.writeString(user$$3.friends);
        parcel$$3.writeString(user$$3.friendStatus);
        parcel$$3.writeInt(user$$3.enableNews ? 1 : 0);
        parcel$$3.writeInt(user$$3.enableNotifications ? 1 : 0);
        parcel$$3.writeInt(user$$3.enablePush ? 1 : 0);
        parcel$$3.writeInt(user$$3.enableSfx ? 1 : 0);
        parcel$$3.writeInt(user$$3.hasPassword ? 1 : 0);
        parcel$$3.writeString(user$$3.idFacebook);
        parcel$$3.writeString(user$$3.idGooglePlus);
        parcel$$3.writeString(user$$3.msisdn);
        parcel$$3.writeInt(user$$3.pendingSignature ? 1 : 0);
        parcel$$3.writeInt(user$$3.registeredMaisAdNumber ? 1 : 0);
        parcel$$3.writeString(user$$3.cpf);
        parcel$$3.writeString(user$$3.address);
        parcel$$3.writeString(user$$3.number);
        parcel$$3.writeString(user$$3.complement);
        parcel$$3.writeString(user$$3.neighborhood);
        parcel$$3.writeString(user$$3.zipCode);
        parcel$$3.writeString(user$$3.phone1);
        parcel$$3.writeString(user$$3.phone2);
        parcel$$3.writeString(user$$3.relationship);
        parcel$$3.writeString(user$$3.occupation);
        parcel$$3.writeString(user$$3.employer);
        parcel$$3.writeString(user$$3.chatAddress);
        parcel$$3.writeString(user$$3.chatPort);
        parcel$$3.writeString(user$$3.pushToken);
        parcel$$3.writeInt(user$$3.answerCount);
        // Placed after answerCount and before the list count, matching the read order in readUser.
        new CategoriesInfo$$Parcelable(user$$3.categoriesInfo).writeToParcel(parcel$$3, flags);
        // Writes -1 for a null list, otherwise its size followed by one record per item; a list of
        // 3 writes 3 and then three SpecialCategory records.
        if (user$$3.specialCategories == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(user$$3.specialCategories.size());
            for (SpecialCategory item : user$$3.specialCategories) {
                new SpecialCategory$$Parcelable(item).writeToParcel(parcel$$3, flags);
            }
        }
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the content.
        return 0;
    }

    @Override
    public User getParcel() {
        return user$$0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns a sized array with
     * every slot null.
     */
    public static final class Creator$$61 implements Parcelable.Creator<User$$Parcelable> {
        @Override
        public User$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new User$$Parcelable(parcel$$4);
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    }
}
