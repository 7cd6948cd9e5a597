/*
 * Wraps an org.json array for length and string reads; only code in this package can build one, as
 * JsonObject.getJsonArray does.
 */
package com.nd.hilauncherdev.json;

import org.json.JSONArray;
import org.json.JSONException;

/** A JSON array over org.json. */
public class JsonArray {

    private final JSONArray array;

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /**
     * An index outside 0 to length - 1 throws JSONException.
     */
    public String getString(int index) throws JSONException {
        return array.getString(index);
    }
}
