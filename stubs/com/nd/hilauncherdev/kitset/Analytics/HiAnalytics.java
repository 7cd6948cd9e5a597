// Stand-in for the HiAnalytics SDK (remote event statistics). It logs each event and keeps it
// in EVENTS; nothing is sent.
package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.AppConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class HiAnalytics {

    /** Each event as "id label", in the order submitted. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void submitEvent(Context context, int eventId, String label) {
        String event = eventId + " " + label;
        Log.i("HiAnalytics", event);
        EVENTS.add(event);
    }

    /** This install's user id: made once, then kept in the SDK's preferences. */
    public static String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hianalytics", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }

    public static String getChannel(Context context) {
        return AppConstants.CHANNEL_TYPE;
    }
}
