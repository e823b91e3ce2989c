package com.calbenor.model;

import org.parceler.Parcel;

/**
 * One row of a special category ranking (Gson: id_user, name, image, country, state, score,
 * position).
 */
@Parcel
public class UserRanking {

    String idUser;
    String name;
    String image;
    String country;
    String state;
    int score;
    int position;

    public UserRanking() {
    }

    public String getIdUser() {
        return idUser;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getState() {
        return state;
    }

    public int getScore() {
        return score;
    }

    public int getPosition() {
        return position;
    }

    /**
     * A user holding only what the ranking knows, enough to open the profile.
     */
    public User toUser() {
        User user = new User();
        user.setId(idUser);
        user.setFirstName(name);
        user.setImage(image);
        user.setCountry(country);
        return user;
    }
}
