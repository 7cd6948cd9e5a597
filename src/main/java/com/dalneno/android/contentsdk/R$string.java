package com.dalneno.android.contentsdk;

/**
 * Resource ids with the same values as the newsdk R$string class.
 */
public final class R$string {
	public static final int app_name = 2131297878;
	public static final int channel_hot_name = 2131297812;
	public static final int offline_download_success = 2131297813;
}
