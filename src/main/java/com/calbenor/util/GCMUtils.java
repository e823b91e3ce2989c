/*
 * Registers the device for push messages through GCM and reports the registration id to the app's
 * server. registerWithGCM first checks that the device and manifest support GCM. If no id is
 * stored yet, it starts a new registration; otherwise it passes the existing id to
 * registerBackgroundServer. registerBackgroundServer puts the id on the shared user, calls the web
 * service and, on success, saves the id and turns notifications on in the GCM preferences.
 */
package com.calbenor.util;

import android.content.Context;

import androidsource.dashboard.R;

import com.google.android.gcm.GCMRegistrar;
import com.calbenor.model.User;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONObject;

/**
 * 類別描述：GCM資料與註冊整合<br />
 */
public class GCMUtils
{
    /**
     * 方法描述：註冊後端Server的資料
     * 
     * @param context
     *            - Context
     * @param idRegistro
     *            - GCM ID
     * */
    public static void registerBackgroundServer(final Context context, final String idRegistro)
    {
        // 取得使用者資料並寫入GCM Token
        User user = User.getSharedUser();
        // The token is set on the shared user before the request, so it remains set even if the
        // server call fails.
        user.setPushToken(idRegistro);
        
        WSFunctions connect = new WSFunctions(context, 0);
        connect.registerPushGCM(user.getId(), idRegistro, new WSResponseHandler()
        {
            @Override
            public void onSuccess(JSONObject wsData)
            {
                // On success, the id and the notifications flag are written in one commit, and GCM
                // is told that the server has the id.
                context.getSharedPreferences(Tag.PREFS_GCM.getDescription(), 0).edit()
                        .putString(Tag.REGISTRATION_ID.getDescription(), idRegistro)
                        .putBoolean(Tag.NOTIFICATIONS.getDescription(), true).commit();
                
                GCMRegistrar.setRegisteredOnServer(context, true);
            }
            
            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData)
            {
                // An error only prints an empty line; nothing is retried and the server-registered
                // flag stays unchanged.
                System.out.println("");
            }
        });
    }
    
    // ==================================================//
    // Métodos públicos
    // ==================================================//
    /**
     * 方法描述：註冊GCM Sender，判斷Device是否存在GCM，取得RegID
     * 
     * @param context
     *            - Context
     * */
    public static void registerWithGCM(Context context)
    {
        // Both checks throw when GCM is unsupported or the manifest is incomplete, and in that
        // case nothing below runs.
        GCMRegistrar.checkDevice(context);
        GCMRegistrar.checkManifest(context);
        final String regId = GCMRegistrar.getRegistrationId(context);

        
        // An empty id means the device is not registered yet. register only starts registration
        // asynchronously, so the new id arrives later through GCM's callback and not in this
        // method.
        if (regId.equals(""))
        {
            GCMRegistrar.register(context, context.getString(R.string.GCM_SENDER_ID));
        }
        else
        {
            registerBackgroundServer(context, regId);
            // The id is saved here right away, before the server confirms it; the success handler
            // then saves it again.
            context.getSharedPreferences(Tag.PREFS_GCM.getDescription(), 0).edit()
                    .putString(Tag.REGISTRATION_ID.getDescription(), regId).commit();
        }
    }
    
}
