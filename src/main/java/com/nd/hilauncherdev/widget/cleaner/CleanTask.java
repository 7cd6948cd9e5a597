package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

/**
 * The widget's clean: closes the background apps off the main thread and tells the handler when
 * done; then shows the result over the desktop. Running from start() until the result shows.
 */
class CleanTask {

	static final int MSG_CLEANED = 1;

	private final Context context;
	private final Handler handler;
	private boolean running;
	/** the background part; read and cleared on the main thread */
	boolean cleaning;
	private Toast resultView;

	CleanTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	void start() {
		running = true;
		cleaning = true;
		TaskUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BatteryUtils.cleanMemory(context);
				} catch (RuntimeException e) {
					// such as a SecurityException from ActivityManager: the widget still ends its clean
					e.printStackTrace();
				}
				handler.sendEmptyMessage(MSG_CLEANED);
			}
		});
	}

	/** Takes down the result of an earlier clean. */
	void prepare() {
		if (resultView != null) {
			resultView.cancel();
			resultView = null;
		}
	}

	void showResult(int releasedMb, int totalMb) {
		String text = String.format(context.getString(R.string.quick_clean_released), releasedMb + "M/" + totalMb + "M");
		resultView = Toast.makeText(context, text, Toast.LENGTH_LONG);
		resultView.show();
		running = false;
	}

	boolean isRunning() {
		return running;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	void cancel() {
		prepare();
		running = false;
	}
}
