package com.calbenor.model;

import org.json.JSONObject;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Form fields of a web service request, in the order they were added; a key may hold several
 * values (add) or exactly one (addOrReplace). Posted form-urlencoded by RequestHttpEntity.
 */
public class HttpCalbenorParams extends LinkedMultiValueMap<String, String> {

    public void addOrReplace(String key, String value) {
        set(key, value);
    }

    public boolean conTains(String key) {
        return containsKey(key);
    }

    /**
     * e.g. {"origin":["ANDROID"],"id_user":["12"]}; used for logs and cache keys.
     */
    public String toJson() {
        return new JSONObject(this).toString();
    }
}
