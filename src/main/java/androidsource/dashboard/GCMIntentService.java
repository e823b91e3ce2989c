package androidsource.dashboard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.calbenor.CalbenorApplication;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.model.NotificationCount;
import com.calbenor.model.PushNotification;
import com.calbenor.util.GCMUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Receives GCM registration callbacks and push messages, and turns each push into a system
 * notification.
 */
public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMBaseIntentService";
    private static final String CLASS_TAG = GCMIntentService.class.getCanonicalName();

    public GCMIntentService() {
        // The sender id comes from string resources, so the application instance must exist before
        // this service is created.
        super(CalbenorApplication.getInstance().getString(R.string.sender_id));
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        Log.i(TAG, "Device registered: regId = " + regId);
        // The new registration id is passed to GCMUtils so the backend can address this device.
        GCMUtils.registerBackgroundServer(context, regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.i(TAG, "Received onUnregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        Bundle bundle = intent.getExtras();
        PushNotification pushNotification = new PushNotification();
        pushNotification.setTitle(bundle.getString("title"));
        pushNotification.setMessage(bundle.getString("message"));
        pushNotification.setInfo(bundle.getString("info"));
        pushNotification.setBigMessage(bundle.getString("bigMessage"));
        pushNotification.setCode(bundle.getString("code"));
        pushNotification.setIdReference(bundle.getString("id_reference"));

        // Unread counts are updated before the notification is shown; a missing or malformed count
        // is only logged and does not block the notification.
        notifyReceivedPush(bundle.getString("unread_count"));

        Intent pendingIntent = new Intent();
        pendingIntent.setAction("calbenor.com.androidsource.dashboard.Feed");
        pendingIntent.putExtra(Tag.PUSH_NOTIFICATION.getDescription(), Parcels.wrap(pushNotification));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push and
        // replaces its extras with the latest notification.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, 0, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        generateNotification(context, resultPendingIntent, pushNotification);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    private static void generateNotification(Context context, PendingIntent pendingIntent, PushNotification pushNotification) {
        // Android refuses a notification without a small icon, so every push gets one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification);

        // Title, text and the tap action are set only when both title and message are non-empty.
        if (!Utils.isNullOrEmpty(pushNotification.getTitle()) && !Utils.isNullOrEmpty(pushNotification.getMessage())) {
            if (!Utils.isNullOrEmpty(pushNotification.getInfo())) {
                builder.setContentInfo(pushNotification.getInfo())
                        .setSmallIcon(R.drawable.icon_notification);
            }

            // The expanded style, large icon and ticker are added only when a big message is
            // present.
            if (!Utils.isNullOrEmpty(pushNotification.getBigMessage())) {
                NotificationCompat.Style style = new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(pushNotification.getTitle())
                        .setSummaryText(pushNotification.getMessage())
                        .bigText(pushNotification.getBigMessage());

                builder.setStyle(style)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification))
                        .setTicker(pushNotification.getBigMessage());
            }

            builder.setAutoCancel(true)
                    .setContentTitle(pushNotification.getTitle())
                    .setContentText(pushNotification.getMessage())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.icon_notification);
        }

        Notification notification = builder.build();
        // Lights and vibration are ORed into defaults after build, so they add to what the builder
        // already set.
        notification.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;

        SharedPreferences prefsUser = context.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
        // A true preference plays the app's bundled sound; false or unset uses the system default
        // sound.
        boolean isSfx = prefsUser.getBoolean(Tag.PREFS_SFX.getDescription(), false);

        if (isSfx) {
            Uri path = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
            notification.sound = path;
        } else {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.YELLOW;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each new push replaces the previous notification instead of stacking.
        manager.notify(0, notification);
    }

    /**
     * Any failure, including a null count, which JSONObject rejects, is caught and logged so a
     * push is never lost over the count.
     */
    private void notifyReceivedPush(String unreadCount) {
        try {
            JSONObject jsonObject = new JSONObject(unreadCount);
            NotificationCount count = new NotificationCount(jsonObject);
            NotificationsManager.updateNoticationCount(count);
        } catch (Exception e) {
            Log.i(TAG, "NotifyReceivedPush: " + e.getMessage());
        }
    }
}
