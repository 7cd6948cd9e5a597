package com.dalneno.http.util;

import java.util.Locale;

public class ZoneUtil {
    /** The default locale as language_COUNTRY, e.g. "en_US". */
    public static String getLocal() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
