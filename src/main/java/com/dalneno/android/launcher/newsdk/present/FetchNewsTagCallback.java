package com.dalneno.android.launcher.newsdk.present;

import com.dalneno.news.sdk.NewsSDK;
import com.dalneno.news.sdk.NewsTag;

import java.util.List;

/** Gets the news tags (channels), or onError(code, message). */
public interface FetchNewsTagCallback extends NewsSDK.Callback<List<NewsTag>> {
}
