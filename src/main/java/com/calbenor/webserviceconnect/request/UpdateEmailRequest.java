package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WsError;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class is used to update the email of the current user.
 */

public class UpdateEmailRequest extends CalbenorSpiceRequest<String> {


    /**
     * The response is read as WsError, and no second constructor argument is passed.
     */
    public UpdateEmailRequest() {

        super(WsError.class);

        this.getParams().add("json_force_array", "1");

    }

    public void setIdUser(String idUser) {
        this.getParams().addOrReplace("id_user", idUser);
    }

    public void setEmail(String email) {
        this.getParams().addOrReplace("email", email);
    }

    /**
     * Each request is mapped to a {@link Url} object.
     *
     * @return WebService URL type of this request.
     */
    @Override
    protected Url getUrl() {
        return Url.PROFILE_UPDATE_EMAIL;
    }

    @Override
    protected List<String> getAllParamsRequired() {
        // json_force_array is set by the constructor but not required; only the user id and the
        // new email must be set.
        List<String> list = new ArrayList<>(0);

        list.add("id_user");
        list.add("email");

        return list;
    }
}
