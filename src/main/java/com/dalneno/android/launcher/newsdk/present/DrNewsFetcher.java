package com.dalneno.android.launcher.newsdk.present;

import com.dalneno.news.sdk.NewsSDK;

/**
 * For fetching special News Source, return news content
 */
public class DrNewsFetcher implements NewsFetcher{
    private static int mCurrentPage = 1;
    static long mLastNewsId = 0;

    /**
     * fetch by page
     */
    @Override
    public void fetch(long modelTagId, int page, FetchNewsCallback callback){
        // Converts the 1-based page to the SDK's 0-based index, so page 1 requests index 0.
        NewsSDK.fetchModelTrendNews(modelTagId, page - 1, mLastNewsId, new TrendNewsCallback(this, callback));
    }

    /**
     * fetch by sequence
     */
    @Override
    public void fetch(long modelTagId, FetchNewsCallback callback){
        // Ignores modelTagId and always uses a fixed tag. The shared counter advances after each
        // call.
        fetch(16843169L, mCurrentPage, callback);
        mCurrentPage ++;
    }

    /**
     * fetch by url
     */
    @Override
    public void fetch(long modelTagId, int page, String extra, FetchNewsCallback callback) {
    }
}
