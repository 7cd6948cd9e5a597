/*
 * Robolectric tests for NewsProxy against NewsSDK, whose tags and per-tag news lists the tests
 * seed directly. The first test initialises the proxy with a NewsConfiguration and checks that the
 * SDK config mirrors it. It then fetches pages and tags through callbacks and checks that later
 * setters on the same configuration reach the SDK. The second test covers an empty country code,
 * for which no fetcher exists and the SDK country stays null. Results are read only after idle()
 * has drained the main looper.
 */
package com.dalneno.android.launcher.newsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalneno.android.launcher.newsdk.present.FetchNewsCallback;
import com.dalneno.android.launcher.newsdk.present.FetchNewsTagCallback;
import com.dalneno.news.sdk.News;
import com.dalneno.news.sdk.NewsSDK;
import com.dalneno.news.sdk.NewsTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsProxyTest {

    /** Keeps what a fetch delivered: the titles, or "error code msg". */
    static class Got {
        /**
         * Shared by both callback types, so page, tag and error results land in one ordered list.
         */
        final List<String> got = new ArrayList<String>();

        public void onError(int code, String msg) {
            got.add("error " + code + " " + msg);
        }
    }

    /**
     * Collects one title for each delivered news item, in delivery order.
     */
    static class Page extends Got implements FetchNewsCallback {
        @Override
        public void onSuccess(List<News> news) {
            for (News n : news) {
                got.add(n.title);
            }
        }
    }

    /**
     * Collects tag names in the same way for the tag callback.
     */
    static class Tags extends Got implements FetchNewsTagCallback {
        @Override
        public void onSuccess(List<NewsTag> tags) {
            for (NewsTag t : tags) {
                got.add(t.name);
            }
        }
    }

    /**
     * Runs every task queued on the main looper, so callbacks posted there have run before the
     * asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initConfiguresSdkServesPagesAndTagsAndFollowsChanges() {
        Application app = RuntimeEnvironment.getApplication();
        NewsSDK.putTags(Arrays.asList(new NewsTag(7, "Sports"), new NewsTag(9, "Tech")));
        List<News> sports = new ArrayList<News>();
        // 25 items, s1 to s25, under tag 7: with ten per page, page 3 starts at (3-1)*10+1 = 21
        // and ends at 25, the last item.
        for (int i = 1; i <= 25; i++) {
            sports.add(new News(i, "s" + i));
        }
        NewsSDK.putNews(7, sports);
        NewsConfiguration config = new NewsConfiguration("app1", "key1", "us", "en");
        NewsProxy proxy = NewsProxy.get();
        proxy.init(app, config);
        // init pushes appId, key, country and language from the configuration into the SDK config.
        assertEquals("app1 key1 us en", describe());

        Page first = new Page();
        Page third = new Page();
        Tags tags = new Tags();
        proxy.fetchNews(7, 1, first);
        proxy.fetchNews(7, 3, third);
        proxy.fetchNewsTag(tags);
        idle();
        assertEquals(Arrays.asList("s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10"), first.got);
        assertEquals(Arrays.asList("s21", "s22", "s23", "s24", "s25"), third.got);
        assertEquals(Arrays.asList("Sports", "Tech"), tags.got);

        // Setters called after init still change the SDK config, so the proxy follows the live
        // configuration object.
        config.setLan("fr");
        assertEquals("app1 key1 us fr", describe());
        config.setCountryCode("de");
        assertEquals("app1 key1 de fr", describe());
    }

    private static String describe() {
        return NewsSDK.getConfig().appId + " " + NewsSDK.getConfig().appKey + " "
                + NewsSDK.getConfig().countryCode + " " + NewsSDK.getConfig().language;
    }

    @Test
    public void countryWithoutNewsSourceGivesNoFetcherAndNoSdkCountry() {
        // The empty country code has no news source.
        NewsConfiguration config = new NewsConfiguration("app1", "key1", "", "en");
        NewsProxy.get().init(RuntimeEnvironment.getApplication(), config);
        assertNull(NewsSDK.getConfig().countryCode);
        Page got = new Page();
        NewsProxy.get().fetchNews(7, 1, got);
        // With no fetcher, the callback gets onError with code -1 rather than an empty page.
        assertEquals(Arrays.asList("error -1 no suitable fetcher"), got.got);

        // Another country without a source also keeps the SDK country null, while the language
        // stays en.
        config.setCountryCode("xx");
        assertNull(NewsSDK.getConfig().countryCode);
        assertEquals("en", NewsSDK.getConfig().language);
    }
}
