package com.lorvetix.sdk.net.request;

import android.content.Context;

import com.lorvetix.sdk.ad.Ad;
import com.lorvetix.sdk.net.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Asks the ad server for one ad of the placement; the callback gets an Ad or the error.
 */
public class AdRequest extends BaseRequest {
    public AdRequest(Context context, String url, String placementId, int adFormat, ResultCallback listener) {
        super(context, url, placementId, adFormat, listener);
    }

    @Override
    protected Ad parseAd(JSONObject adObj) {
        Ad ad = new Ad();
        ad.setTitle(adObj.optString("title"));
        ad.setImpressionUrls(parseStringArray(adObj.optJSONArray("impression_urls")));
        return ad;
    }
}
