/*
 * Chooses at startup between two cleanup paths using ConfigManager state. With the cleaner
 * disabled it may show a clean push; with it enabled it cleans at once through the launcher held
 * in DataModel. canShow always answers false.
 */
package com.nd.hilauncherdev.push.task;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.framework.CleanPushHelper;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.widget.cleaner.CleanerHelper;

import java.lang.ref.WeakReference;

public class StartupPushChecker extends PushTask {
    @Override
    public void check(Context context) {
        if (!ConfigManager.getInstance().isCleanerEnabled()) {
            long lastTime = ConfigManager.getInstance().getLastStartupTime();
            long now = System.currentTimeMillis();
            //距上次记录时间超过30分钟
            if (Math.abs(now - lastTime) > 30 * 60 * 1000 && isCheckDue()) {
                // Needs both the 1,800,000 ms startup gap and an elapsed clean push interval;
                // Math.abs makes a clock moved backwards count as elapsed too.
                CleanPushHelper.showCleanPush(context);
            }
        } else {
            Launcher launcher = DataModel.getLauncher();
            // With no launcher in DataModel nothing is cleaned; the launcher is handed over only
            // through a weak reference.
            if (launcher != null) {
                CleanerHelper.clean(new WeakReference<Launcher>(launcher));
            }
        }
    }

    private boolean isCheckDue() {
        long lastTime = ConfigManager.getInstance().getLastCleanPushTime();
        long now = System.currentTimeMillis();
        // Converts hours to milliseconds in long arithmetic. For example, 24 h gives 86,400,000 ms.
        long cleanPushInterval = ConfigManager.getInstance().getCleanPushIntervalHours() * 60 * 60 * 1000L;
        // The comparison is strict: with a 24 h interval, a gap of exactly 86,400,000 ms is not
        // yet due.
        if (Math.abs(now - lastTime) > cleanPushInterval) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canShow(Context context, long lastTime) {
        return false;
    }

}
