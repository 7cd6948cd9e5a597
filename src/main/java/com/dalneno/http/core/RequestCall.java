/*
 * Turns one HttpRequest into an OkHttp call and runs it in one of three ways: synchronously
 * (execute, executeEx), through an RxJava chain that fetches a tid and retries on status 101 (rx),
 * or asynchronously with callbacks (enqueue). Every path goes through initCall, which builds the
 * OkHttp Request, picks the shared client or one made for custom timeouts, and stores the new Call
 * in the call field, so cancel reaches only the most recently made call.
 * OkHttpConnection.parseResponse turns each result into a BaseResponse. A successful enqueue also
 * stores the response's idf under a key made from the URL and body parameters.
 */
package com.dalneno.http.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.http.Corgi;
import com.dalneno.http.base.OkHttpConnection;
import com.dalneno.http.core.callback.Callback;
import com.dalneno.http.core.callback.ModelCallback;
import com.dalneno.http.core.interceptor.LoggingInterceptor;
import com.dalneno.http.core.request.HttpRequest;
import com.dalneno.http.db.HttpSDKDB;
import com.dalneno.http.exception.NotTidException;
import com.dalneno.http.util.CorgiUtil;
import com.dalneno.http.util.Util;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCall {
    HttpRequest httpRequest;
    private Call call;
    Request okRequest;
    /**
     * Timeouts are in seconds and apply only when greater than zero; at the default 0 the shared
     * client's own timeouts are used.
     */
    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;
    private Context context;

    public RequestCall(Context context, HttpRequest request) {
        this.httpRequest = request;
        this.context = context;
    }

    /**
     * Setters return this for chaining and must be called before execute, enqueue or rx, since
     * initCall reads the values when it builds the client.
     */
    public RequestCall readTimeout(long timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public RequestCall writeTimeout(long timeout) {
        this.writeTimeout = timeout;
        return this;
    }

    public RequestCall connectTimeout(long timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    /**
     * Builds a fresh call on every invocation and returns null instead of throwing when initCall
     * yields no call.
     */
    public Response execute() throws IOException {
        Call _call = initCall(null);
        return _call != null ? _call.execute() : null;
    }

    /**
     * Runs the request synchronously. When the body is non-empty, reported successful and has a
     * "data" key, Gson parses the JSON a second time as BaseResponse<eType> to fill in the typed
     * data. An IOException or JSONException is logged and an empty BaseResponse is returned
     * instead.
     */
    public BaseResponse executeEx(Type eType) {
        BaseResponse response;
        try {
            Response resp = execute();
            response = (new OkHttpConnection()).parseResponse(this.httpRequest.getUrl(), resp);

            if(!TextUtils.isEmpty(response.originJson) && response.isSuccess()) {
                Gson gson = new Gson();
                JSONObject jObj = new JSONObject(response.originJson);
                if(jObj.has("data")) {
                    // The anonymous ParameterizedType describes BaseResponse parameterised with
                    // eType, which is only known at runtime. Only getData of the result is kept;
                    // the rest of response stays as parseResponse built it.
                    response.setData(((BaseResponse) gson.fromJson(response.originJson, new ParameterizedType() {
                                                @Override
                                                public Type[] getActualTypeArguments() {
                                                    return new Type[]{eType};
                                                }

                                                @Override
                                                public Type getOwnerType() {
                                                    return null;
                                                }

                                                @Override
                                                public Type getRawType() {
                                                    return BaseResponse.class;
                                                }
                                            }))
                                            .getData());
                }
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, so callers get a default-constructed BaseResponse
        // rather than null.
        response = new BaseResponse();
        return response;
    }

    /**
     * Cold observable: each subscription runs execute again on the io scheduler, which is what
     * lets resumeFunc retry by subscribing to it a second time.
     */
    private Observable<BaseResponse> getObservable() {
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse> emitter) {
                try {
                    Log.e("pdw", "original observable will be run");
                    Response resp = execute();
                    BaseResponse br = (new OkHttpConnection()).parseResponse(httpRequest.getUrl(), resp);
                    // Status 101 becomes a NotTidException so resumeFunc can recognise it; any
                    // other status is emitted as a normal result.
                    if (br.statusCode == 101) {
                        emitter.onError(new NotTidException("not tid.", br.statusCode));
                    } else {
                        emitter.onNext(br);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Error handler for rx. On a NotTidException with code 101 it fetches a tid and, if one is
     * obtained, switches to resumeObservable; every other error is passed on unchanged.
     */
    private Function<Throwable, Observable<BaseResponse>> resumeFunc(final Context context, final Observable<BaseResponse> resumeObservable) {
        return new Function<Throwable, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(Throwable e) {
                e.printStackTrace();
                if (e instanceof NotTidException && ((NotTidException) e).getCode() == 101) {
                    return getTidObservable(context).flatMap(new Function<String, ObservableSource<? extends BaseResponse>>() {
                        @Override
                        public ObservableSource<? extends BaseResponse> apply(String token) {
                            // An empty token becomes a NotTidException with code -1, which
                            // resumeFunc does not retry, so the failure reaches the subscriber.
                            if (!TextUtils.isEmpty(token)) {
                                return resumeObservable;
                            }
                            return Observable.error(new NotTidException("fetch tid failed", -1));
                        }
                    });
                }
                return Observable.error(e);
            }
        };
    }

    /**
     * The retry subscribes to originalObservable, which has no onErrorResumeNext of its own. A
     * second 101 therefore ends in callback.onError with code -1 instead of another tid fetch.
     * Results and errors are delivered on the Android main thread.
     */
    public void rx(final ModelCallback callback) {
        Observable<BaseResponse> originalObservable = getObservable();
        originalObservable.observeOn(Schedulers.io())
                .onErrorResumeNext(resumeFunc(Corgi.getInstance().getContext(), originalObservable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse t) {
                        callback.onResponse(t, httpRequest.getTag());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(RequestCall.this, -1, e.getLocalizedMessage(), (Exception) e);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("pdw", "rx complete");
                    }
                });
    }

    /**
     * A null callback is replaced by the default Callback.callback before the request is generated
     * and beforeExecute is called. The OkHttp results are reported through
     * httpRequest.getCallback().
     */
    public void enqueue(Callback callback) {
        Callback origin = callback;

        if (callback == null) {
            origin = Callback.callback;
        }
        Call _call = initCall(origin);

        // Without an OkHttp call, neither beforeExecute nor any callback runs.
        if(_call != null) {
            origin.beforeExecute(this, this.httpRequest.getTag());
            _call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs on an OkHttp worker thread rather than the main thread, as do the
                    // callbacks in onResponse.
                    httpRequest.getCallback().onError(RequestCall.this, 0, e.getLocalizedMessage(), e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    BaseResponse resp = null;
                    try {

                        resp = (new OkHttpConnection()).parseResponse(httpRequest.getUrl(), response);
                        // Either code or statusCode being 0 counts as success, and only then is
                        // the idf saved before the callback runs.
                        if (resp.code == 0 || resp.statusCode == 0) {
                            saveIdf(resp);
                            httpRequest.getCallback().onResponse(resp, httpRequest.getTag());
                        } else {
                            httpRequest.getCallback().onError(RequestCall.this, 0, resp.msg, null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        httpRequest.getCallback().onError(RequestCall.this, 0, e.getLocalizedMessage(), e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        httpRequest.getCallback().onError(RequestCall.this, 0, e.getLocalizedMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Stores response.idf in HttpSDKDB, keyed by Util.getActionKey over the URL and the request
     * body's top-level fields, each read as a string. Nothing is saved when idf is empty. If the
     * body is not valid JSON, the exception is logged and the key is built from whatever was read,
     * possibly an empty map.
     */
    final void saveIdf(BaseResponse response) {
        if (!TextUtils.isEmpty(response.idf)) {
            HashMap<String, String> paramMap = new HashMap<>();
            try {
                JSONObject jObj = new JSONObject(getBodyJsonString());
                for (Iterator itr = jObj.keys(); itr.hasNext(); ) {
                    String key = (String) itr.next();
                    paramMap.put(key, jObj.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpSDKDB.get(context).saveIDF(
                    Util.getActionKey(httpRequest.getUrl(), paramMap),
                    response.idf);
            paramMap.clear();
        }
    }

    /**
     * Acts on the call stored by the last initCall whatever the tag; that call is cancelled only
     * if it has started and is not already cancelled.
     */
    public void cancel(String tag) {
        if (call != null) {
            if (call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public String getUrl() {
        return this.httpRequest != null ? this.httpRequest.getUrl() : "";
    }

    public String getBodyJsonString() {
        return this.httpRequest.getBodyString();
    }

    /**
     * Fetches the tid with CorgiUtil.getTid on the io scheduler; an empty value becomes a
     * NotTidException with code -1.
     */
    final Observable<String> getTidObservable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String token = CorgiUtil.getTid(context);
                if (TextUtils.isEmpty(token)) {
                    emitter.onError(new NotTidException("fetch tid error", -1));
                } else {
                    emitter.onNext(token);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The callback is handed to generateRequest; execute passes null.
     */
    private Call initCall(Callback callback) {
        okRequest = this.httpRequest.generateRequest(callback);

        OkHttpClient client = Corgi.getInstance().getOkHttpClient();
        // Any positive timeout produces a client derived from the shared one, with those timeouts
        // and an extra LoggingInterceptor; with all three at 0 the shared client is used as is.
        // For example, readTimeout(30) gives a new client with a 30-second read timeout and leaves
        // the other two as the shared client has them.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            builder.addInterceptor(new LoggingInterceptor());
            client = builder.build();
        }

        // Kept in the field so cancel can reach it; each initCall overwrites the previous one.
        call = client.newCall(okRequest);

        return call;
    }
}
