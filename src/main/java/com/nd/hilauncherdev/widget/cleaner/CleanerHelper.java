package com.nd.hilauncherdev.widget.cleaner;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;

import java.lang.ref.WeakReference;

/**
 * The memory clean that the launcher runs at its start.
 */
public class CleanerHelper {

    /** Cleans memory off the main thread, while the launcher is still alive. */
    public static void clean(final WeakReference<Launcher> launcher) {
        TaskUtils.executeQueued(() -> {
            Launcher live = launcher.get();
            if (live != null) {
                BatteryUtils.cleanMemory(live);
            }
        });
    }
}
