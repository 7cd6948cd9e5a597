package com.dalneno.android.launcher.newsdk;

/** Fixed resource ids. */
public final class R {

	/**
	 * Colour resource ids; code refers to them by field name.
	 */
	public static final class color {
		public static final int news_colorAccent = 2131689649;
		public static final int news_colorPrimary = 2131689650;
		public static final int news_colorPrimaryDark = 2131689651;

		public static final int news_webview_progress = 2131689652;
		public static final int news_webview_progress_bg = 2131689653;
	}

	/**
	 * Drawable resource ids; code refers to them by field name.
	 */
	public static final class drawable {
		public static final int ic_news_back = 2130838321;
		public static final int transparent = 2130839645;
		public static final int ic_news_web_progress_bar_layer = 2130838322;
	}

	/**
	 * View ids for the web page, followed by message ids.
	 */
	public static final class id {
		public static final int web_title = 2131165381;
		public static final int web_title_back = 2131165380;
		public static final int webview = 2131165382;
		public static final int progressbar = 2131165383;


		/**
		 * Message ids for offline download states. Each value must stay unique so handlers can tell
		 * the messages apart.
		 */
		public static final int msg_content_offline_channel_ok = 2131165201;
		public static final int msg_content_offline_download_status_cancel = 2131165202;
		public static final int msg_content_offline_download_status_failure = 2131165203;
		public static final int msg_content_offline_download_status_over = 2131165204;
		public static final int msg_content_offline_download_status_start = 2131165205;
		public static final int msg_content_offline_shortage_storage = 2131165206;
		public static final int msg_content_offline_tab_changed = 2131165207;

		/**
		 * Ids of app-level status messages. Fields are referenced as written, so renaming one means
		 * updating every user.
		 */
		public static final int msg_mob_action_clear_webview_cache = 2131165208;
		public static final int msg_mob_action_msg_logout_success = 2131165209;
		public static final int msg_mob_message_end = 2131165210;
		public static final int msg_mob_response_session_fail = 2131165211;
		public static final int msg_mob_status_apk_installed = 2131165212;
		public static final int msg_mob_status_apk_uninstalled = 2131165213;
		public static final int msg_mob_status_check_file_attributes_error = 2131165214;
		public static final int msg_mob_status_downlaod_common_fail = 2131165215;
		public static final int msg_mob_status_downlaod_sdcard_cant_write = 2131165216;
		public static final int msg_mob_status_downlaod_sdcard_full = 2131165217;
		public static final int msg_mob_status_download_start = 2131165218;
		public static final int msg_mob_status_networkinfo_change = 2131165219;
		public static final int msg_mob_status_phone_power_connected = 2131165220;
		public static final int msg_mob_status_phone_power_disconnected = 2131165221;
		public static final int msg_mob_status_phone_screen_off = 2131165222;
		public static final int msg_mob_status_phone_screen_on = 2131165223;
		public static final int msg_mob_status_response_session_fail = 2131165224;
		public static final int msg_release_memory = 2131165225;
		public static final int msg_report_sdk_log = 2131165226;
	}

	/**
	 * Same values as the contentsdk R.string class, in a different order.
	 */
	public static final class string {
		public static final int channel_hot_name = 2131297812;
		public static final int offline_download_success = 2131297813;
		public static final int app_name = 2131297878 ;
	}
}
