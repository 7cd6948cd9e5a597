/*
 * Routes the launcher's news requests to the news SDK through one shared instance. init stores the
 * context and configuration, registers for country or language changes, configures the SDK and
 * starts a prefetch thread. Later changes rebuild that configuration and swap it into the SDK.
 * Each fetch asks the configuration's factory for a fetcher, and tag fetches use the stored
 * context, so init must run first.
 */
package com.dalneno.android.launcher.newsdk;

import android.app.Application;
import android.content.Context;

import com.dalneno.android.launcher.newsdk.model.NewsCountryCode;
import com.dalneno.android.launcher.newsdk.present.FetchNewsCallback;
import com.dalneno.android.launcher.newsdk.present.FetchNewsTagCallback;
import com.dalneno.android.launcher.newsdk.present.NewsFetcher;
import com.dalneno.android.launcher.newsdk.present.NewsTagFetcher;
import com.dalneno.android.launcher.newsdk.util.Utils;
import com.dalneno.news.sdk.NewsSDK;
import com.dalneno.news.sdk.NewsSDKConfigBuilder;

/**
 * <p>
 * NewsSDK interface
 * </p>
 */
public class NewsProxy implements NewsConfiguration.OnNewsConfigurationChangeListener {
    /**
     * Application context set by init; it is null before then, yet fetchNewsTag passes it to
     * NewsTagFetcher.
     */
    private Context mCtx;

    private NewsConfiguration mNewsConfig;

    /**
     * volatile so that a thread passing the unlocked null check in get sees a fully built
     * instance.
     */
    private static volatile NewsProxy mNewsProxy = null;

    /**
     * The lock is taken only while no instance exists, and the second check keeps two racing
     * threads from each creating one.
     */
    public static NewsProxy get() {
        if (mNewsProxy == null) {
            synchronized (NewsProxy.class) {
                if (mNewsProxy == null) {
                    mNewsProxy = new NewsProxy();
                }
            }
        }
        return mNewsProxy;
    }

    private NewsProxy() {

    }

    /**
     * Initialization News.
     *
     * @param newsConfig For detailed parameter descriptions, please refer to
     *                   {@link NewsConfiguration}
     */
    public void init(Application ctx, NewsConfiguration newsConfig) {
        this.mCtx = ctx;
        mNewsConfig = newsConfig;
        // Registering makes onCountryOrLanChanged push later country or language edits into the
        // SDK.
        mNewsConfig.setChangeListener(this);

        NewsSDKConfigBuilder configBuilder = new NewsSDKConfigBuilder();
        configBuilder.setAppId(newsConfig.getAppid());
        configBuilder.setAppKey(newsConfig.getAppKey());

        // A country code that the allow check rejects is left out of the SDK configuration.
        if (NewsCountryCode.isDrAllow(newsConfig.getCountryCode())) {
            configBuilder.setCountryCode(newsConfig.getCountryCode());
        }
        configBuilder.setLanguage(newsConfig.getLan());
        NewsSDK.init(ctx, configBuilder.buildConfig());

        // Started after NewsSDK.init, so prefetching runs against a configured SDK.
        new Thread(new PrefetchTask(this, ctx)).start();
    }

    /**
     * get News configuration
     *
     * @return News configuration{@link NewsConfiguration}
     */
    public NewsConfiguration getNewsConfig() {
        return mNewsConfig;
    }

    @Override
    public void onCountryOrLanChanged(String oldCountryCode, String countryCode,
                                      String oldLan, String lan) {
        // Built from the new values only; oldCountryCode and oldLan are unused.
        NewsSDKConfigBuilder configBuilder = new NewsSDKConfigBuilder();
        configBuilder.setAppId(mNewsConfig.getAppid());
        configBuilder.setAppKey(mNewsConfig.getAppKey());
        if (NewsCountryCode.isDrAllow(countryCode)) {
            configBuilder.setCountryCode(countryCode);
        }
        configBuilder.setLanguage(lan);
        NewsSDK.replaceNewsSDKConfig(configBuilder.buildConfig());
    }

    private NewsFetcher getFetcher(FetchNewsCallback callback) {
        NewsFetcher fetcher = mNewsConfig.getFetcherFactory().getFetcher();
        // A missing fetcher reaches the callback only on the main thread; elsewhere the fetch just
        // does nothing.
        if (fetcher == null && Utils.isMainThread()) {
            callback.onError(-1, "no suitable fetcher");
        }
        return fetcher;
    }

    /**
     * fetch different kind of news.
     *
     * @param channelId News channelId
     * @param page 	    start with 1
     */
    public void fetchNews(long channelId, int page, FetchNewsCallback callback) {
        NewsFetcher fetcher = getFetcher(callback);
        if (fetcher != null) {
            fetcher.fetch(channelId, page, callback);
        }
    }

    /**
     * fetch different kind of url news.
     *
     * @param channelId   News channelId
     * @param page 	      start with 1
     */
    public void fetchNews(long channelId, int page, String url, FetchNewsCallback callback) {
        NewsFetcher fetcher = getFetcher(callback);
        if (fetcher != null) {
            fetcher.fetch(channelId, page, url, callback);
        }
    }

    public void fetchNewsTag(FetchNewsTagCallback callback) {
        NewsTagFetcher.get(mCtx).fetch(callback);
    }

}
