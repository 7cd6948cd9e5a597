/*
 * Parses JSON text into an org.json object and reads nested objects, arrays and strings by key,
 * wrapping each nested value in this package's types.
 */
package com.nd.hilauncherdev.json;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object over org.json; a missing key throws. */
public class JsonObject {

    private final JSONObject json;

    /**
     * Malformed text throws JSONException here, before any wrapper exists.
     */
    public JsonObject(String text) throws JSONException {
        this(new JSONObject(text));
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public JsonObject getJsonObject(String key) throws JSONException {
        return new JsonObject(json.getJSONObject(key));
    }

    public JsonArray getJsonArray(String key) throws JSONException {
        return new JsonArray(json.getJSONArray(key));
    }

    public String getString(String key) throws JSONException {
        return json.getString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
