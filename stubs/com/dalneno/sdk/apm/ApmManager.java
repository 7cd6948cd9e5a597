package com.dalneno.sdk.apm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Stand-in for the APM SDK (network performance reports), which is not rebuilt: it logs each
 * event (tag "ApmManager", the record as JSON) and sends nothing.
 */
public class ApmManager {

    public static class ApmInfo {
        public int connectTime;
        public long responseLength;
        public long requestTime;
        public String resultCode;
        public String host;
        public String path;
        public String serverIP;
        public long requestLength;
        public int errCode;
        public int netMode;
        public int transTime;
        public String divideVersion;
        public String countryCode;
    }

    public static void submitEvent(Context context, ApmInfo info) {
        Log.i("ApmManager", new Gson().toJson(info));
    }
}
