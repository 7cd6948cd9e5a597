package com.dalneno.android.contentsdk;

/** Fixed resource ids. */
public final class R {

	/**
	 * Resource ids with the same values as the newsdk R.string class.
	 */
	public static final class string {
		public static final int app_name = 2131297878;
		public static final int channel_hot_name = 2131297812;
		public static final int offline_download_success = 2131297813;
	}
}
