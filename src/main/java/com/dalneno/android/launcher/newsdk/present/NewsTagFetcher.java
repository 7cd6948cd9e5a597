/*
 * Hands tag requests straight to the news SDK through one shared instance; get ignores its context
 * and always returns that instance.
 */
package com.dalneno.android.launcher.newsdk.present;

import android.content.Context;

import com.dalneno.news.sdk.NewsSDK;

/** Gets the tag list from the news SDK. */
public class NewsTagFetcher {

    private static final NewsTagFetcher INSTANCE = new NewsTagFetcher();

    public static NewsTagFetcher get(Context context) {
        return INSTANCE;
    }

    public void fetch(FetchNewsTagCallback callback) {
        NewsSDK.fetchNewsTags(callback);
    }
}
