package com.dalneno.android.launcher91.bi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

import org.json.JSONException;

/** One app-usage report: its type, its data (a JSON array), and whether it is due. */
public abstract class Dimension {

    protected Context context;

    Dimension(Context context) {
        this.context = context;
    }

    protected abstract int getType();

    protected abstract String getData() throws JSONException;

    protected abstract boolean shouldSubmit();

    /** Hands the data, DES-encoded, with its type to the analytics service and marks the type sent; empty data waits for a later start. */
    void submit() {
        try {
            String data = getData();
            if (TextUtils.isEmpty(data)) {
                return;
            }
            HiAnalytics.submitEvent(context, getType(), Utils.encodeDES(data, Utils.DES_KEY));
            Utils.setSubmit(getType(), true);
        } catch (Exception e) {
            Log.w("Dimension", "report " + getType() + " not sent", e);
        }
    }
}
