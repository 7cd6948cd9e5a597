/*
 * Defines the hooks an HTTP call reports through: parseResponse turns an OkHttp Response into a
 * BaseResponse, then onResponse or onError delivers the outcome, with beforeExecute and onProgress
 * as optional no-op hooks. Subclasses implement the three abstract methods, and the static
 * instance offers a do-nothing callback.
 */
package com.dalneno.http.core.callback;

import com.dalneno.http.core.BaseResponse;
import com.dalneno.http.core.RequestCall;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Http请求委托方法
 */
public abstract class Callback {
    /**
     * Shared do-nothing callback that drops errors and results; its parseResponse returns null, so
     * a caller using it gets no parsed result.
     */
    public static Callback callback = new Callback() {
        @Override
        public void onError(RequestCall requestCall, int statusCode, String resultMsg, Exception e) {

        }

        @Override
        public BaseResponse parseResponse(RequestCall requestCall, Response response, Type responseType, String tag) {
            return null;
        }

        @Override
        public void onResponse(BaseResponse response, String tag) {

        }
    };

    /**
     * 请求出错
     * @param call
     * @param statusCode
     * @param errorMsg
     * @param error
     */
    public abstract void onError(RequestCall call, int statusCode, String errorMsg, Exception error);

    /**
     * 解析回调数据
     * @param call
     * @param response
     * @param responseType
     * @param tag
     * @return
     */
    public abstract BaseResponse parseResponse(RequestCall call, Response response, Type responseType, String tag) throws IOException, JSONException;

    public abstract void onResponse(BaseResponse response, String tag);

    /**
     * 请求开始执行之前
     * @param requestCall
     * @param tag
     */
    public void beforeExecute(RequestCall requestCall, String tag) {

    }

    /**
     * 执行任务时更新进度
     * @param progress
     * @param tag
     */
    public void onProgress(long totalLength, long progress, String tag) {

    }

    /**
     * No-op by default; FileCallback and ModelCallback forward the payload of the BaseResponse
     * overload here, so subclasses override this to receive it.
     */
    public void onResponse(Object model, String tag) {

    }
}
