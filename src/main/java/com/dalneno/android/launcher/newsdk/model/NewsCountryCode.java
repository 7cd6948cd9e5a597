package com.dalneno.android.launcher.newsdk.model;

import java.util.Arrays;
import java.util.Locale;

/** Country codes that the news source takes. */
public class NewsCountryCode {

    /** True for an ISO 3166 two-letter country code, in either case. */
    public static boolean isDrAllow(String countryCode) {
        return countryCode != null
                && Arrays.asList(Locale.getISOCountries()).contains(countryCode.toUpperCase(Locale.US));
    }
}
