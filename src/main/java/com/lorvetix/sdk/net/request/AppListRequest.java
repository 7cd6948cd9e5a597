/*
 * JSON request whose parsed result is the whole response body as a String. The constructor without
 * a method argument uses method 0, and StringRequest builds on this parsing.
 */
package com.lorvetix.sdk.net.request;

import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.NetworkResponse;
import com.lorvetix.sdk.net.core.ParsedResponse;
import com.lorvetix.sdk.net.core.ResponseListener;

public class AppListRequest extends JsonRequest {
    public static final String DATA_KEY = "data";
    public static final String APPS_KEY = "apps";

    public AppListRequest(int method, String url, ResponseListener responseListener, ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    public AppListRequest(String url, ResponseListener responseListener, ErrorListener errorListener) {
        this(0, url, responseListener, errorListener);
    }

    @Override
    protected ParsedResponse parseNetworkResponse(NetworkResponse response) {
        // No JSON parsing happens here: the bytes are decoded with the platform default charset
        // and returned as they are. Subclasses such as StringRequest decide what to do with the
        // text.
        return ParsedResponse.success(new String(response.data));
    }
}
