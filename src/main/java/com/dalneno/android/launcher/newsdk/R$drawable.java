package com.dalneno.android.launcher.newsdk;

/**
 * Drawable resource ids; code refers to them by field name.
 */
public final class R$drawable { 
	public static final int ic_news_back = 2130838321;
	public static final int transparent = 2130839645;
	public static final int ic_news_web_progress_bar_layer = 2130838322;
}
