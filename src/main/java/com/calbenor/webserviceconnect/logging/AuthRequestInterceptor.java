/*
 * Adds a Basic Authorization header to each HTTP request that passes through this Spring client
 * interceptor, built from a hash of the request body.
 */
package com.calbenor.webserviceconnect.logging;

import android.util.Base64;

import com.calbenor.webserviceconnect.WSUtils;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class AuthRequestInterceptor implements ClientHttpRequestInterceptor {
    
    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // The body bytes are decoded as UTF-8 text because the hash is taken over the string form.
        String sBody = new String(body, "UTF-8");
        // The token depends on the body, so each distinct payload gets a different header value.
        final String token = WSUtils.getWSHash("<API_SECRET>", sBody);
        
        // NO_WRAP keeps Base64 from inserting line breaks, which would corrupt the header value.
        // getBytes() uses the platform default charset.
        String finalAuthString = "Basic " + Base64.encodeToString(("<API_KEY>:" + token).getBytes(), Base64.NO_WRAP);
        request.getHeaders().add("Authorization", finalAuthString);
        
        // The body is passed on unchanged, and the request continues down the interceptor chain.
        return execution.execute(request, body);
    }
}
