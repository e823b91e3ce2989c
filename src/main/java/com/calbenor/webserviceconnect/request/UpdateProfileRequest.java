/*
 * Builds a web-service call that saves the current user's profile options. The constructor seeds
 * json_force_array, setIdUser and setLanguage store their values with addOrReplace, and the four
 * boolean setters turn each flag into "Y" or "N". getAllParamsRequired lists all seven keys, so
 * each setter is expected to be called before the request goes out.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * This class is used to update the profile of the current user.
 */

public class UpdateProfileRequest extends CalbenorSpiceRequest<String> {


    public UpdateProfileRequest() {

        super(JSONObject.class, -1);

        this.getParams().add("json_force_array", "1");
    }

    public void setIdUser(String idUser) {
        this.getParams().addOrReplace("id_user", idUser);
    }

    public void setLanguage(String lang) {
        this.getParams().addOrReplace("language", lang);
    }

    public void setEnableNews(boolean enableNews) {
        // Booleans go over the wire as letters: setEnableNews(true) stores enable_news=Y, and
        // false stores N.
        this.getParams().add("enable_news", (enableNews ? "Y" : "N"));
    }

    public void setEnableEmailNotifications(boolean enableEmailNotification) {
        this.getParams().add("enable_notifications", (enableEmailNotification ? "Y" : "N"));
    }

    public void setEnabledPushNotification(boolean enablePushNotification) {
        this.getParams().add("enable_push", (enablePushNotification ? "Y" : "N"));
    }

    public void setEnableSound(boolean enableSoundNotification) {
        this.getParams().add("enable_sfx", enableSoundNotification ? "Y" : "N");
    }


    /**
     * Each request is mapped to a {@link Url} object.
     *
     * @return WebService URL type of this request.
     */
    @Override
    protected Url getUrl() {
        return Url.PROFILE_UPDATE_OPTIONS;
    }

    @Override
    protected List<String> getAllParamsRequired() {
        List<String> l = new ArrayList<>(0);

        l.add("id_user");
        l.add("language");
        // Unlike the other requests here, this one lists json_force_array as required; the
        // constructor supplies it, so it is always present.
        l.add("json_force_array");
        l.add("enable_news");
        l.add("enable_notifications");
        l.add("enable_push");
        l.add("enable_sfx");

        return l;
    }
}
