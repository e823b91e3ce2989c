/*
 * Base job for a single web service request run by the job queue. A subclass constructor calls
 * setUrl and addParam. When the queue runs the job, onRun adds the shared and per-call parameters
 * and sends the request through WSConnection. onFinish then turns the JSON into a WSEventResponse,
 * which is stamped with the job's event id and posted sticky on the default EventBus. The user id
 * and language are static, so every job run after setCurrentIdUser or setCurrentLanguage picks
 * them up.
 */
package com.calbenor.webserviceconnect.jobs;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.calbenor.CalbenorApplication;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.Url;
import com.calbenor.webserviceconnect.WSConnection;
import com.calbenor.webserviceconnect.events.WSEventResponse;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WSJob extends Job {

    private long eventId;
    private static String currentIdUser;
    private static String currentLanguage;

    /**
     * LinkedHashMap keeps parameters in the order they were added, which is the order they are
     * sent. Adding an existing key replaces its value in place.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>();
    private URI uri;
    private MultipartEntity paramsMultpart;
    private JSONObject jObject;

    protected WSJob(com.path.android.jobqueue.Params params) {
        super(params);
    }

    protected void setUrl(String url) {
        this.uri = urlToURI(url);
    }

    protected void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Prints the stack trace and returns null when the string is not a valid URI.
     */
    private static URI urlToURI(String url) {

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            new Exception("Wrong url");
        }

        return uri;
    }

    public static void setCurrentIdUser(String idUser) {
        WSJob.currentIdUser = idUser;
    }

    public static void setCurrentLanguage(String language) {
        WSJob.currentLanguage = language;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Log.d("TAG", "Starting request " + this);
        // Must run before the pair list is built, or the injected parameters would not be sent.
        injectParams();

        List<NameValuePair> params = generateNameValuePairList();
        // When a multipart entity is set, it is sent together with the name-value pairs; otherwise
        // only the pairs are sent.
        if (this.paramsMultpart != null) {
            jObject = WSConnection.getJSONObject(uri, paramsMultpart, params);
        } else {
            jObject = WSConnection.getJSONObject(uri, params);
        }
        Log.d("TAG", "Finishing request " + this);

        onFinishInternal(jObject);
    }

    protected void injectParams() {

        // A value the subclass already added wins; the static value only fills in a missing key.
        if (currentIdUser != null && !params.containsKey("id_user")) {
            this.addParam("id_user", currentIdUser);
        }

        if (currentLanguage != null && !params.containsKey("language")) {
            this.addParam("language", currentLanguage);
        }

        if (!params.containsKey("origin")) {
            // The origin depends on the endpoint: the Facebook login URL, compared as an exact
            // string, gets its own origin constant.
            if (Url.LOGIN_FBLOGIN.getUrl().equals(uri.toString())) {
                this.addParam("origin", ConstantConfig.OS_ORIGIN_FACEBOOK);
            } else {
                this.addParam("origin", ConstantConfig.OS_ORIGIN);
            }
        }

        if (!params.containsKey("version")) {
            this.addParam("version", Utils.getVersionName(CalbenorApplication.getInstance()));
        }

        // Always overwritten. The timestamp is in whole seconds, so 5999 ms becomes "5". The nonce
        // is a fresh random int and may be negative.
        this.addParam("timestamp", "" + System.currentTimeMillis() / 1000L);
        this.addParam("nonce", "" + new Random().nextInt());
    }

    protected List<NameValuePair> generateNameValuePairList() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return paramList;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    protected WSEventResponse onFinish(JSONObject response) {
        return new WSEventResponse(response);
    }

    /**
     * Posting sticky keeps the latest event of each class on the bus, so a subscriber that
     * registers later still receives it.
     */
    private void onFinishInternal(JSONObject response) {
        WSEventResponse event = onFinish(response);
        event.setEventId(eventId);
        EventBus.getDefault().postSticky(event);
    }
    /**
     * Must be set before the job runs, because onFinishInternal reads it then; WSJobGroup.addJob
     * sets it.
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    // region Subclasses

    public static final class Priority {
        public static int LOW = 0;
        public static int MID = 500;
        public static int HIGH = 1000;
    }

    // endregion Subclass

}
