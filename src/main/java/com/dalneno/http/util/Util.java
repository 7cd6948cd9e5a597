package com.dalneno.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Util {

    public enum NetState {
        NONE(0), WIFI(1), MOBILE(2);

        private final int value;

        NetState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The body map as a JSON object, in its own order; null gives "{}". */
    public static String convertToJsonFormat(HashMap map) {
        return (map == null ? new JSONObject() : new JSONObject(map)).toString();
    }

    /** The same for the same url and parameters, whatever their order and value types; null is empty. */
    public static String getActionKey(String url, HashMap params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                sorted.put(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        return url + sorted;
    }

    public static String utf8URLencode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The number that ends the url (an interface number such as ".../4001" or "?act=4001"), else 0. */
    public static int getInNumberByUrl(String url) {
        Matcher m = Pattern.compile("(\\d{1,9})$").matcher(url == null ? "" : url);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public static NetState getNetState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }
}
