package com.calbenor.webserviceconnect;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP client of the legacy web service calls (WSConnection): a new one per call, http and https
 * with the system's trusted certificates.
 */
public class Security {

    public static HttpClient getNewHttpClient() {
        return new DefaultHttpClient();
    }
}
