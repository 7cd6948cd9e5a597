/*
 * Static helpers for a battery-saving feature that read and change device settings: brightness,
 * screen timeout, ring volume and ringer mode, mobile data, Wi-Fi, Bluetooth, airplane mode,
 * haptic feedback and sync. A second group turns battery broadcasts, system files and stored
 * preferences into a charge percentage, a plug state and a power cost, and formats durations as
 * digits or text. A third group builds the ongoing battery notification. It shares its title,
 * text, level and charging flag through static fields, so updateChargeNotification decides whether
 * to repost and showBatteryNotification rebuilds the view from those cached values. Mobile data is
 * switched through reflection on the connectivity or telephony service, and any failure is caught
 * and logged instead of thrown.
 */
package com.nd.hilauncherdev.myphone.battery.toggle;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.nd.hilauncherdev.app.RecentAppManager;
import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.kitset.util.ServiceUtils;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.myphone.battery.BrightnessActivity;
import com.nd.hilauncherdev.myphone.battery.consumption.ConsumptionStats;
import com.nd.hilauncherdev.myphone.battery.consumption.DischargeEstimator;
import com.nd.hilauncherdev.myphone.battery.mybattery.BatterySettings;
import com.nd.hilauncherdev.myphone.battery.mybattery.service.BatteryService;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;
import com.nd.hilauncherdev.notification.NotifyBuilder;
import com.nd.hilauncherdev.notification.NotifyRedirectActivity;
import com.nd.hilauncherdev.upgrade.UpdateVersionActivity;
import com.supermobi.launcher.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

/**
 * 电池控制工具类，包含控制网络、WIFI、亮度等功能
 */
public class BatteryUtils {

	/**
	 * Drawable ids the switch-icon getters return; each on/off pair is chosen by the matching
	 * state query further down.
	 */
	public final static int wifiOffIcon = R.drawable.ic_switch_wifi_off;

	public final static int networkOnIcon = R.drawable.ic_switch_network_on;
	public final static int networkOffIcon = R.drawable.ic_switch_network_off;

	/**
	 * Brightness icons picked by getBrightnessSwitchIcon from the thresholds below; the auto icon
	 * also stands for a reading of 0.
	 */
	public final static int brightnessMinIcon = R.drawable.ic_switch_brightness_min;
	public final static int brightnessMiddleIcon = R.drawable.ic_switch_brightness_middle;
	public final static int brightnessMaxIcon = R.drawable.ic_switch_brightness_max;
	public final static int brightnessAutoIcon = R.drawable.ic_switch_brightness_automatic;

	public final static int ringerOnIcon = R.drawable.ic_switch_ringer_on;
	public final static int ringerOffIcon = R.drawable.ic_switch_ringer_off;

	/**
	 * Brightness boundaries on the 0-255 scale: below 102 is the low icon, 102 up to 203 the
	 * middle icon, 204 to 255 the high icon.
	 */
	public final static int zeroValue = 0;
	public final static int middleZeroValue = 102;
	public final static int maxZeroValue = 204;// 亮度值0到255
	public final static int maxBrightnessValue = 255;

	public final static int flowNotificationLayout = R.layout.battery_flow_notification;

	/**
	 * Path constants are read as plain text files and parsed as integers by readBatteryCapacity
	 * and readBatteryPresent.
	 */
	public final static float lowVoltage = 3.4f;
	public final static String capacityPath = "/sys/class/power_supply/battery/capacity";
	public final static String presentPath = "/sys/class/power_supply/battery/present";

	/**
	 * Extra key and its values put on NotifyRedirectActivity intents so one activity can tell
	 * which notification button was pressed.
	 */
	public final static String targetAppKey = "app";
	public final static String targetSearch = "search";
	public final static String targetSettings = "settings";
	public final static String targetToolbox = "toolbox";
	public final static String targetNetTraffic = "nettraffic";
	public final static String targetBattery = "battery";

	/**
	 * Millisecond units used by the duration splitters and formatter; for example msPerTenHours is
	 * 10 × 3,600,000.
	 */
	public final static long msPerWeek = 604800000L;
	public final static long msPerDay = 86400000L;
	public final static long msPerTenHours = 36000000L;
	public final static long msPerHour = 3600000L;
	public final static long msPerTenMinutes = 600000L;
	public final static long msPerMinute = 60000L;
	/**
	 * importance 大于此值的进程视为后台进程
	 */
	public final static int importanceThreshold = 300;
	/**
	 * Pixel-count limits (width × height) used by getScreenScale to pick a screen correction
	 * factor.
	 */
	public final static int smallScreenPixels = 480 * 320;
	public final static int mediumScreenPixels = 640 * 480;
	public final static int largeScreenPixels = 960 * 540;
	public final static int xlargeScreenPixels = 1280 * 800;

	/**
	 * Keys accepted by getSettingCost; any other key costs 0.
	 */
	public final static String screenBrightKey = "screen_bright";
	public final static String autoLockTimeKey = "auto_lock_time";
	public final static String ringSizeKey = "ring_size";

	/**
	 * Keys accepted by getToggleCost; analyticsKey has no branch there and so costs 0.
	 */
	public final static String wapKey = "wap";
	public final static String wifiKey = "wifi";
	public final static String bluetoothKey = "bluetooth";
	public final static String vibrateKey = "vibrate";
	public final static String touchVibrateKey = "touch_vibrate";
	public final static String flightModeKey = "flyght_mode";
	public final static String syncKey = "sync";
	public final static String analyticsKey = "analytics";

	public final static String settingsPackage = "com.android.settings";

	public final static int phoneOnIcon = R.drawable.ic_switch_phone_on; // 飞行模式关

	public final static int phoneOffIcon = R.drawable.ic_switch_phone_off; // 飞行模式开

	public final static int wifiOnIcon = R.drawable.ic_switch_wifi_on; // WiFi 开

	/**
	 * 调整屏幕亮度的方法
	 * 
	 * @param context
	 * @param bright
	 *            亮度值，0-255
	 */
	public static void setBrightness(Context context, int bright) {
		// Brightness is not written here; the value travels as the "brightness" extra to
		// BrightnessActivity, which applies it.
		Intent intent = new Intent(context, BrightnessActivity.class);
		// NEW_TASK is required because the context may be a service or application context rather
		// than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("brightness", bright);
		context.startActivity(intent);
	}

