package com.nd.hilauncherdev.widget.cleaner;

import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

import java.lang.ref.WeakReference;

/** The startup clean. */
public class CleanerHelper {

	/** sent after a clean; the cleaner widgets read the memory again */
	public static final String ACTION_CLEANED = "com.nd.pandahome.cleaner";

	/**
	 * Closes the background apps off the main thread while the launcher lives, has the widgets
	 * refreshed and tells what was released.
	 */
	public static void clean(final WeakReference<Launcher> launcherReference) {
		TaskUtils.execute(new Runnable() {
			@Override
			public void run() {
				Launcher launcher = launcherReference.get();
				if (launcher == null || launcher.isFinishing()) {
					return;
				}
				int released = BatteryUtils.cleanMemory(launcher)[1];
				launcher.sendBroadcast(new Intent(ACTION_CLEANED).setPackage(launcher.getPackageName()));
				if (released > 0) {
					launcher.handler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(launcher,
									String.format(launcher.getString(R.string.quick_clean_released), released + "M"));
						}
					});
				}
			}
		});
	}
}
