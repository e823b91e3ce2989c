package com.calbenor.webserviceconnect;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * HTTP client of the legacy web service calls (WSConnection): a new one per call, http and https
 * with the system's trusted certificates. Its connections are thread-safe, as WSConnection keeps the
 * newest client in a static field that the job queue's threads share.
 */
public class Security {

    public static HttpClient getNewHttpClient() {
        DefaultHttpClient plain = new DefaultHttpClient();
        return new DefaultHttpClient(new ThreadSafeClientConnManager(plain.getParams(), plain.getConnectionManager().getSchemeRegistry()), plain.getParams());
    }
}
