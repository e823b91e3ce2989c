package com.calbenor.model;

import com.calbenor.CalbenorApplication;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Utils;

/**
 * Fields every chat payload sends to the server (Gson: origin, version, language,
 * json_force_array), filled like the common request params.
 */
public abstract class ChatModelAbstract {

    String origin;
    String version;
    String language;
    String jsonForceArray;

    public ChatModelAbstract() {
        origin = ConstantConfig.OS_ORIGIN;
        version = Utils.getVersionName(CalbenorApplication.getInstance());
        jsonForceArray = "1";
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
