/*
 * Handles push broadcasts carrying a PUSH_NOTIFICATION extra, either by routing them to the
 * activity registered through setActivity or by relaunching the app at SplashActivity. The static
 * activity field is the shared state: activities register themselves, and removeActivity clears
 * the field only if it still holds that same instance. When a non-splash activity is registered,
 * FeedController.redirect handles the notification, the app is brought forward if that activity
 * reports isPaused, and FeedNoticationService marks the notification as read on the web service.
 * Otherwise any registered splash activity is finished and SplashActivity restarts with the extra.
 */
package com.calbenor.activity.receiver;

import android.app.Activity;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.calbenor.activity.SplashActivity;
import com.calbenor.activity.controller.FeedController;
import com.calbenor.activity.interfaces.BaseActivityInterface;
import com.calbenor.model.NotificationGeneric;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Receptor de push para abrir o feed caso o aplicativo esteja funcionando.
 * Caso nao haja activity ativa (ou seja a splash), finaliza a activity atual e chama a activity splash enviando o push por parametro.
 * Obs apenas é executado se houver o extra PUSH_NOTIFICATION.
 */

public class FeedReceiver extends BroadcastReceiver {
    /**
     * Static, so one registration is seen by every receiver instance; null when no activity is
     * registered.
     */
    private static Activity activity;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts without this extra are ignored entirely.
        final boolean hasExtra = intent.hasExtra(Tag.PUSH_NOTIFICATION.getDescription());
        if(hasExtra){
            // A null or splash registration falls to the else branch, which restarts the app from
            // the splash and passes the extra along.
            if(activity != null && !activity.getClass().equals(SplashActivity.class)) {
                // Parceler unwraps the extra; a null result skips the redirect, the relaunch and
                // the service call.
                final NotificationGeneric notificationGeneric = Parcels.unwrap(intent.getParcelableExtra(Tag.PUSH_NOTIFICATION.getDescription()));
                if(notificationGeneric != null){
                    FeedController.redirect((activity), notificationGeneric);
                    // The cast requires the registered activity to implement
                    // BaseActivityInterface; when it is paused, showApplication gets null, so the
                    // launch intent carries no notification.
                    if(((BaseActivityInterface)activity).isPaused()){
                        showApplication(context,null);
                    }
                    // The raw Parcelable is forwarded, not the unwrapped object, so the service
                    // unwraps it again itself.
                    Intent mServiceIntent = new Intent((activity), FeedNoticationService.class);
                    mServiceIntent.putExtra(Tag.PUSH_NOTIFICATION.getDescription(), (Parcelable) intent.getParcelableExtra(Tag.PUSH_NOTIFICATION.getDescription()));
                    activity.startService(mServiceIntent);
                }
            }else{
                // Here activity is either null or a SplashActivity, which is finished before a
                // fresh one is started.
                if(activity != null) {
                    activity.finish();
                }
                showApplication(context, intent.getParcelableExtra(Tag.PUSH_NOTIFICATION.getDescription()));
            }
        }
    }

    /**
     * Replaces any earlier registration; no type check is made here, because onReceive treats a
     * SplashActivity differently.
     */
    public static final void setActivity(final Activity activity){
        FeedReceiver.activity = activity;
    }

    /**
     * Compares references, so a late removal from an older activity leaves a newer registration
     * intact.
     */
    public static final void removeActivity(BaseActivityInterface activity){
        if(FeedReceiver.activity == activity) {
            FeedReceiver.activity = null;
        }
    }

    /**
     * Starts SplashActivity as the launcher entry; FLAG_ACTIVITY_NEW_TASK is required because the
     * receiver's Context is not an Activity.
     */
    private void showApplication(final Context context, final Parcelable parcelableExtras){
        final Intent startIntent = new Intent(context,SplashActivity.class);
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null extra (the paused case) starts the splash without a notification.
        if(parcelableExtras != null) {
            startIntent.putExtra(Tag.PUSH_NOTIFICATION.getDescription(), parcelableExtras);
        }
        context.startActivity(startIntent);
    }

    /**
     * Responsável por marcar a notificação do usuário como lida quando seu aplicativo esta ligado.
     */
    public static class FeedNoticationService extends IntentService {

        /**
         * IntentService needs a no-argument constructor; the name passed labels its worker thread.
         */
        public FeedNoticationService() {
            super(FeedNoticationService.class.getName());
        }

        /**
         * Runs on the worker thread and does nothing unless the extra, an unwrapped notification
         * and a stored user id are all present.
         */
        @Override
        protected void onHandleIntent(final Intent intent) {
            if(intent != null && intent.hasExtra(Tag.PUSH_NOTIFICATION.getDescription())){
                final NotificationGeneric notificationGeneric = Parcels.unwrap(intent.getParcelableExtra(Tag.PUSH_NOTIFICATION.getDescription()));
                if(notificationGeneric != null){
                    final String idUser  = getIdUserPrefs();
                    if(idUser != null){
                        updateNotificationStatusWS(idUser, notificationGeneric);
                    }
                }
            }
        }

        /**
         * Reads the user id from the PREFS_USER preferences file; returns null if none was ever
         * stored.
         */
        private String getIdUserPrefs(){
            final SharedPreferences preferences = getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
            return preferences.getString(Tag.ID_USER.getDescription(), null);
        }

        /**
         * Sends a one-element id list with status "read" and the notification's message mode; both
         * response callbacks are empty, so the outcome is ignored.
         */
        private void updateNotificationStatusWS(final String idUser, final NotificationGeneric notificationGeneric){
            final WSFunctions wsFunctions = new WSFunctions(getBaseContext(),0);
            final ArrayList<String> listId = new ArrayList<>(0);
            listId.add(notificationGeneric.getId());
            wsFunctions.updateStatusNotification(idUser,"read",notificationGeneric.getMessageMode(),listId,new WSResponseHandler() {
                @Override
                public void onSuccess(JSONObject wsData){

                }

                @Override
                public void onError(JSONObject wsMessages, JSONObject wsData) {

                }
            });
        }
    }
}
