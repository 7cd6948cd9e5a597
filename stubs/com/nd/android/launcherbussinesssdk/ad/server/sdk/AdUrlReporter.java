// Stand-in for the ad SDK's show-URL reporter (the ad callback server is not rebuilt). It logs
// each report and keeps it in REPORTS; nothing is sent.
package com.nd.android.launcherbussinesssdk.ad.server.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdUrlReporter {

    /** Each report as "type sourceId", in the order submitted. */
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    public static void submitEcShowUrl(Context context, int type, int sourceId) {
        String report = type + " " + sourceId;
        Log.i("AdUrlReporter", report);
        REPORTS.add(report);
    }
}
