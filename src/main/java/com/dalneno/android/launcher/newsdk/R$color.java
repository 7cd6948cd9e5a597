package com.dalneno.android.launcher.newsdk;

/**
 * Colour resource ids; code refers to them by field name.
 */
public final class R$color {
	public static final int news_colorAccent = 2131689649;
	public static final int news_colorPrimary = 2131689650;
	public static final int news_colorPrimaryDark = 2131689651;

	public static final int news_webview_progress = 2131689652;
	public static final int news_webview_progress_bg = 2131689653;
}
