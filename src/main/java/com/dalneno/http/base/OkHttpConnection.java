package com.dalneno.http.base;

import android.text.TextUtils;

import com.dalneno.http.core.BaseResponse;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a reply of the SDK's JSON protocol into a BaseResponse; the body is closed. */
public class OkHttpConnection {

    public BaseResponse parseResponse(String url, Response response) throws IOException, JSONException {
        BaseResponse result = new BaseResponse();
        result.originJson = response.body().string();
        // An HTTP failure sets both codes. Otherwise the body's "code" and "statusCode" stand in for
        // each other when one is missing, so a reply with either non-zero alone fails.
        if (!response.isSuccessful()) {
            result.code = result.statusCode = response.code();
            result.msg = result.resultMsg = response.message();
            return result;
        }
        JSONObject json = TextUtils.isEmpty(result.originJson) ? new JSONObject() : new JSONObject(result.originJson);
        result.statusCode = json.optInt("statusCode", json.optInt("code", 0));
        result.code = json.optInt("code", result.statusCode);
        result.msg = json.optString("msg", response.message());
        result.resultMsg = json.optString("resultMsg", result.msg);
        result.idf = json.optString("idf", "");
        result.setData(json.opt("data"));
        return result;
    }
}