	/**
	 * 获取手机亮度，自动亮度模式下返回0
	 * 
	 * @param context
	 * @return 当前亮度值
	 */
	public static int getBrightness(Context context) {
		// Stays 0 when the mode is automatic or the setting is missing, so 0 doubles as the
		// "automatic" signal for getBrightnessSwitchIcon.
		int nowBrightnessValue = 0;
		ContentResolver resolver = context.getContentResolver();
		try {
			// A missing mode setting defaults to automatic, which also yields 0.
			int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC != mode) {// 手动模式
				nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
			}
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	/**
	 * 设置自动息屏时间
	 * 
	 * @param context
	 * @param screenTimeOff
	 *            自动息屏时间，以秒为单位
	 */
	public static void setScreenOffTimeout(Context context, int screenTimeOff) {
		// Callers pass seconds but the system setting is stored in milliseconds, e.g. 30 becomes
		// 30000.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeOff * 1000);
	}

	/**
	 * 获取屏幕息屏时间
	 * 
	 * @param context
	 * @return 息屏时间，秒为单位
	 */
	public static int getScreenOffTimeout(Context context) {
		// Default used if the setting cannot be read; the catch returns 60 directly without
		// dividing.
		int timeout = 60;
		try {
			timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
			return 60;
		}
		// Converts the stored milliseconds back to seconds with integer division, e.g. 15000 gives
		// 15.
		return timeout / 1000;
	}

	/**
	 * 调整铃声音量
	 * 
	 * @param context
	 * @param volume
	 *            音量值
	 */
	public static void setRingVolume(Context context, int volume) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolumeValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Out-of-range volumes are clamped instead of passed through: at or below 0 sets 0 and
		// plays a sound, above the stream maximum sets the maximum silently.
		if (volume <= 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_PLAY_SOUND);
		} else if (volume > maxVolumeValue) {
			audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolumeValue, 0);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
		}
	}

	/**
	 * 获取铃声音量值
	 * 
	 * @param context
	 * @return 音量值
	 */
	public static int getRingVolume(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int currentVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		int maxVolumeValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Mirrors the setter's clamping, so the result always lies between 0 and the ring stream's
		// maximum.
		if (currentVolumeValue <= 0) {
			return 0;
		} else if (currentVolumeValue < maxVolumeValue) {
			return currentVolumeValue;
		}
		return maxVolumeValue;
	}

	/**
	 * 通过反射调用 ConnectivityManager 内部服务的 setMobileDataEnabled
	 * 
	 * @param context
	 * @param enabled
	 *            true为打开
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static void setMobileDataViaService(Context context, boolean enabled) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {
		// Reads the private mService field of ConnectivityManager and calls
		// setMobileDataEnabled(boolean) on that object; any missing class, field or method
		// surfaces as one of the declared exceptions for the caller to handle.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> conmanClass = Class.forName(connectivityManager.getClass().getName());
		Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
		iConnectivityManagerField.setAccessible(true);
		Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);
		// The method is looked up on the runtime class of the service object, so getDeclaredMethod
		// only finds it if that exact class declares it.
		Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
		Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
		setMobileDataEnabledMethod.setAccessible(true);
		setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
	}

	/**
	 * 通过反射调用 ITelephony 的 enableDataConnectivity / disableDataConnectivity
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setMobileDataViaTelephony(Context context, boolean enabled) {
		// Obtains the hidden ITelephony object through getITelephony, then calls
		// enableDataConnectivity or disableDataConnectivity on it with no arguments.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Method getITelephonyMethod = telephonyManager.getClass().getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			Object ITelephonyStub = getITelephonyMethod.invoke(telephonyManager);
			if (enabled) {
				Method dataConnSwitchClazz = ITelephonyStub.getClass().getMethod("enableDataConnectivity");
				dataConnSwitchClazz.invoke(ITelephonyStub);
			} else {
				Method dataConnSwitchClazz = ITelephonyStub.getClass().getMethod("disableDataConnectivity");
				dataConnSwitchClazz.invoke(ITelephonyStub);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Reads the secure "mobile_data" setting, treating a missing entry as off; only the value 1
	 * counts as on.
	 */
	public static boolean isMobileDataOn(Context context) {
		int mobileDataEnabled = 0; // Assume disabled
		mobileDataEnabled = Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 0);
		return (mobileDataEnabled == 1);
	}

	/**
	 * Acts only when the requested state differs from what isMobileDataEnabled reports, so a
	 * redundant request makes no reflection call.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		if (enabled) {
			if (!isMobileDataEnabled(context)) {// 当前是关闭的，可尝试开启
				try {
					// GINGERBREAD and later go through the connectivity service; older releases go
					// through telephony.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						setMobileDataViaService(context, enabled);
					} else {
						setMobileDataViaTelephony(context, enabled);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (isMobileDataEnabled(context)) {// 当前是打开的，可尝试关闭
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						setMobileDataViaService(context, enabled);
					} else {
						setMobileDataViaTelephony(context, enabled);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 不检查当前状态，直接设置移动数据开关
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setMobileDataForSdk(Context context, boolean enabled) {
		// Unlike setMobileDataEnabled this skips the current-state check; both branches pass the
		// same enabled flag to the same helpers.
		if (enabled) {// 要打开
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					setMobileDataViaService(context, enabled);
				} else {
					setMobileDataViaTelephony(context, enabled);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { // 要关闭
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					setMobileDataViaService(context, enabled);
				} else {
					setMobileDataViaTelephony(context, enabled);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls the hidden ConnectivityManager.getMobileDataEnabled() by reflection with no arguments;
	 * null arg arrays mean a no-argument lookup and call.
	 */
	public static boolean isMobileDataEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class cmClass = cm.getClass();
		Class[] argClasses = null;
		Object[] argObject = null;
		// Returns false whenever the lookup or call throws, so a failed query reads as "data off".
		Boolean isOpen = false;
		try {
			// (reflection) cm.getMobileDataEnabled()
			Method method = cmClass.getMethod("getMobileDataEnabled", argClasses);
			isOpen = (Boolean) method.invoke(cm, argObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}

	/**
	 * 判断手机wifi是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiEnabled(Context context) {
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 设置手机wifi状态
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setWifiEnabled(Context context, boolean enabled) {
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Captured once so each branch only calls setWifiEnabled when the state would actually
		// change.
		boolean isWifiEnabled = wifiManager.isWifiEnabled();
		if (enabled) {
			// 打开前，判断当前是否是飞行模式
			if (isAirplaneModeOn(context)) {
				setAirplaneMode(context, false);
			}
			if (!isWifiEnabled) {
				// 当前wifi是关闭的，可尝试开启
				wifiManager.setWifiEnabled(true);
			}
		} else {
			if (isWifiEnabled) {
				// 当前是打开的，可尝试关闭
				wifiManager.setWifiEnabled(false);
			}
		}
	}

	/**
	 * Same check as isWifiEnabled, expressed as 1 for on and 0 for off.
	 */
	public static int getWifiState(Context context) {
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled() ? 1 : 0;
	}

	/**
	 * 开启或关闭蓝牙
	 * 
	 * @param context
	 * @param enabled
	 * @return 调用的结果
	 */
	public static boolean setBluetoothEnabled(Context context, final boolean enabled) {
		// Returns true once enable() or disable() has been requested, not when the adapter reaches
		// the new state; false if there is no adapter or the call throws.
		boolean bResult = false;
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				if (enabled) {

					bluetoothAdapter.enable();
				} else {

					bluetoothAdapter.disable();
				}
				bResult = true;
			}
			return bResult;
		} catch (Exception ex) {
			ex.printStackTrace();
			return bResult;
		}
	}

	/**
	 * 0为关，1为开
	 * 
	 * @param context
	 * @return
	 */
	public static int getBluetoothState(Context context) {
		// A device with no Bluetooth adapter reports 0, the same as an adapter that is off.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Feeds the current ringer mode into setRingerState, so the outcome depends on both the
	 * present mode and isOnOff.
	 */
	public static void toggleRingerMode(Context context, boolean isOnOff) {
		setRingerState(context, getRingerMode(context), isOnOff);
	}

	/**
	 * 设置系统铃声类型
	 * 
	 * @param context
	 * @param ringerMode
	 *            AudioManager.RINGER_MODE_SILENT，AudioManager.RINGER_MODE_VIBRATE
	 *            ，AudioManager.RINGER_MODE_NORMAL
	 */
	public static void setRingerState(Context context, int ringerMode, boolean isOnOff) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Four outcomes: on while silent gives vibrate mode with vibration on; on while normal
		// keeps normal with vibration on; off while normal keeps normal with vibration off; every
		// other case, including vibrate mode, goes silent with vibration off.
		if (isOnOff && ringerMode == AudioManager.RINGER_MODE_SILENT) {
			// Vibration is set for both ringer and notification types so the two always end up
			// matching.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
		} else if (isOnOff && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
		} else if (!isOnOff && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
		} else {// 其余情况：静音并关闭振动
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
		}
	}

	/**
	 * 获取系统铃声类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getRingerMode(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getRingerMode();
	}

	/**
	 * 获得振动状态的方法。 返回值为AudioManager.VIBRATE_SETTING_ON 或
	 * AudioManager.VIBRATE_SETTING_OFF或AudioManager.VIBRATE_SETTING_ONLY_SILENT
	 * 
	 * @param context
	 * @return
	 */
	public static int getVibrateSetting(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Only the ringer vibrate type is reported; the notification type set alongside it in
		// setRingerState is not read.
		return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
	}

	/**
	 * 震动触摸
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setHapticFeedback(Context context, boolean enabled) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled ? 1 : 0);
	}

	/**
	 * Flips based on getHapticFeedback, where an unreadable setting counts as 0, so the first
	 * toggle then writes 1.
	 */
	public static void toggleHapticFeedback(Context context) {
		int hapticFeedbackValue = getHapticFeedback(context);
		if (hapticFeedbackValue == 0) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		} else {
			Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		}
	}

	/**
	 * 获取振动触摸
	 * 
	 * @param context
	 */
	public static int getHapticFeedback(Context context) {
		// Stays 0 when the setting does not exist.
		int hapticFeedbackValue = 0;
		try {
			hapticFeedbackValue = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return hapticFeedbackValue;
	}

	/**
	 * 设置 Master Sync
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setMasterSync(Context context, boolean enabled) {
		// The context argument is not needed; master sync is a global, static ContentResolver
		// setting.
		ContentResolver.setMasterSyncAutomatically(enabled);
	}

	public static boolean isMasterSyncEnabled() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * 判断sim卡是否准备好
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return TelephonyManager.SIM_STATE_READY == telManager.getSimState();
	}

	/**
	 * 设置系统飞行模式的方法。 参数为true或者为false。
	 * 
	 * @param context
	 *            需要 WRITE_SETTINGS
	 */
	public static void setAirplaneMode(Context context, boolean enabled) {
		// The setting is written only when it changes, but the broadcast below is always sent,
		// carrying the requested state in the "state" extra.
		ContentResolver contentResolver = context.getContentResolver();
		boolean isOn = isAirplaneModeOn(context);
		if (enabled) {
			if (!isOn) {
				Settings.System.putInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, 1);
			}
		} else {
			if (isOn) {
				Settings.System.putInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, 0);
			}
		}
		Intent localIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		localIntent.putExtra("state", enabled);
		context.sendBroadcast(localIntent);
	}

	/**
	 * 获得系统是否飞行模式。 返回值为true或者为false。
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// Airplane mode is read from Settings.System with a default of 0, so a missing value means
		// off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * 读取保存的电池参数
	 * 
	 * @param context
	 * @return
	 */
	public static float getBatteryParam(Context context) {
		// Returns -1.0 when nothing has been stored under "battery_param".
		return BatteryPrefs.getInstance(context).getFloat("battery_param", -1.0f);
	}

	/**
	 * 保存当前手机Screen级别.
	 * 
	 * @param context
	 */
	public static void saveScreenLevel(Context context) {
		// Uses the application context's display metrics, then stores the factor from
		// getScreenScale under "screen_level".
		DisplayMetrics appDm = context.getApplicationContext().getResources().getDisplayMetrics();
		float value = getScreenScale(appDm.widthPixels, appDm.heightPixels);
		BatteryPrefs.getInstance(context).putFloat("screen_level", value);
	}

	/**
	 * 按手机的分辨率，适配相关特征值.
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	public static float getScreenScale(int width, int height) {
		// The starting value of 1 is always overwritten, since the branches cover every pixel
		// count.
		float value = 1;
		// Example: 480×800 gives 384000 pixels, above 640×480 = 307200 and at most 960×540 =
		// 518400, so the factor is 1; 720×1280 = 921600 falls in the next band and gives 0.95.
		int pixels = width * height;
		if (pixels <= smallScreenPixels) { // 小分辨率,特征值上调
			value = 1.1f;
		} else if (pixels > smallScreenPixels && pixels <= mediumScreenPixels) {
			value = 1.05f;
		} else if (pixels > mediumScreenPixels && pixels <= largeScreenPixels) {
			value = 1;
		} else if (pixels > largeScreenPixels && pixels <= xlargeScreenPixels) {
			value = 0.95f;
		} else if (pixels > xlargeScreenPixels) { // 大分辨率,特征值下调
			value = 0.9f;
		}
		return value;
	}

	/**
	 * 计算设置项的耗电成本（设置项，设置参数）
	 */
	public static long getSettingCost(String key, int value) {
		// Costs are in the same unit as getToggleCost, and a higher brightness or ring setting
		// gives a smaller cost.
		long costMs = 0;
		if (screenBrightKey.equals(key)) {
			// A brightness of 0 means automatic mode (see getBrightness) and is priced as if it
			// were 75.
			if (value == 0) {
				value = 75;
			}
			// 反向计算
			value = maxBrightnessValue - value;
			// Example: 0 becomes 75, then 255 − 75 = 180, and 180 × 150 / 255 = 105 after integer
			// division.
			costMs = value * 150 / maxBrightnessValue;
		} else if (autoLockTimeKey.equals(key)) {
			costMs = getAutoLockCost(value);
		} else if (ringSizeKey.equals(key)) {// from 7 to 0,反向计算
			// Ring size runs from 7 down to 0; for example 3 gives (7 − 3) × 50 / 7 = 200 / 7 =
			// 28.
			costMs = (7 - value) * 50 / 7;
		}
		return costMs;
	}

	/**
	 * 切换耗时成本
	 * 
	 * @param key
	 * @return
	 */
	public static long getToggleCost(String key) {
		// Fixed cost per toggle key: 150 for data, Wi-Fi, Bluetooth and sync, 50 for the two
		// vibration keys, 300 for flight mode, 0 for anything else.
		long costMs = 0L;
		if (wapKey.equals(key)) {
			costMs = 150L;
		} else if (wifiKey.equals(key)) {
			costMs = 150L;
		} else if (bluetoothKey.equals(key)) {
			costMs = 150L;
		} else if (vibrateKey.equals(key)) {
			costMs = 50L;
		} else if (touchVibrateKey.equals(key)) {
			costMs = 50L;
		} else if (syncKey.equals(key)) {
			costMs = 150L;
		} else if (flightModeKey.equals(key)) {
			costMs = 300L;
		}
		return costMs;
	}

	/**
	 * 
	 * 自动锁屏和休眠的时间成本
	 * 
	 */
	public static long getAutoLockCost(int value) {
		long timeMs = 0;
		// Only timeouts of exactly 15 or 30 have a cost; every other value, including longer ones,
		// returns 0.
		switch (value) {
		case 15:
			timeMs = 150;
			break;
		case 30:
			timeMs = 120;
			break;
		default:
			break;
		}
		return timeMs;
	}

	/**
	 * 把一段时间拆成4位数字：小时十位、小时个位、分钟十位、分钟个位
	 * 
	 */
	public static int[] splitDuration(long totalMs) {
		// Result layout is {hour tens, hour units, minute tens, minute units}.
		int[] values = new int[4];
		int hour = 0; // 小时十位
		int hour_ind = 0; // 小时个位
		int min = 0; // 分钟十位
		int min_ind = 0; // 分钟个位
		values[0] = hour;
		values[1] = hour_ind;
		// Example: 12h35m = 45,300,000 ms is at least ten hours, so the tens digit is 1 and the
		// units digit is 9,300,000 / 3,600,000 = 2. From 100 hours on, the tens slot holds 10 or
		// more, which clampDigits would cap at 9.
		if (totalMs >= msPerTenHours) {
			hour = (int) (totalMs / msPerTenHours);
			hour_ind = (int) ((totalMs % msPerTenHours) / msPerHour);
			values[0] = hour;
			values[1] = hour_ind;
		} else {
			values[0] = 0;
			hour_ind = (int) (totalMs / msPerHour);
			values[1] = hour_ind;
		}
		// Strips whole hours to leave the sub-hour part, e.g. 45,300,000 − 12 × 3,600,000 =
		// 2,100,000, which splitMinutes turns into {3, 5}, giving {1, 2, 3, 5}.
		int[] minuteValues = splitMinutes((totalMs - (totalMs / msPerHour) * msPerHour));
		min = minuteValues[0];
		min_ind = minuteValues[1];
		values[2] = min;
		values[3] = min_ind;
		return values;
	}

	/**
	 * 把每一位数字限制在0-9之间
	 * 
	 * @param digitValues
	 */
	public static void clampDigits(int[] digitValues) {
		// Works in place on the caller's array; null is ignored and each slot is forced into 0-9.
		if (digitValues != null) {
			for (int vi = 0; vi < digitValues.length; vi++) {
				if (digitValues[vi] < 0) {
					digitValues[vi] = 0;
				} else if (digitValues[vi] > 9) {
					digitValues[vi] = 9;
				}
			}
		}
	}

	/**
	 * 从一段时间中获取分钟的十位和个位（不足1小时）
	 * 
	 */
	public static int[] splitMinutes(long totalMs) {
		// Input must be under one hour; at an hour or more no branch matches and {0, 0} is
		// returned.
		int[] values = { 0, 0 };
		int min_ind = 0;
		if (totalMs < msPerMinute) // 不足1分钟
		{
			min_ind = 0;
			values[1] = min_ind;
		} else if (totalMs >= msPerMinute && totalMs < msPerTenMinutes) // 1分钟到十分钟
		{
			// Example: 450,000 ms (7.5 minutes) gives units digit 7 and leaves the tens digit 0.
			min_ind = (int) (totalMs / msPerMinute);
			values[1] = min_ind;
		} else if (totalMs >= msPerTenMinutes && totalMs < msPerHour) // 十分钟到1小时。
		{
			// Example: 2,100,000 ms gives tens digit 3, then 300,000 ms left over gives units
			// digit 5.
			min_ind = (int) (totalMs / msPerTenMinutes);
			values[0] = min_ind;
			min_ind = (int) ((totalMs % msPerTenMinutes) / msPerMinute);
			values[1] = min_ind;
		}
		return values;
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAnyNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Returns true as soon as any network of any type is CONNECTED, even if it is not the
			// active one.
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();// 获取所有网络连接的信息
			if (infos != null) { // 通过循环将网络信息逐个取出来
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 是否正在使用移动网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMobileNetworkActive(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the active network's type, not whether it is actually connected.
		NetworkInfo netInfo = mConnectivity.getActiveNetworkInfo();
		return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 检测当前手机移动网络是否已连接(非WIFI)
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMobileConnected(Context context) {
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo networkInfo = conn.getActiveNetworkInfo();
				// Stricter than isMobileNetworkActive: the active network must be mobile and also
				// report connected.
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
						&& networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception exception) {
		}
		return false;
	}

	/**
	 * 是否正在使用wifi网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager topBarManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = topBarManager.getActiveNetworkInfo();
		return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 杀死后台进程，返回完成的进程数
	 * 
	 * @param context
	 * @return
	 */
	public static int killBackgroundApps(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		int killed = 0;
		if (appProcesses != null) {
			for (int i = 0; i < appProcesses.size(); i++) {
				RunningAppProcessInfo appProcess = appProcesses.get(i);
				String[] pkgList = appProcess.pkgList;
				// Only processes with importance above importanceThreshold (300) are treated as
				// background and handled.
				if (appProcess.importance > importanceThreshold) {
					// Pre-FROYO releases lack killBackgroundProcesses, so restartPackage is used
					// there instead.
					for (int j = 0; j < pkgList.length; j++) {// 2.2以下使用restartPackage
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
						    activityManager.restartPackage(pkgList[j]);
						} else {
						    activityManager.killBackgroundProcesses(pkgList[j]);
						}
						// Counts each package in the process's pkgList, so a process with several
						// packages adds more than one and the total is not a process count.
						killed += 1;
					}
				}
			}
		}
		return killed;
	}

	/**
	 * 清理系统可用内存
	 * 
	 * @param context
	 * @return int[]{当前清理的进程数，释放的内存（M）}
	 */
	public static int[] cleanMemory(Context context) {
		int[] vals = new int[2];
		// Memory is sampled before and after killing; the difference is reported as freed and can
		// be zero or negative.
		int availableMb = getAvailableMemoryMb(context);
		int killed = killBackgroundApps(context);

		vals[0] = killed;
		vals[1] = getAvailableMemoryMb(context) - availableMb;

		return vals;
	}

	/**
	 * 获取可用内存
	 * 
	 * @param context
	 * @return 内存M
	 */
	private static int getAvailableMemoryMb(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo memoryInfo = new MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes; dividing by 1024 × 1024 truncates to whole megabytes.
		return (int) (memoryInfo.availMem / (1024 * 1024));
	}

	/**
	 * 按当前百分比估算充满所需的剩余时间
	 * 
	 * @param persent
	 *            0-100
	 * @return
	 */
	public static long getRemainingMsForPercent(int persent) {
		// 按从0%充到100%共需204分钟线性估算
		return 12240000L - persent * 12240000L / 100L;
	}
	
	/**
	 * ADB是否打开
	 * @param c
	 * @return
	 */
	public static int getAdbEnabled(Context c){
		// Stays 0 if the ADB setting cannot be found.
		int value = 0;
		ContentResolver contentResolver = c.getContentResolver();
		try {
			value = Settings.Secure.getInt(contentResolver, Settings.Secure.ADB_ENABLED);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 空实现
	 * @param context
	 */
	public static void doNothing(Context context) {
		
	}

	/**
	 * 输入一段时间（毫秒），输出剩余时间
	 * @param context
	 * @param durationMs
	 * @return
	 */
	public static String formatDuration(Context context, long durationMs) {
		final String hourStr = context.getString(R.string.notification_time_hour_char);
		final String minStr = context.getString(R.string.notification_time_min_char);

		String[] timeParts = new String[2];

		// Under one minute shows 0 hours 0 minutes; under one hour shows 0 hours and the whole
		// minutes.
		if (durationMs < msPerMinute) {
			timeParts[0] = "0";
			timeParts[1] = "0";
		} else if (durationMs >= msPerMinute && durationMs < msPerHour) {
			timeParts[0] = "0";
			timeParts[1] = "" + (int) (durationMs / msPerMinute);
		} else {
			// Example: 5,700,000 ms gives hour 1 and minute (5,700,000 − 3,600,000) / 60,000 = 35,
			// so the text is "1", the hour string, "35", then the minute string.
			int hour = (int) (durationMs / msPerHour);
			int minute = (int) ((durationMs - (hour * msPerHour)) / msPerMinute);

			timeParts[0] = "" + hour;
			timeParts[1] = "" + minute;
		}
		return timeParts[0] + hourStr + timeParts[1] + minStr;
	}

	/**
	 * 将数字字符补零至7位
	 * 
	 * @param text
	 * @return
	 */
	public static String padWithZeros(String text) {
		String result = "";
		if (text != null && !"".equals(text)) {
			// Pads to 7 characters, e.g. "123" becomes "0000123"; a longer input makes len
			// negative, so the loop does not run and the text is returned unchanged.
			int len = 7 - text.length();
			String temp = "";
			for (int i = 0; i < len; i++) {
				temp += "0";
			}
			result = temp + text;
		} else {
			result = "0000000";
		}
		return result;
	}

	/**
	 * 计算当前电池电量
	 * 
	 * @param intent
	 * @return
	 */
	public static int getBatteryPercent(Context context, Intent intent) {
		int percent = 0;
		// Without a broadcast, falls back to the last stored "current_capacity", and then to the
		// system capacity file when the stored value is outside 1-100.
		if (intent == null) {
			percent = BatteryPrefs.getInstance(context).getInt("current_capacity", 0);
			if (percent <= 0 || percent > 100) {
				percent = readBatteryCapacity();
			}
		} else {
			// With a broadcast, level and scale come from the intent; computePercent applies the
			// same fallbacks when the result is outside 1-100.
			percent = computePercent(context, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
					intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
		}
		return percent;
	}

	public static int getPercentFromIntent(Intent intent) {

		int percent = 0;

		if (intent != null) {
			percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// Scales to a percentage, e.g. level 45 with scale 50 gives 90; a missing scale
			// defaults to 100.
			percent = percent * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

		}

		return clampPercent(percent);

	}

	private static int clampPercent(int percent) {
		// Forces a value into 0-100 by dropping the sign and then whole decimal digits, e.g. −250
		// → 250 → 25, and 1000 → 100 → stop.
		percent = Math.abs(percent);
		while (percent > 100) {
			percent = percent / 10;
		}
		return percent;
	}

	public static int computePercent(Context context, int level, int scale) {
		// A result of 0 is also treated as invalid and replaced, so a reading of 0 percent never
		// comes back from this path unless both fallbacks also fail to give 1-100.
		int percent = level * 100 / scale;
		if (percent <= 0 || percent > 100) {
			percent = BatteryPrefs.getInstance(context).getInt("current_capacity", 0);
			if (percent <= 0 || percent > 100) {
				percent = readBatteryCapacity();
			}
		}
		return percent;
	}

	/**
	 * 判断电池是否正在充电
	 * 
	 * @param intent
	 * @return
	 */
	public static boolean isBatteryCharging(Intent intent) {
		int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		// Only BATTERY_STATUS_CHARGING yields true; FULL, discharging, not charging, unknown and a
		// missing extra all yield false.
		boolean charging = true;
		switch (state) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
		case BatteryManager.BATTERY_STATUS_FULL:
		default:
			charging = false;
			break;
		}
		return charging;
	}

	/**
	 * 检查电池连接类型
	 * 
	 * @param intent
	 * @return
	 */
	public static int getPluggedType(Intent intent) {
		// A missing plugged extra defaults to USB, so an intent without it is treated as plugged
		// into USB.
		return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
	}

	/**
	 * 通过读系统文件的方法获取电池电量
	 * 
	 * @return
	 */
	public static int readBatteryCapacity() {
		// Used when the file is empty or unreadable as a number; the parsed or default value is
		// then passed through clampPercent.
		int percent = 80;
		SysFileReader fileReader = new SysFileReader();
		String percentStr = fileReader.readFile(capacityPath);
		if (percentStr != null && !"".equals(percentStr)) {
			percentStr = percentStr.trim();
			try {
				percent = Integer.parseInt(percentStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return clampPercent(percent);
	}

	/**
	 * 判断电池当前是否处于连接电源状态
	 * 
	 * @param intent
	 * @return
	 */
	public static boolean isPowerConnected(Intent intent) {
		boolean connected = false;
		if (intent != null) {
			int plugType = getPluggedType(intent);
			// A charging status counts as connected outright; otherwise the plug type must be AC
			// or USB, which includes the USB default when the extra is absent.
			if (!isBatteryCharging(intent)) {
				// 未充电状态，检查电池连接类型(USB or AC)
				if (plugType == BatteryManager.BATTERY_PLUGGED_AC || plugType == BatteryManager.BATTERY_PLUGGED_USB) {
					connected = true;
				}
			} else {
				connected = true;
			}
		}
		return connected;
	}

	/**
	 * 通过读系统文件获取电池存在属性
	 * 
	 * @return
	 */
	public static int readBatteryPresent() {
		// Returned unchanged when the file is empty or does not parse; unlike readBatteryCapacity
		// the result is not clamped.
		int presentInt = 80;
		SysFileReader fileReader = new SysFileReader();
		String presentStr = fileReader.readFile(presentPath);
		if (presentStr != null && !"".equals(presentStr)) {
			presentStr = presentStr.trim();
			try {
				presentInt = Integer.parseInt(presentStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return presentInt;
	}

	// 获取"飞行模式"的图标
	public static int getPhoneSwitchIcon(Context context) {
		// Airplane mode on selects the "phone off" icon, and off selects the "phone on" icon.
		return isAirplaneModeOn(context) ? phoneOffIcon : phoneOnIcon;
	}

	// 获取"WiFi"的图标
	public static int getWifiSwitchIcon(Context context) {
		return isWifiEnabled(context) ? wifiOnIcon : wifiOffIcon;
	}

	public static int getNetworkSwitchIcon(Context context) {
		return isMobileDataOn(context) ? networkOnIcon : networkOffIcon;
	}

	/**
	 * 按亮度值分三档：小于102、小于204、不超过255；0 表示自动亮度
	 * 
	 * @param context
	 * @return
	 */
	public static int getBrightnessSwitchIcon(Context context) {
		// Example: a manual brightness of 150 is at least 102 and below 204, so the middle icon is
		// chosen; automatic mode and a reading of 0 both give the auto icon.
		int resIcon = brightnessAutoIcon;
		int brightnessValue = getBrightness(context);
		if (brightnessValue == 0) {
			resIcon = brightnessAutoIcon;
		} else {
			if (brightnessValue > 0 && brightnessValue < middleZeroValue) {
				resIcon = brightnessMinIcon;
			} else if (brightnessValue >= middleZeroValue && brightnessValue < maxZeroValue) {
				resIcon = brightnessMiddleIcon;
			} else if (brightnessValue >= maxZeroValue && brightnessValue <= maxBrightnessValue) {
				resIcon = brightnessMaxIcon;
			}
		}
		return resIcon;
	}

	/**
	 * Shared notification state: showBatteryNotification and updateChargeNotification read and
	 * replace these across calls, and cancelNotification resets the two texts to null.
	 */
	private static String notifyTitle = null;
	private static String notifyText = null;
	
	/**
	 * Last level and charging flag given to updateChargeNotification; batteryLevel also picks the
	 * status-bar icon in buildStatusNotification.
	 */
	private static int batteryLevel = 0;
	private static boolean charging = false;

	public static void setNotifyTitle(String value) {
		// Null is ignored, so a title once set can only be replaced by another non-null value
		// until cancelNotification clears it.
		if (value!=null && !value.equals(notifyTitle)) {
			notifyTitle = value;
		}
	}

	/**
	 * 显示电池常驻通知
	 */
	synchronized public static void showBatteryNotification(final Context context,
			final String notTitle) {
		// 加载自定义界面
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The base notification comes from buildStatusNotification, which reads the static
		// batteryLevel, so updateChargeNotification must set the level before calling this.
		final Notification notification = buildStatusNotification(context);
		RemoteViews contentView = new RemoteViews(context.getPackageName(),BatteryUtils.flowNotificationLayout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			contentView.setViewVisibility(R.id.contentLayout, View.VISIBLE);
		}
		// 流量值写入内容中
		if (notTitle!=null && !notTitle.equals(notifyTitle)) {
			notifyTitle = notTitle;
		}
		// Before any text has been computed, both cached strings fall back to the "fetching"
		// placeholder.
		if (notifyTitle==null) {
			notifyTitle = context.getString(R.string.netflow_info_fetching);
		}
		if (notifyText==null) {
			notifyText = context.getString(R.string.netflow_info_fetching);
		}
		contentView.setTextViewText(R.id.batteryValue, notifyText);
		// 工具箱
		Intent toolbox = new Intent(context, NotifyRedirectActivity.class);
		toolbox.putExtra(BatteryUtils.targetAppKey, BatteryUtils.targetToolbox);
		toolbox.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each button's PendingIntent uses its own request code (0, 2, 3, 5, with 1 for the body),
		// so FLAG_CANCEL_CURRENT on one does not replace another's intent.
		PendingIntent toolboxPending = PendingIntent.getActivity(context, 0, toolbox, PendingIntent.FLAG_CANCEL_CURRENT);
		contentView.setOnClickPendingIntent(R.id.toolsBtn, toolboxPending);
		
		// 参数设置
		Intent setting = new Intent(context, NotifyRedirectActivity.class);
		setting.putExtra(BatteryUtils.targetAppKey, BatteryUtils.targetSettings);
		setting.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent settingPending = PendingIntent.getActivity(context, 2, setting, PendingIntent.FLAG_CANCEL_CURRENT);
		contentView.setOnClickPendingIntent(R.id.settingsBtn, settingPending);
		
		// 最近程序
		LauncherAppInfo recentApp = findRecentApp(context);
		// findRecentApp always returns an entry with an intent, either a recent app or the
		// launcher fallback; the flags set here modify that intent object.
		Intent recentIntent = recentApp.intent;
		recentIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		contentView.setImageViewBitmap(R.id.recentAppImage, recentApp.iconBitmap);
		contentView.setTextViewText(R.id.recentAppText, recentApp.title);
		PendingIntent recentPending = PendingIntent.getActivity(context, 3, recentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		contentView.setOnClickPendingIntent(R.id.recentAppBtn, recentPending);
		
		// 电池信息
		Intent batteryIntent = new Intent(context, NotifyRedirectActivity.class);
		batteryIntent.putExtra(BatteryUtils.targetAppKey, BatteryUtils.targetBattery);
		batteryIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent batteryPending = PendingIntent.getActivity(context, 5, batteryIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		contentView.setOnClickPendingIntent(R.id.batteryValue, batteryPending);

		notification.contentView = contentView;
		Intent notifyIntent = new Intent(context, NotifyRedirectActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1,notifyIntent, 0);
		notification.contentIntent = contentIntent;
		
		// Posting is handed to NetflowNotifyTask through TaskUtils.execute rather than done on the
		// calling thread.
		TaskUtils.execute(new NetflowNotifyTask(notificationManager, notification));
	}
	
	public static void showUpdateNotification(Context ctx,CharSequence text){
		NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent updateIntent = new Intent(ctx, UpdateVersionActivity.class);
		updateIntent.putExtra("analytics", "4");
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 1, updateIntent, 0);
		
		Notification.Builder builder = new Notification.Builder(ctx);
		
		builder.setContentTitle(ctx.getResources().getString(R.string.application_name));
		builder.setContentText(text);
		builder.setSmallIcon(R.drawable.logo_mini);
		builder.setContentIntent(pendingIntent);
		builder.setTicker(ctx.getString(R.string.application_name));
		
		Notification notification = builder.getNotification();
		// Assigning the flags replaces any flags the builder set, leaving only auto-cancel so a
		// tap removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		TaskUtils.execute(new ServiceNotifyTask(notificationManager, notification));
	}

	// 构建状态栏通知
	private static Notification buildStatusNotification(Context context) {
		final Notification notification;
		// With the status-bar battery setting on, the small icon shows the current level via
		// getBatteryIconRes; otherwise a fixed logo is used, built through NotifyBuilder from
		// JELLY_BEAN on.
		if (BatterySettings.getInstance(context).getBoolean(BatterySettings.STATEBAR_ICON, false)) {
			notification = new Notification(getBatteryIconRes(batteryLevel),
					context.getString(R.string.application_name), System.currentTimeMillis());
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				notification = new Notification(R.drawable.logo_search,
						context.getString(R.string.application_name), System.currentTimeMillis());
			} else {
				notification = buildNotifyBuilder(context);
			}
		}
		// Plain assignment, so ongoing is the only flag left on the notification whichever branch
		// built it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		return notification;
	}
	
	// 更新充放电通知
	public static void updateChargeNotification(Context ctx,int percent,boolean charging,boolean force){
		// Caches the new level and charging flag before building the text; showBatteryNotification
		// later reads batteryLevel for the icon.
		batteryLevel = percent;
		BatteryUtils.charging = charging;
		String text = "";
		if (BatteryUtils.charging) {
			String timeText = ctx.getString(R.string.mybatter_notify_bar_charging_time);
			// Charging time is the linear estimate for the current level plus the offset that
			// BatteryService reports.
			long ms = BatteryService.getChargingTimeOffset(ctx);
			ms = getRemainingMsForPercent(batteryLevel)+ms;
			String timing = BatteryUtils.formatDuration(ctx,ms);
			// A formatted duration equal to the literal "0h0m" shows the "battery full" message
			// instead of a time.
			if("0h0m".equals(timing)){
				text = ctx.getString(R.string.mybattery_battery_isfull_notifi);
			} else {
				text = timeText + timing;
			}
		} else {
			String timeText = ctx.getString(R.string.mybatter_notify_bar_discharging_time);
			// Discharging time comes from DischargeEstimator, built over a fresh ConsumptionStats
			// for the current level.
			DischargeEstimator dischargeEstimator = new DischargeEstimator(new ConsumptionStats(ctx));
			long ms = dischargeEstimator.estimateRemainingTime(batteryLevel);
			text = timeText + BatteryUtils.formatDuration(ctx,ms);
		}
		// Reposts only when the text changed or force is set, so repeated broadcasts with the same
		// estimate do not rebuild the notification.
		if(!text.equals(notifyText) || force){
			notifyText = text;
			showBatteryNotification(ctx,null);
		}
	}
	
	// 关闭通知
	public static void cancelNotification(Context ctx){
		NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with the layout resource id as its id, then clears both cached
		// texts so the next show starts from the placeholder.
		notificationManager.cancel(R.layout.battery_flow_notification);
		notifyTitle = null;
		notifyText = null;
	}
	
	/**
	 * 构建通知栏
	 */
	private static Notification buildNotifyBuilder(Context context) {
		NotifyBuilder builder = new NotifyBuilder(context);
		// Minimum priority with empty content text; the small icon is then set directly on the
		// built notification.
		builder.setTitle(context.getString(R.string.application_name)).setContent("")
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MIN);
		Notification notification = builder.build();
		notification.icon = R.drawable.logo_mini;
		return notification;
	}

	public static int getBatteryIconRes(int percent) {
		// Levels 0 to 99 each map to their own drawable; 100, negative values and anything else
		// keep the default state_battery_101 icon.
		int icon = R.drawable.state_battery_101;
		switch (percent) {
		case 0:
			icon = R.drawable.state_battery_0;
			break;
		case 1:
			icon = R.drawable.state_battery_1;
			break;
		case 2:
			icon = R.drawable.state_battery_2;
			break;
		case 3:
			icon = R.drawable.state_battery_3;
			break;
		case 4:
			icon = R.drawable.state_battery_4;
			break;
		case 5:
			icon = R.drawable.state_battery_5;
			break;
		case 6:
			icon = R.drawable.state_battery_6;
			break;
		case 7:
			icon = R.drawable.state_battery_7;
			break;
		case 8:
			icon = R.drawable.state_battery_8;
			break;
		case 9:
			icon = R.drawable.state_battery_9;
			break;
		case 10:
			icon = R.drawable.state_battery_10;
			break;
		case 11:
			icon = R.drawable.state_battery_11;
			break;
		case 12:
			icon = R.drawable.state_battery_12;
			break;
		case 13:
			icon = R.drawable.state_battery_13;
			break;
		case 14:
			icon = R.drawable.state_battery_14;
			break;
		case 15:
			icon = R.drawable.state_battery_15;
			break;
		case 16:
			icon = R.drawable.state_battery_16;
			break;
		case 17:
			icon = R.drawable.state_battery_17;
			break;
		case 18:
			icon = R.drawable.state_battery_18;
			break;
		case 19:
			icon = R.drawable.state_battery_19;
			break;
		case 20:
			icon = R.drawable.state_battery_20;
			break;
		case 21:
			icon = R.drawable.state_battery_21;
			break;
		case 22:
			icon = R.drawable.state_battery_22;
			break;
		case 23:
			icon = R.drawable.state_battery_23;
			break;
		case 24:
			icon = R.drawable.state_battery_24;
			break;
		case 25:
			icon = R.drawable.state_battery_25;
			break;
		case 26:
			icon = R.drawable.state_battery_26;
			break;
		case 27:
			icon = R.drawable.state_battery_27;
			break;
		case 28:
			icon = R.drawable.state_battery_28;
			break;
		case 29:
			icon = R.drawable.state_battery_29;
			break;
		case 30:
			icon = R.drawable.state_battery_30;
			break;
		case 31:
			icon = R.drawable.state_battery_31;
			break;
		case 32:
			icon = R.drawable.state_battery_32;
			break;
		case 33:
			icon = R.drawable.state_battery_33;
			break;
		case 34:
			icon = R.drawable.state_battery_34;
			break;
		case 35:
			icon = R.drawable.state_battery_35;
			break;
		case 36:
			icon = R.drawable.state_battery_36;
			break;
		case 37:
			icon = R.drawable.state_battery_37;
			break;
		case 38:
			icon = R.drawable.state_battery_38;
			break;
		case 39:
			icon = R.drawable.state_battery_39;
			break;
		case 40:
			icon = R.drawable.state_battery_40;
			break;
		case 41:
			icon = R.drawable.state_battery_41;
			break;
		case 42:
			icon = R.drawable.state_battery_42;
			break;
		case 43:
			icon = R.drawable.state_battery_43;
			break;
		case 44:
			icon = R.drawable.state_battery_44;
			break;
		case 45:
			icon = R.drawable.state_battery_45;
			break;
		case 46:
			icon = R.drawable.state_battery_46;
			break;
		case 47:
			icon = R.drawable.state_battery_47;
			break;
		case 48:
			icon = R.drawable.state_battery_48;
			break;
		case 49:
			icon = R.drawable.state_battery_49;
			break;
		case 50:
			icon = R.drawable.state_battery_50;
			break;
		case 51:
			icon = R.drawable.state_battery_51;
			break;
		case 52:
			icon = R.drawable.state_battery_52;
			break;
		case 53:
			icon = R.drawable.state_battery_53;
			break;
		case 54:
			icon = R.drawable.state_battery_54;
			break;
		case 55:
			icon = R.drawable.state_battery_55;
			break;
		case 56:
			icon = R.drawable.state_battery_56;
			break;
		case 57:
			icon = R.drawable.state_battery_57;
			break;
		case 58:
			icon = R.drawable.state_battery_58;
			break;
		case 59:
			icon = R.drawable.state_battery_59;
			break;
		case 60:
			icon = R.drawable.state_battery_60;
			break;
		case 61:
			icon = R.drawable.state_battery_61;
			break;
		case 62:
			icon = R.drawable.state_battery_62;
			break;
		case 63:
			icon = R.drawable.state_battery_63;
			break;
		case 64:
			icon = R.drawable.state_battery_64;
			break;
		case 65:
			icon = R.drawable.state_battery_65;
			break;
		case 66:
			icon = R.drawable.state_battery_66;
			break;
		case 67:
			icon = R.drawable.state_battery_67;
			break;
		case 68:
			icon = R.drawable.state_battery_68;
			break;
		case 69:
			icon = R.drawable.state_battery_69;
			break;
		case 70:
			icon = R.drawable.state_battery_70;
			break;
		case 71:
			icon = R.drawable.state_battery_71;
			break;
		case 72:
			icon = R.drawable.state_battery_72;
			break;
		case 73:
			icon = R.drawable.state_battery_73;
			break;
		case 74:
			icon = R.drawable.state_battery_74;
			break;
		case 75:
			icon = R.drawable.state_battery_75;
			break;
		case 76:
			icon = R.drawable.state_battery_76;
			break;
		case 77:
			icon = R.drawable.state_battery_77;
			break;
		case 78:
			icon = R.drawable.state_battery_78;
			break;
		case 79:
			icon = R.drawable.state_battery_79;
			break;
		case 80:
			icon = R.drawable.state_battery_80;
			break;
		case 81:
			icon = R.drawable.state_battery_81;
			break;
		case 82:
			icon = R.drawable.state_battery_82;
			break;
		case 83:
			icon = R.drawable.state_battery_83;
			break;
		case 84:
			icon = R.drawable.state_battery_84;
			break;
		case 85:
			icon = R.drawable.state_battery_85;
			break;
		case 86:
			icon = R.drawable.state_battery_86;
			break;
		case 87:
			icon = R.drawable.state_battery_87;
			break;
		case 88:
			icon = R.drawable.state_battery_88;
			break;
		case 89:
			icon = R.drawable.state_battery_89;
			break;
		case 90:
			icon = R.drawable.state_battery_90;
			break;
		case 91:
			icon = R.drawable.state_battery_91;
			break;
		case 92:
			icon = R.drawable.state_battery_92;
			break;
		case 93:
			icon = R.drawable.state_battery_93;
			break;
		case 94:
			icon = R.drawable.state_battery_94;
			break;
		case 95:
			icon = R.drawable.state_battery_95;
			break;
		case 96:
			icon = R.drawable.state_battery_96;
			break;
		case 97:
			icon = R.drawable.state_battery_97;
			break;
		case 98:
			icon = R.drawable.state_battery_98;
			break;
		case 99:
			icon = R.drawable.state_battery_99;
			break;
		default:
			break;
		}
		return icon;
	}

	/**
	 * px to dp
	 * 
	 */
	public static int pxToDp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest dp, e.g. 90 px at density 1.5 gives
		// 60.5 and then 60.
		return (int) (px / density + 0.5f);
	}

	/**
	 * dp to px
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way, e.g. 10 dp at density 1.5 gives 15.5 and then 15.
		return (int) (dp * density + 0.5f);
	}

	public static float getAssetCapacity(Context context) {
		// 1500 is the fallback capacity when the asset has no usable entry for this device.
		return lookupCapacityProperty(context, 1500f);
	}

	public static float lookupCapacityProperty(Context context, float capacity) {
		try {
			AssetManager am = context.getAssets();
			// The stream is closed in finally so a failed load still releases the asset.
			InputStream is = am.open("battery_info.properties");
			Properties p = new Properties();
			try {
				p.load(is);
			} finally {
				is.close();
			}
			// Properties keys are looked up by the trimmed, upper-cased device model.
			String model = Build.MODEL.trim().toUpperCase();
			String value = p.getProperty(model);
			float res = 0;
			if (value != null && !"".equals(value)) {
				res = Float.valueOf(value);
			}
			// A missing, empty or zero entry keeps the caller's default, and a parse failure is
			// caught below with the same effect.
			if (res != 0) {
				capacity = res;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return capacity;
	}

	public static Bitmap createBatteryBitmap(Context context, int percentLevel, boolean isCharging) {
		// The fraction of the fill width comes from percentLevel / 100, e.g. 50 gives 0.5.
		double widthScale = (percentLevel / 100.0);
		String percentText = percentLevel + "%";
		// The canvas is 60 × 34 dp; the background drawable is stretched to cover all of it.
		int wid = DensityUtil.dipToPx(context, 60f);
		int hei = DensityUtil.dipToPx(context, 34f);
		Bitmap myBitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(myBitmap);
		// 初始化
		Drawable box = context.getResources().getDrawable(R.drawable.battery_bg_horizontal);
		box.setBounds(0, 0, wid, hei);
		box.draw(canvas);
		Drawable color;
		// Fill colour by level: at most 20% uses the low drawable, below 70% the normal one, and
		// 70% or more the high one.
		if (widthScale <= 0.20f) {
			color = context.getResources().getDrawable(R.drawable.battery_low_power_horizontal);
		} else if (widthScale > 0.2 && widthScale < 0.70f) {
			color = context.getResources().getDrawable(R.drawable.battery_normal_power_horizontal);
		} else {
			color = context.getResources().getDrawable(R.drawable.battery_high_power_horizontal);
		}
		// The fill starts 7 dp in and grows with the level; at density 1 and 50%, right =
		// (int)(0.5 × (60 − 15 + 0.5) + 7) = 29.
		final int right = (int) (widthScale * (wid - DensityUtil.dipToPx(context, 15f) + 0.5f)
				+ DensityUtil.dipToPx(context, 7f));
		color.setBounds(DensityUtil.dipToPx(context, 7f), DensityUtil.dipToPx(context, 2f), right,
				hei - DensityUtil.dipToPx(context, 3f));
		color.draw(canvas);
		Drawable highlight = context.getResources().getDrawable(R.drawable.battery_highlight_horizontal);
		// The highlight uses the same bounds as the fill so it covers exactly the filled part.
		highlight.setBounds(DensityUtil.dipToPx(context, 7f), DensityUtil.dipToPx(context, 2f), right,
				hei - DensityUtil.dipToPx(context, 3f));
		highlight.draw(canvas);

		if (isCharging) {
			Drawable charge = context.getResources().getDrawable(R.drawable.battery_notify_charge);
			charge.setBounds(0, 0, charge.getIntrinsicWidth(), charge.getIntrinsicHeight());
			// save and restore keep the translation local to the charge icon, which is drawn at
			// the bottom-left corner.
			canvas.save();
			canvas.translate(0, hei - charge.getIntrinsicHeight());
			charge.draw(canvas);
			canvas.restore();
		}

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DensityUtil.dipToPx(context, 14f));
		// The text is centred horizontally by its measured width, and vertically in the area above
		// a 6 dp bottom margin using ascent and descent.
		canvas.drawText(percentText, wid / 2 - (int) textPaint.measureText(percentText) / 2,
				(hei - DensityUtil.dipToPx(context, 6f)) / 2
						+ (int) (-textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		return myBitmap;
	}

	private static LauncherAppInfo findRecentApp(Context c){
		// Looks at up to 8 recent apps and returns the first one outside this app's own package
		// and a fixed exclusion list of packages.
		List<LauncherAppInfo> appList = RecentAppManager.getInstance().getRecentApps(c, 8);
		if(appList!=null){
			for (LauncherAppInfo appInfo : appList) {
				if(appInfo.componentName!=null && appInfo.componentName.getPackageName()!=null){
					String pkg = appInfo.componentName.getPackageName();
					if(!c.getPackageName().equals(pkg)
					        && !"com.nd.android.smarthome".equals(pkg)
					        && !"com.nd.android.ilauncher".equals(pkg)
					        && !"com.nd.android.widget.pandahome.flashlight".equals(pkg)
					        && !"com.nd.shortcut.shortcutslot".equals(pkg)
					        && !"com.nd.android.anyshare".equals(pkg)){
						// Missing icons are filled from the shared icon cache, and missing titles
						// from the package manager's application label.
						if(appInfo.iconBitmap==null){
							appInfo.iconBitmap = DataModel.getIconCache().getIcon(appInfo.intent);
						}
						if("".equals(appInfo.title) || appInfo.title == null){
						    try {
                                PackageManager pm = c.getPackageManager();
                                ActivityInfo act = pm.getActivityInfo(appInfo.intent.getComponent(),PackageManager.GET_META_DATA);
                                ApplicationInfo info = act.applicationInfo;
                                appInfo.title = pm.getApplicationLabel(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						}
						return appInfo;
					}
				}
			}
		}
		// When no recent app qualifies, the fallback entry launches this launcher's main activity
		// with its own name and cached icon.
		LauncherAppInfo defaultInfo = new LauncherAppInfo();
		defaultInfo.title = c.getString(R.string.application_name);
		defaultInfo.itemType = 0;
		Intent mainIntent = new Intent();
		mainIntent.setClassName(LauncherApp.PKG_NAME, "com.nd.hilauncherdev.launcher.Launcher");
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		defaultInfo.intent = mainIntent;
		defaultInfo.iconBitmap = DataModel.getIconCache().getIcon(mainIntent);
		return defaultInfo;
	}
	
	public static void startNetTrafficService(Context context) {
		// The service is looked up by class name and started only if it is not already running; a
		// start failure is logged and not rethrown.
		boolean isRunning = ServiceUtils.isServiceRunning(context, context.getPackageName(),
				"com.nd.hilauncherdev.myphone.nettraffic.service.NetTrafficBytesFloatService");
		if (!isRunning) {
			Intent serIntent = new Intent();
			serIntent.setClassName(context, "com.nd.hilauncherdev.myphone.nettraffic.service.NetTrafficBytesFloatService");
			try{
    			context.startService(serIntent);
            }catch(Exception e){
            	e.printStackTrace();
            }
		}

	}
}
