/*
 * Base for ad-fetching requests: getBody asks RequestBuilder for a JSON description of the
 * placement and ad format, getHeaders adds user agent and JSON headers, and parseNetworkResponse
 * reads the reply, letting a subclass build the Ad from the first "ads" entry through parseAd.
 * Successful results pass through deliverResult and deliverAd to the ResultCallback's onSuccess.
 * Server messages, empty fills and bad JSON are sent straight to the callback's onErrorResponse
 * from inside parsing.
 */
package com.lorvetix.sdk.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetix.sdk.ad.Ad;
import com.lorvetix.sdk.constant.ErrorCode;
import com.lorvetix.sdk.constant.UserInfoKey;
import com.lorvetix.sdk.report.ErrorReporter;
import com.lorvetix.sdk.net.RequestBuilder;
import com.lorvetix.sdk.net.core.NetworkResponse;
import com.lorvetix.sdk.net.core.ParsedResponse;
import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.RequestError;
import com.lorvetix.sdk.inner.model.store.UserInfoStore;
import com.lorvetix.sdk.util.SdkLogger;
import com.lorvetix.sdk.net.callback.ResultCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseRequest extends Request {
    private int adFormat;
    private String placementId;

    protected Context context;
    protected ResultCallback listener;

    @Override
    protected void deliverResult(Object response) {
        deliverAd((Ad) response);
    }

    BaseRequest(Context context, String url, String placementId, int adFormat, ResultCallback listener) {
        // The ResultCallback serves as both the error listener given to Request and the success
        // target kept in listener.
        super(1, url, listener);

        SdkLogger.log(" REQUEST", "url --> " + url);

        this.context = context;
        this.adFormat = adFormat;
        this.placementId = placementId;

        this.listener = listener;
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // equals(Collections.emptyMap()) is true for any empty map, so an empty map from super is
        // replaced by a fresh HashMap, while a non-empty one is written into directly.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        // The user agent is the value AppInitializer stored at startup; when none is stored, the
        // header is left out.
        String userAgent = UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_UA.getKey());
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        headers.put("Content-Type", "application/json");
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt on every call from context, placement id and ad format.
        JSONObject jsonObject = RequestBuilder.build(context, placementId, adFormat, 1);

        SdkLogger.log("MRAID REQUEST", "body --> " + jsonObject.toString());

        if (jsonObject != null) {
            return jsonObject.toString().getBytes();
        } else {
            return super.getBody();
        }
    }

    protected abstract Ad parseAd(JSONObject adObj);

    @Override
    protected ParsedResponse parseNetworkResponse(NetworkResponse response) {
        // Decoded with the platform default charset.
        String json = new String(response.data);

        ParsedResponse res = null;
        Ad ad = null;
        try {
            JSONObject adResponse = new JSONObject(json);

            // A non-empty msg field is treated as a server error: the callback receives it as a
            // RequestError and null is returned.
            String msg = adResponse.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                listener.onErrorResponse(new RequestError(msg));
            } else {
                JSONObject config = adResponse.optJSONObject("config");
                JSONArray ads = adResponse.optJSONArray("ads");
                // Only the first element is parsed: {"ads":[{"id":"a1"},{"id":"a2"}]} yields an Ad
                // for a1 alone, provided parseAd returns one.
                if (ads != null && ads.length() > 0) {
                    JSONObject adObj = ads.optJSONObject(0);
                    ad = parseAd(adObj);
                    // These shared fields are copied after the subclass builds the Ad, so they
                    // overwrite anything parseAd set for them; optString turns missing keys into
                    // empty strings.
                    if (ad != null) {
                        ad.setId(adObj.optString("id"));
                        ad.setAdType(adObj.optString("ad_type"));
                        ad.setPackageName(adObj.optString("package_name"));
                        ad.setSource(adObj.optString("source"));
                    }
                    // A null from parseAd still produces a success result that holds null.
                    res = ParsedResponse.success(ad);
                } else {
                    // A missing or empty ads array is reported as ERROR_NO_FILL.
                    listener.onErrorResponse(new RequestError(ErrorCode.ERROR_NO_FILL.getKey()));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON goes to ErrorReporter and also reaches the callback with the
            // exception message.
            ErrorReporter.getInstance().report(e);
            listener.onErrorResponse(new RequestError(e.getMessage()));
        }

        // res is null on every error branch, and in each of those branches the error has already
        // gone to the callback.
        return res;
    }

    /**
     * Protected so subclasses can change how the Ad reaches the callback; by default it goes to
     * onSuccess.
     */
    protected void deliverAd(Ad ad) {
        listener.onSuccess(ad);
    }

    /**
     * Returns null rather than an empty array for a null or empty JSONArray; for example,
     * ["a","b"] gives {"a","b"}.
     */
    String[] parseStringArray(JSONArray array) {
        String[] res = null;
        if (array != null && array.length() > 0) {
            int length = array.length();
            res = new String[length];
            for (int i = 0; i < length; i++) {
                res[i] = array.optString(i);
            }
        }

        return res;
    }
}
