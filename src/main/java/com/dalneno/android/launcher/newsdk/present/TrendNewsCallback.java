package com.dalneno.android.launcher.newsdk.present;

import com.dalneno.news.sdk.News;
import com.dalneno.news.sdk.NewsSDK;

import java.util.List;

/** The SDK's answer to a DrNewsFetcher page: keeps the last news id for the next request and hands the page on. */
class TrendNewsCallback implements NewsSDK.Callback<List<News>> {

    private final FetchNewsCallback callback;

    TrendNewsCallback(DrNewsFetcher fetcher, FetchNewsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<News> news) {
        if (!news.isEmpty()) {
            DrNewsFetcher.mLastNewsId = news.get(news.size() - 1).id;
        }
        callback.onSuccess(news);
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }
}
