// Stand-in for the business (ad and push) analytics SDK. It logs each event and keeps it in
// EVENTS; nothing is sent.
package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BussinessAnalytics {

    /** Each event as "kind page/source args...", in the order submitted. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        Log.i("BussinessAnalytics", event);
        EVENTS.add(event);
    }

    public static void submitPageStartEvent(Context context, int pageId) {
        record("pageStart " + pageId);
    }

    public static void submitPageEndEvent(Context context, int pageId) {
        record("pageEnd " + pageId);
    }

    public static void submitShowEvent(Context context, int sourceId, int sourceType, int id, int count, int type) {
        record("show " + sourceId + " " + sourceType + " " + id + " " + count + " " + type);
    }

    public static void submitClickEvent(Context context, int sourceId, int sourceType, int id, int count, int type) {
        record("click " + sourceId + " " + sourceType + " " + id + " " + count + " " + type);
    }
}
