/*
 * Tells the GCM receiver to route incoming intents to GCMIntentService by supplying that class's
 * name.
 */
package androidsource.dashboard;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class CalbenorGCMBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return GCMIntentService.class.getName();
    }
}
