package com.lorvetix.sdk.config;

/**
 * The SDK's server addresses. While the system property "launcher.server" holds a base URL (a
 * local server), each request goes there instead, with the same path and query; the property's
 * scheme then decides between http and https.
 */
public class Endpoints {
    static final String ATTRIBUTION_HOST = "https://attribution.lorvetix.com";
    public static final String TRACKING_URL = ATTRIBUTION_HOST + "/track?app_id=";
    public static final String UNINSTALL_URL = ATTRIBUTION_HOST + "/uninstall?app_id=";

    /** The base of the conversion-data GET, already routed. */
    public static String getAttributionUrl() {
        return route(ATTRIBUTION_HOST + "/conversion/");
    }

    public static String route(String url) {
        String server = System.getProperty("launcher.server");
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
