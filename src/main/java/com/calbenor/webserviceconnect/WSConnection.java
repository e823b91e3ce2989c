/*
 * Posts requests to the web service and parses each reply into a JSONObject. Both routes take the
 * same steps: compute a hash, set a Basic Authorization header from a client id and that hash, run
 * the request through a fresh client from Security, and hand the body to parseToJSONObject. The
 * form route hashes the URL-encoded body it sends. The multipart route hashes a JSON-style string
 * built from the name and value pairs and sends the multipart entity as given. Any failure, or a
 * reply without a body, yields null.
 */
package com.calbenor.webserviceconnect;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class WSConnection {

    public static final String TAG_CLASS = WSConnection.class.getName();

    /**
     * Replaced on every request, so it holds only the client of the latest call.
     */
    private static HttpClient httpClient;

    public static JSONObject getJSONObject(final URI route,
                                           final List<NameValuePair> listNameValuePairs) {
        return getJSONObjectGeneric(route, listNameValuePairs);
    }

    public static JSONObject getJSONObject(final URI route, final MultipartEntity params,
                                           final List<NameValuePair> listNameValuePairs) {
        return getJSONObjectGeneric(route, params, listNameValuePairs);
    }

    private static JSONObject getJSONObjectGeneric(final URI route,
                                                   final List<NameValuePair> listNameValuePairs) {

        JSONObject jObject = null;

        try {
            httpClient = Security.getNewHttpClient();


            HttpPost httppost = new HttpPost(route);
            try {

                // The token below is computed from getEntity, so the entity must be set first; the
                // encoded body hashed is the same one sent.
                httppost.setEntity(new UrlEncodedFormEntity(listNameValuePairs, "UTF-8"));

                String mToken = WSUtils.getWSHash("YOUR_API_SECRET",
                        EntityUtils.toString(httppost.getEntity()));

                String mFinalAuthString = "Basic "
                        + Base64.encodeToString(("YOUR_CLIENT_ID:"
                        + mToken).getBytes(), Base64.NO_WRAP);

                httppost.addHeader("Authorization", mFinalAuthString);

                Log.d("WSConnection", "::route " + route.toString());

                HttpResponse response = httpClient.execute(httppost);

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    String result = EntityUtils.toString(entity);
                    Log.d(TAG_CLASS, "::result:: " + result);
                    jObject = parseToJSONObject(result);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObject;
    }

    private static JSONObject getJSONObjectGeneric(final URI route, final MultipartEntity params,
                                                   final List<NameValuePair> listNameValuePairs) {

        JSONObject jObject = null;

        try {
            httpClient = Security.getNewHttpClient();
            HttpPost httppost = new HttpPost(route);

            // The signature covers the pairs as formatted by parseParamsToString, not the
            // multipart body that is actually sent.
            String token = WSUtils.getWSHash("YOUR_API_SECRET", parseParamsToString(listNameValuePairs));
            String finalAuthString = "Basic "
                    + Base64.encodeToString(("YOUR_CLIENT_ID:"
                    + token).getBytes(), Base64.NO_WRAP);

            // A null params throws here, and the outer handler catches it, so the method returns
            // null.
            Log.d("JSONParser", "::params " + params.toString());

            try {
                httppost.addHeader("Authorization", finalAuthString);
                httppost.setEntity(params);

                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    String result = EntityUtils.toString(entity);
                    Log.d(TAG_CLASS, "::result:: " + result);
                    jObject = parseToJSONObject(result);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObject;
    }

    /**
     * Builds a flat JSON-style object with every value quoted: pairs (a,1) and (b,2) give
     * {"a":"1","b":"2"}. The substring drops the trailing comma; with no pairs it drops the
     * opening brace instead, leaving just }.
     */
    private static String parseParamsToString(List<NameValuePair> params) {

        String sParams = "{";

        for (NameValuePair nvp : params) {
            sParams += "\"" + nvp.getName() + "\":\"" + nvp.getValue() + "\",";
        }

        sParams = sParams.substring(0, sParams.length() - 1);
        sParams += "}";

        return sParams;
    }

    private static JSONObject parseToJSONObject(String result) {

        JSONObject jObject = new JSONObject();

        try {
            // An empty reply makes charArray[0] throw. The catch leaves result unchanged, and the
            // parse below then fails and gives null. A reply made only of these characters also
            // runs past the end and throws.
            char[] charArray = new char[result.length()];
            result.getChars(0, result.length(), charArray, 0);

            // skip leading byte order mark characters
            int i = 0;
            while ((int) charArray[i] == 239 || (int) charArray[i] == 187 || (int) charArray[i] == 191) {
                i++;
            }

            result = result.substring(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Text that is not a JSON object makes the constructor throw, so the method returns
            // null rather than the empty object created above.
            jObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            jObject = null;
        }

        return jObject;
    }
}
