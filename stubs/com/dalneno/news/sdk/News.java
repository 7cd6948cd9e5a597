package com.dalneno.news.sdk;

/** Stand-in for the news SDK's news item (see NewsSDK). */
public class News {

    public final long id;
    public final String title;

    public News(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
