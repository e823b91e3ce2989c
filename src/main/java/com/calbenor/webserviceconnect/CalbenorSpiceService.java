package com.calbenor.webserviceconnect;

import com.octo.android.robospice.GsonSpringAndroidSpiceService;
import com.calbenor.util.JSONUtils;
import com.calbenor.webserviceconnect.logging.AuthRequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the CalbenorSpiceRequests of RequestController: form-urlencoded bodies out, JSON read with
 * the app's Gson, every call signed by AuthRequestInterceptor. Results are cached as JSON files.
 */
public class CalbenorSpiceService extends GsonSpringAndroidSpiceService {

    @Override
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter(JSONUtils.getCustomGson()));

        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
        interceptors.add(new AuthRequestInterceptor());
        restTemplate.setInterceptors(interceptors);
        return restTemplate;
    }
}
