/*
 * Requests one page of a user's friends from the friends URL, sorted by name, and reads the
 * response as WSFriends. id_user, order, limit and page have no defaults and are required, so the
 * caller must set sort and paging.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSFriends;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class FriendsListRequest extends CalbenorSpiceRequest<String> {

    public FriendsListRequest() {
        super(WSFriends.class);
        getParams().add("json_force_array", "1");
    }

    @Override
    protected Url getUrl() {
        return Url.FRIEND_GET_FRIENDS;
    }

    public void setIdUser(String idUser) {
        getParams().addOrReplace("id_user", idUser);
    }

    public void setOrderByName(boolean asc) {
        // true maps to "1" and false to "2".
        String order = asc ? String.valueOf(1) : String.valueOf(2);
        getParams().add("order", order);
    }

    public void setLimit(int limit) {
        // Stored as a decimal string, so 20 becomes "20"; setPage works the same way.
        getParams().addOrReplace("limit", "" + limit);
    }

    public void setPage(int page) {
        getParams().addOrReplace("page", "" + page);
    }

    public void setLanguage(String language) {
        getParams().addOrReplace("language", language);
    }


    @Override
    protected List<String> getAllParamsRequired() {
        // "order" is set only through setOrderByName, so that call is needed before execution.
        List<String> paramsRequired = new ArrayList<String>(0);
        paramsRequired.add("id_user");
        paramsRequired.add("order");
        paramsRequired.add("limit");
        paramsRequired.add("page");
        paramsRequired.add("language");
        paramsRequired.add("json_force_array");
        return paramsRequired;

    }
}
