/*
 * Builds the JSON body of an ad request from the call's arguments, the stored user facts and the
 * device's build and locale.
 */
package com.lorvetix.sdk.net;

import android.content.Context;
import android.os.Build;

import com.lorvetix.sdk.constant.UserInfoKey;
import com.lorvetix.sdk.inner.model.store.UserInfoStore;
import com.lorvetix.sdk.report.ErrorReporter;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** The body of an ad request: the placement and the user and device facts of UserInfoStore. */
public class RequestBuilder {
    public static JSONObject build(Context context, String placementId, int adFormat, int count) {
        try {
            JSONObject body = new JSONObject();
            body.put("placement_id", placementId);
            body.put("ad_format", adFormat);
            body.put("count", count);
            body.put("package_name", context.getPackageName());
            for (UserInfoKey key : UserInfoKey.values()) {
                // putOpt skips null values, so a fact that is not yet stored leaves its field out
                // instead of writing a JSON null.
                body.putOpt(key.getKey(), UserInfoStore.getInstance().get(key.getKey()));
            }
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("model", Build.MODEL);
            // Locale.toString gives a form such as "en_US".
            body.put("language", Locale.getDefault().toString());
            return body;
        } catch (JSONException e) {
            // The error is reported and null is returned, so callers have to check for null.
            ErrorReporter.getInstance().report(e);
            return null;
        }
    }
}
