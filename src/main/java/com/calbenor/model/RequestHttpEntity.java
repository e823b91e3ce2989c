package com.calbenor.model;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

/**
 * Builds the body of a web service POST.
 */
public class RequestHttpEntity {

    /**
     * The params as an application/x-www-form-urlencoded body (written by Spring's
     * FormHttpMessageConverter).
     */
    public static HttpEntity<MultiValueMap<String, String>> getPostHttpEntity(HttpCalbenorParams params) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        return new HttpEntity<MultiValueMap<String, String>>(params, headers);
    }
}
