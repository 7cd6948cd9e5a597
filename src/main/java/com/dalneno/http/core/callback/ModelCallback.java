/*
 * Parses a JSON envelope into a BaseResponse and, when a target type is given, reads its "data"
 * field again with Gson as that type. OkHttpConnection does the first parse, and the typed payload
 * then replaces only the data. onResponse forwards that data to onResponse(Object, String).
 */
package com.dalneno.http.core.callback;

import android.text.TextUtils;

import com.dalneno.http.base.OkHttpConnection;
import com.dalneno.http.core.BaseResponse;
import com.dalneno.http.core.RequestCall;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义model
 */
public abstract class ModelCallback extends Callback {

    public ModelCallback() {
    }

    @Override
    public BaseResponse parseResponse(final RequestCall call, Response response, final Type type, String tag) throws IOException, JSONException {
        String url = call.getUrl();
        BaseResponse resultModel = new OkHttpConnection().parseResponse(url, response);
        // Empty bodies, unsuccessful results and bodies without a "data" key return the first
        // parse unchanged, so the typed pass runs only on successful responses that carry data.
        if (TextUtils.isEmpty(resultModel.originJson) || !resultModel.isSuccess()) {
            return resultModel;
        }
        JSONObject jsonObject = new JSONObject(resultModel.originJson);
        if (!jsonObject.has("data")) {
            return resultModel;
        }
        if (type != null) {
            final Gson gson = new Gson();
            final String originJson = resultModel.originJson;
            // The anonymous ParameterizedType describes BaseResponse<type>, so Gson builds the
            // data field as the requested type instead of generic maps.
            BaseResponse tempResultModel = gson.fromJson(originJson,
                    new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Type[]{type};
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }

                        @Override
                        public Type getRawType() {
                            return BaseResponse.class;
                        }
                    }
            );
            // Only data is taken from the typed parse; status and message stay as the first parse
            // set them.
            resultModel.setData(tempResultModel.getData());
        }
        return resultModel;
    }

    @Override
    public void onResponse(BaseResponse response, String tag) {
        onResponse(response.getData(), tag);
    }

}
