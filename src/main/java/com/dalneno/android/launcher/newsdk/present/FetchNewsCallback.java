package com.dalneno.android.launcher.newsdk.present;

import com.dalneno.news.sdk.News;
import com.dalneno.news.sdk.NewsSDK;

import java.util.List;

/** Gets a page of news, or onError(code, message). */
public interface FetchNewsCallback extends NewsSDK.Callback<List<News>> {
}
