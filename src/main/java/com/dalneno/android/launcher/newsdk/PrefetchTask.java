package com.dalneno.android.launcher.newsdk;

import android.app.Application;
import android.util.Log;

import com.dalneno.android.launcher.newsdk.present.FetchNewsTagCallback;
import com.dalneno.news.sdk.NewsTag;

import java.util.List;

/** Runs on its own thread after init: asks the SDK for the tag list, so that it is fetched before the news screen needs it. */
class PrefetchTask implements Runnable {

    private final NewsProxy proxy;

    PrefetchTask(NewsProxy proxy, Application app) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        proxy.fetchNewsTag(new FetchNewsTagCallback() {
            @Override
            public void onSuccess(List<NewsTag> tags) {
                Log.d("PrefetchTask", tags.size() + " news tags");
            }

            @Override
            public void onError(int code, String msg) {
                Log.w("PrefetchTask", "news tags: " + code + " " + msg);
            }
        });
    }
}
