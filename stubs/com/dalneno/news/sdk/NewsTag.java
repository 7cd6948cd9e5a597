package com.dalneno.news.sdk;

/** Stand-in for the news SDK's tag (a news channel; its id is the channel id of a fetch), see NewsSDK. */
public class NewsTag {

    public final long id;
    public final String name;

    public NewsTag(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
