/*
 * Base for the app's web service calls. The constructor fills a shared parameter set with origin,
 * app version, stored language, a timestamp in seconds and a random nonce. Subclasses add their
 * own keys through getParams and list the keys that must be present. loadDataFromNetwork checks
 * those keys, then posts the whole set to the subclass URL. The same URL and parameters also form
 * the cache key.
 */
package com.calbenor.webserviceconnect.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.activity.interfaces.SpringAndroidSpiceRequestInterface;
import com.calbenor.model.HttpCalbenorParams;
import com.calbenor.model.RequestHttpEntity;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.Url;

import java.security.SecureRandom;
import java.util.List;

import org.springframework.web.client.HttpStatusCodeException;

public abstract class CalbenorSpiceRequest<T> extends SpringAndroidSpiceRequest
        implements SpringAndroidSpiceRequestInterface {

    /**
     * Cache time returned by getTimeCache. It is one minute unless the two-argument constructor or
     * setCacheTimeMillis changes it, and it is stored as given, including the -1 some subclasses
     * pass.
     */
    private long timeMillis;
    private HttpCalbenorParams mParams;

    public CalbenorSpiceRequest(Class clazz) {
        super(clazz);
        // With no retry policy set, a failure is reported after the first attempt.
        setRetryPolicy(null);
        timeMillis = DateUtils.MINUTE_IN_MILLIS;
        mParams = new HttpCalbenorParams();
        mParams.add("origin", ConstantConfig.OS_ORIGIN);
        mParams.add("version", Utils.getVersionName(CalbenorApplication
                .getInstance()));
        // Language falls back to "pt_BR" when the user's preferences hold no language code; a
        // subclass setLanguage call may replace it.
        SharedPreferences prefs = CalbenorApplication.getInstance()
                .getSharedPreferences(Tag.PREFS_USER.getDescription(),
                        Context.MODE_PRIVATE);
        mParams.add("language", prefs.getString(
                Tag.LANGUAGE_CODE.getDescription(), "pt_BR"));
        // Seconds, not milliseconds: 1234567 ms becomes "1234".
        mParams.add("timestamp", "" + System.currentTimeMillis() / 1000);
        // nextInt spans the full int range, so the nonce string can be negative, such as "-42".
        mParams.add("nonce", "" + new SecureRandom().nextInt());
    }

    /**
     * Applies the same defaults as the one-argument constructor, then overwrites the cache time,
     * for example with -1 or DateUtils.HOUR_IN_MILLIS.
     */
    public CalbenorSpiceRequest(Class clazz, long timeMillis) {
        this(clazz);
        this.timeMillis = timeMillis;
    }

    protected abstract Url getUrl();

    @Override
    public final long getTimeCache() {
        return timeMillis;
    }

    /**
     * Seta o tempo que o campo json irá ser salvo no cache (em milissegundos)
     *
     * @param timeMillis
     *            tempo em milissegundos
     */
    public void setCacheTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * Retorna o objeto de params utilizado para montar o request
     *
     * @return
     */
    public HttpCalbenorParams getParams() {
        return mParams;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        // Runs before the network call and outside the try, so this locally built JSON-shaped
        // message reaches the caller as is rather than being rewrapped below.
        if (!hasAllParamsRequired())
            throw new SpiceException("{\"error\": true, \"data\": {}, \"localized_messages\": [\"" + CalbenorApplication.getContext().getString(R.string.error_problemaparamsnaoinformados) + "\"]}");
        try {
            // The result type is the class given to the constructor. The cast to T is unchecked,
            // so the returned object keeps that class at runtime.
            return (T) getRestTemplate().postForEntity(getUrl().getDescription(),
                    RequestHttpEntity.getPostHttpEntity(mParams), getResultType())
                    .getBody();
        } catch (Exception e) {
            // Every failure is wrapped here, whether or not it is HTTP-related; its message is the
            // server's error body or an empty string.
            throw new SpiceException(getExceptionMessage(e), e);
        }

    }

    @Override
    public String createCacheKey() {
        // Concatenates the URL description with the JSON of the parameters, so two requests to one
        // URL share a key only when their rendered parameters match.
        return getUrl().getDescription() + mParams.toJson();
    }

    private boolean hasAllParamsRequired() {
        List<String> paramsRequired = getAllParamsRequired();
        // A null or empty list lets every request pass.
        if (paramsRequired != null && !paramsRequired.isEmpty()) {
            for (String param : paramsRequired) {
                // Returns on the first missing key: with ["id_user","language"] and only
                // "language" set, the check stops at "id_user".
                if (!getParams().conTains(param))
                    return false;
            }
        }
        return true;
    }

    private String getExceptionMessage(Exception e) {
        String message = "";
        try {
            // A non-HTTP exception fails this cast with ClassCastException, which is caught below
            // and leaves the message empty; an HttpStatusCodeException such as a 500 yields its
            // response body.
            message = ((HttpStatusCodeException) e).getResponseBodyAsString();
        } catch (Exception f) {
        }
        return message;
    }

    /**
     * Retorna uma lista com as chaves obrigatórias
     *
     * @return
     */
    protected abstract List<String> getAllParamsRequired();
}
