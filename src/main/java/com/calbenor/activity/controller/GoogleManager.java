/*
 * Signs a user in through the Google Plus API on a GoogleApiClient and hands the resulting profile
 * to an AbstractRequestListener. The constructor builds the client around the two callback objects
 * held in fields, and those callbacks report through whichever listener connectGoogleApiClient
 * stored last. A successful connection turns the current person into a User and passes it to
 * onRequestSuccess. A missing network, a missing person or a failed resolution produces a WsError
 * instead. The static signOut reuses this path: it connects a temporary manager, then clears and
 * revokes the account once connected.
 */
package com.calbenor.activity.controller;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.calbenor.R;
import com.calbenor.model.User;
import com.calbenor.model.WsError;
import com.calbenor.util.DeviceUtils;

import org.apache.commons.lang3.StringUtils;

public class GoogleManager {

    /**************************************************************
     * ATTRIBUTES
     **************************************************************/
    private Activity activity;
    /**
     * Built once per manager in the constructor; every connect, disconnect and account call goes
     * through this same client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Replaced on each connectGoogleApiClient call and read only when a callback fires, so the
     * result of an earlier connection attempt goes to the newest listener.
     */
    private AbstractRequestListener<User> googleListener;



    /**************************************************************
     * Construct
     **************************************************************/
    public GoogleManager(Activity activity){
        this.activity = activity;
        // Field initialisers run before the constructor body, so both callback fields are already
        // set when the builder registers them.
        mGoogleApiClient = buildGoogleApiClient();
    }



    /**************************************************************
     * Public methods
     **************************************************************/
    public void connectGoogleApiClient(AbstractRequestListener<User> googleListener)
    {
        this.googleListener = googleListener;

        // With no network the listener fails at once, inside this call, and no connection is
        // attempted.
        if( !DeviceUtils.isNetworkConnected(this.activity))
        {
            WsError wsError = new WsError();
            wsError.addLocalizedMessage(this.activity.getString(R.string.error_google_no_network));
            wsError.addMessage(this.activity.getString(R.string.error_google_no_network));
            googleListener.onRequestFailure(wsError);
        }
        else
        {
            // Disconnecting first forces a fresh connect even when the client is already
            // connected, so onConnected fires again and rebuilds the User for the new listener.
            disconnectGoogleApiClient();
            mGoogleApiClient.connect();
        }
    }
    public void disconnectGoogleApiClient()
    {
        if(mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }


    /**
     * Creates a throwaway manager whose listener ignores failures and not-found. Only a successful
     * connection leads to clearing and revoking the account, so with no network or a failed
     * connection nothing is signed out.
     */
    public static void signOut(Activity activity)
    {
        final GoogleManager tempManager = new GoogleManager(activity);
        tempManager.connectGoogleApiClient(new AbstractRequestListener<User>() {
            @Override public void onRequestNotFound() {}
            @Override public void onRequestFailure(WsError wsError) {}
            @Override
            public void onRequestSuccess(User user) {
                tempManager.signOut();
            }
        });
    }
    /**
     * Does nothing unless the client is connected. revokeAccessAndDisconnect ends the connection,
     * so clearDefaultAccount has to run before it.
     */
    private void signOut()
    {
        if (mGoogleApiClient.isConnected())
        {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
        }
    }

    /**************************************************************
     * Private methods
     **************************************************************/
    private com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener  = new com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // Without a resolution the listener gets a request-failed error straight away and no
            // further attempt is made.
            if (!connectionResult.hasResolution()) {
                WsError wsError = new WsError();
                wsError.addLocalizedMessage(GoogleManager.this.activity.getString(R.string.error_request_failed));
                wsError.addMessage(GoogleManager.this.activity.getString(R.string.error_request_failed));
                GoogleManager.this.googleListener.onRequestFailure(wsError);
                return;
            }
            // If the resolution cannot be started, the exception is printed and the listener
            // gets a failure.
            try { connectionResult.startResolutionForResult(activity, 77707); } catch (Exception e) {
                e.printStackTrace();
                WsError wsError = new WsError();
                wsError.addLocalizedMessage(GoogleManager.this.activity.getString(R.string.error_request_failed));
                wsError.addMessage(GoogleManager.this.activity.getString(R.string.error_request_failed));
                sendRequestError(wsError);
            }
        }
    };
    private com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks  = new com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            // Reads the profile and the account email from the now-connected client; a null person
            // is reported as an empty WsError.
            com.google.android.gms.plus.model.people.Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
            if (currentPerson != null)
            {
                User user = new User();
                // StringUtils.capitalize uppercases only the first character, so "anna" becomes
                // "Anna", and it returns null for null input.
                user.setFirstName(StringUtils.capitalize(currentPerson.getName().getGivenName()));
                user.setLastName(StringUtils.capitalize(currentPerson.getName().getFamilyName()));
                user.setImage(currentPerson.getImage().getUrl());
                user.setEmail(accountName);
                user.setBirthDate(currentPerson.getBirthday());
                user.setLanguage(currentPerson.getLanguage());
                user.setIdGooglePlus(currentPerson.getId());
                user.setCountry(currentPerson.getCurrentLocation());
                // Gender code 1 maps to "F", 0 maps to "M", and any other value leaves the gender
                // null.
                user.setGender((1 == currentPerson.getGender() ? "F" : ( currentPerson.getGender() == 0 ? "M" : null)));
                sendRequestSuccess(user);
            }
            else {
                sendRequestError(new WsError());
            }
        }

        // Reconnecting after a suspension makes onConnected run again, so the listener can receive
        // a second onRequestSuccess.
        @Override
        public void onConnectionSuspended(int i) {
            // Called when we become disconnected from Google Play services.
            mGoogleApiClient.connect();
        }
    };
    /**
     * The returned client is not connected yet; connectGoogleApiClient starts the connection that
     * leads to either callback.
     */
    private GoogleApiClient buildGoogleApiClient() {
        // When we build the GoogleApiClient we specify where connected and connection failed
        // callbacks should be returned, which Google APIs our app uses and which OAuth 2.0
        // scopes our app requests.
        com.google.android.gms.common.api.GoogleApiClient.Builder builder = new com.google.android.gms.common.api.GoogleApiClient.Builder(activity);
        builder.addConnectionCallbacks(connectionCallbacks);
        builder.addOnConnectionFailedListener(connectionFailedListener);
        builder.addApi(Plus.API, Plus.PlusOptions.builder().build());
        builder.addScope(Plus.SCOPE_PLUS_LOGIN);
        builder.addScope(Plus.SCOPE_PLUS_PROFILE);
        return builder.build();
    }





    /**************************************************************
     * Manage results
     **************************************************************/
    private void sendRequestSuccess(User user)
    {
        // The null check covers callbacks that arrive before any listener has been stored.
        if(googleListener != null) googleListener.onRequestSuccess(user);
    }
    private void sendRequestError(WsError wsError)
    {
        if(googleListener != null) googleListener.onRequestFailure(wsError);
    }
}
