package com.dalneno.news.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news SDK (a remote news service), which is not rebuilt. It holds the config
 * that init and replaceNewsSDKConfig hand it, and serves the tags and news that a run hands it
 * (putTags, putNews): a trend-news page is the pageIndex-th slice of PAGE_SIZE of the tag's news.
 * Answers reach the callback on the main thread.
 */
public class NewsSDK {

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(int code, String msg);
    }

    public static final int PAGE_SIZE = 10;
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_UNKNOWN_TAG = 2;

    private static NewsSDKConfig config;
    private static final List<NewsTag> TAGS = new ArrayList<NewsTag>();
    private static final Map<Long, List<News>> NEWS = new HashMap<Long, List<News>>();

    public static synchronized void init(Application app, NewsSDKConfig newConfig) {
        config = newConfig;
    }

    public static synchronized void replaceNewsSDKConfig(NewsSDKConfig newConfig) {
        config = newConfig;
    }

    public static synchronized NewsSDKConfig getConfig() {
        return config;
    }

    /** The run's data: the tag list, and each tag's news, newest first. */
    public static synchronized void putTags(List<NewsTag> tags) {
        TAGS.clear();
        TAGS.addAll(tags);
    }

    public static synchronized void putNews(long tagId, List<News> news) {
        NEWS.put(tagId, new ArrayList<News>(news));
    }

    public static synchronized void fetchNewsTags(Callback<List<NewsTag>> callback) {
        if (config == null) {
            post(callback, null, ERROR_NOT_INITIALIZED, "not initialized");
        } else {
            post(callback, new ArrayList<NewsTag>(TAGS), 0, null);
        }
    }

    public static synchronized void fetchModelTrendNews(long tagId, int pageIndex, long lastNewsId,
                                                        Callback<List<News>> callback) {
        List<News> news = NEWS.get(tagId);
        if (config == null) {
            post(callback, null, ERROR_NOT_INITIALIZED, "not initialized");
        } else if (news == null) {
            post(callback, null, ERROR_UNKNOWN_TAG, "no news for tag " + tagId);
        } else {
            int from = Math.min(Math.max(pageIndex, 0) * PAGE_SIZE, news.size());
            int to = Math.min(from + PAGE_SIZE, news.size());
            post(callback, new ArrayList<News>(news.subList(from, to)), 0, null);
        }
    }

    private static <T> void post(final Callback<T> callback, final T data, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
