/*
 * Stores each undelivered request as one string entry under a unique millisecond key, reads them
 * back sorted by key, and removes an entry once it has been delivered. All three public methods
 * are synchronized on the one shared instance, so a write cannot interleave with a read of the
 * same file. The key that getCachedRequests puts on each request is the one deleteRequest expects
 * back.
 */
package com.lorvetix.af.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Undelivered tracking requests, kept in the preferences file "appsflyer-cache" under their
 * timestamps ("version\nurl\ndata") until a resend delivers them.
 */
public class CacheStore {
    private static final CacheStore instance = new CacheStore();

    public static CacheStore getInstance() {
        return instance;
    }

    public synchronized void cacheRequest(CachedRequest request, Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        // Bumps the time until the key is free, so two requests cached in the same millisecond do
        // not overwrite one another; e.g. 1000 taken gives 1001.
        while (prefs.contains(Long.toString(now))) {
            now++;
        }
        // commit writes synchronously, so the entry is stored before the method returns.
        prefs.edit().putString(Long.toString(now), request.version + "\n" + request.getUrl() + "\n" + request.getData()).commit();
    }

    /** The cached requests, oldest first. */
    public synchronized List getCachedRequests(Context context) {
        List requests = new ArrayList();
        // The TreeMap sorts the keys as strings, which matches time order while all keys have the
        // same number of digits.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(prefs(context).getAll()).entrySet()) {
            // The limit of 3 keeps any newlines in the data inside the third part; an entry with
            // fewer than three parts is skipped.
            String[] parts = String.valueOf(entry.getValue()).split("\n", 3);
            if (parts.length == 3) {
                CachedRequest request = new CachedRequest(parts[1], parts[2], parts[0]);
                request.timestamp = entry.getKey();
                requests.add(request);
            }
        }
        return requests;
    }

    public synchronized void deleteRequest(String timestamp, Context context) {
        prefs(context).edit().remove(timestamp).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer-cache", Context.MODE_PRIVATE);
    }
}
