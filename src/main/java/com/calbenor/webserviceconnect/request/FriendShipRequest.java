/*
 * Sends a friendship request from one user to another at the friend request URL, reads the
 * response as WsError and keeps the one-minute default cache time.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WsError;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class FriendShipRequest extends CalbenorSpiceRequest<String> {

    public FriendShipRequest() {
        super(WsError.class);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.FRIEND_REQUEST_FRIENDSHIP;
    }

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void setIdFriend(long idFriend) {
        // The numeric friend id becomes its decimal string, so 42 is sent as "42".
        getParams().addOrReplace("id_friend", "" + idFriend);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // id_user and id_friend have no default and must be set before execution; language and
        // json_force_array are filled by the constructors.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("id_friend");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        return paramsRequired;

    }
}
