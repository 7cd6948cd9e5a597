/*
 * Keeps the country and language as mutable state that the setters change only through update,
 * which stores the pair and calls the listener just when either value really differs. The fetcher
 * factory reads the country at the moment it is asked, so a change applies on the next getFetcher
 * call without replacing the factory.
 */
package com.dalneno.android.launcher.newsdk;

import com.dalneno.android.launcher.newsdk.model.NewsCountryCode;
import com.dalneno.android.launcher.newsdk.present.DrNewsFetcher;
import com.dalneno.android.launcher.newsdk.present.NewsFetcher;

/**
 * The news settings the app hands NewsProxy: the SDK's app id and key, country and language. A
 * change of country or language is told to the listener; the fetcher factory gives the news
 * source that serves the current country, or null where none does.
 */
public class NewsConfiguration {

    /**
     * Both old and new values of both settings are passed, even when only one of them changed.
     */
    public interface OnNewsConfigurationChangeListener {
        void onCountryOrLanChanged(String oldCountryCode, String countryCode, String oldLan, String lan);
    }

    public interface FetcherFactory {
        NewsFetcher getFetcher();
    }

    private final String appid;
    private final String appKey;
    private String countryCode;
    private String lan;
    private OnNewsConfigurationChangeListener changeListener;

    /**
     * The anonymous class reads the outer countryCode field on each call, not a copy taken at
     * construction.
     */
    private final FetcherFactory fetcherFactory = new FetcherFactory() {
        @Override
        public NewsFetcher getFetcher() {
            // Each call builds a new fetcher; callers must handle null when the country is not one
            // isDrAllow accepts.
            return NewsCountryCode.isDrAllow(countryCode) ? new DrNewsFetcher() : null;
        }
    };

    public NewsConfiguration(String appid, String appKey, String countryCode, String lan) {
        this.appid = appid;
        this.appKey = appKey;
        this.countryCode = countryCode;
        this.lan = lan;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLan() {
        return lan;
    }

    public FetcherFactory getFetcherFactory() {
        return fetcherFactory;
    }

    public void setChangeListener(OnNewsConfigurationChangeListener listener) {
        changeListener = listener;
    }

    /**
     * The language passed on is the current one, so only the country can differ.
     */
    public void setCountryCode(String countryCode) {
        update(countryCode, lan);
    }

    /**
     * The country passed on is the current one, so only the language can differ.
     */
    public void setLan(String lan) {
        update(countryCode, lan);
    }

    private void update(String newCountry, String newLan) {
        String oldCountry = countryCode;
        String oldLan = lan;
        // The fields are set before the listener runs, so a listener that calls the getters sees
        // the new values.
        countryCode = newCountry;
        lan = newLan;
        // The comparison is case-sensitive: going from "us" to "US" fires the listener, although
        // isDrAllow treats both alike.
        boolean changed = !equal(oldCountry, newCountry) || !equal(oldLan, newLan);
        if (changed && changeListener != null) {
            changeListener.onCountryOrLanChanged(oldCountry, newCountry, oldLan, newLan);
        }
    }

    /**
     * Null-safe; two nulls count as equal, so null to null is no change.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
