package com.dalneno.android.launcher.newsdk.present;

/** A news source: a page of a channel (pages start with 1), the next page in sequence, or a page by url. */
public interface NewsFetcher {

    void fetch(long modelTagId, int page, FetchNewsCallback callback);

    void fetch(long modelTagId, FetchNewsCallback callback);

    void fetch(long modelTagId, int page, String extra, FetchNewsCallback callback);
}
