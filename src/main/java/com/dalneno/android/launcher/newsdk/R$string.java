package com.dalneno.android.launcher.newsdk;

/**
 * Same values as the contentsdk R$string class, in a different order.
 */
public final class R$string {
	public static final int channel_hot_name = 2131297812;
	public static final int offline_download_success = 2131297813;
	public static final int app_name = 2131297878 ;
}
