/*
 * Builds a list of email and name pairs for one user and posts it to the friends invite URL, with
 * WSFriendsInvite as the result type. Each addInvitee call re-serializes the whole accumulated
 * list into the "emails" parameter. Because that key is required, at least one invitee must be
 * added before execution.
 */
package com.calbenor.webserviceconnect.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calbenor.model.WSFriendsInvite;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class FriendsInviteRequest extends CalbenorSpiceRequest<String> {

    /**
     * Every invitee added so far, serialized in insertion order as the value of "emails".
     */
    private final ArrayList<Invitee> mEmails;

    public FriendsInviteRequest() {
        super(WSFriendsInvite.class, -1);
        getParams().add("json_force_array", "1");
        mEmails = new ArrayList<>();

    }

    @Override
    protected Url getUrl() {
        return Url.FRIENDS_INVITE;
    }

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void addInvitee(String email, String name) {
        // Appending and then re-serializing keeps the parameter equal to the full list, not just
        // the newest entry: after two calls it holds a JSON array of two objects.
        mEmails.add(new Invitee(email, name));
        Gson gson = new GsonBuilder().create();
        // Gson writes the private fields, so each entry renders as an object with "email" and
        // "name" keys; by default a null field is left out of its object.
        String json = gson.toJson(mEmails, new TypeToken<List<Invitee>>() {
        }.getType());
        getParams().addOrReplace("emails", json);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("json_force_array");
        paramsRequired.add("language");
        paramsRequired.add("id_user");
        paramsRequired.add("emails");
        return paramsRequired;

    }

    /**
     * Holder serialized by Gson; its field names become the JSON keys, so renaming them changes
     * the payload sent to the server.
     */
    private static class Invitee {
        private String email;
        private String name;

        public Invitee(String email, String name) {
            this.email = email;
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
