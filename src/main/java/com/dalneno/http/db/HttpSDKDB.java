package com.dalneno.http.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.http.Corgi;
import com.dalneno.http.model.TerminalInfo;
import com.google.gson.Gson;

/** The SDK's stored state, in its own preferences: the terminal id and its info, the idf of each action. */
public class HttpSDKDB {
    private final SharedPreferences prefs;

    private HttpSDKDB(Context ctx) {
        prefs = ctx.getSharedPreferences("corgi_http_sdk", Context.MODE_PRIVATE);
    }

    /** A null context takes Corgi's. */
    public static HttpSDKDB get(Context ctx) {
        return new HttpSDKDB(ctx != null ? ctx : Corgi.getInstance().getContext());
    }

    public void saveIDF(String key, String idf) {
        prefs.edit().putString("idf_" + key, idf).apply();
    }

    public String getIDF(String key, String def) {
        return prefs.getString("idf_" + key, def);
    }

    /** "" before registration, as headers take no null. */
    public String getTerminalId() {
        return prefs.getString("tid", "");
    }

    public void saveTerminalId(TerminalInfo info) {
        prefs.edit().putString("tid", info.id).putString("terminal_info", new Gson().toJson(info)).apply();
    }
}
