/*
 * Robolectric tests of the usage-access prompt in Utils and of the guide shown with it. The
 * AppOpsManager shadow sets the usage-stats mode for this app, and that mode decides what
 * checkUsageStatPermission returns. The first test goes from the dialog's positive button through
 * two started activities, the usage-access settings screen and UsageGuideActivity, to the guide's
 * dismiss button. It then checks that the dialog is not shown a second time. The other tests check
 * that granted access shows nothing and that PermissionGuide adds and removes one overlay window.
 */
package com.dalneno.android.launcher91.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class UsageAccessTest {

    @Test
    public void missingAccessAsksOnceOpensSettingsAndTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        usageAccess(app, AppOpsManager.MODE_DEFAULT); // a device's state before the user allows it
        assertFalse(Utils.checkUsageStatPermission(app));

        // With access missing, this call shows an AlertDialog, found through the shadow's latest
        // dialog.
        Utils.showAskPermissionDialog(activity, new Handler());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper, so any work the click posted has run before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Two activities were started: this first call returns the guide, and the next returns the
        // usage-access settings screen.
        Intent guide = shadowOf(app).getNextStartedActivity(); // the latest first
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(UsageGuideActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the captured intent, so the screen under test is the one the
        // flow opened.
        UsageGuideActivity guideActivity = Robolectric.buildActivity(UsageGuideActivity.class, guide).setup().get();
        assertEquals("1. Find Launcher in the list", text(guideActivity.findViewById(R.id.guide_step_01)));
        assertEquals("2. Turn on usage access for Launcher", text(guideActivity.findViewById(R.id.guide_step_02)));
        guideActivity.findViewById(R.id.i_know_button).performClick();
        // The dismiss button finishes the guide activity.
        assertTrue(guideActivity.isFinishing());

        // After the reset, a null latest dialog means this second call created none.
        ShadowAlertDialog.reset();
        Utils.showAskPermissionDialog(activity, new Handler());
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // asked once
    }

    @Test
    public void grantedAccessAsksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // MODE_ALLOWED makes the permission check pass.
        usageAccess(app, AppOpsManager.MODE_ALLOWED);
        assertTrue(Utils.checkUsageStatPermission(app));
        Utils.showAskPermissionDialog(Robolectric.buildActivity(Activity.class).setup().get(), new Handler());
        // No dialog was created at all, so the latest dialog stays null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void overlayGuideIsAddedAndRemovedByItsButton() {
        Application app = RuntimeEnvironment.getApplication();
        // The window manager shadow lists the views added as overlay windows.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        PermissionGuide.get().show(app);
        assertEquals(1, windows.getViews().size());
        View overlay = windows.getViews().get(0);
        assertEquals("2. Turn on usage access for Launcher", text(overlay.findViewById(R.id.guide_step_02)));
        // The guide's own button removes its window.
        overlay.findViewById(R.id.i_know_button).performClick();
        assertTrue(windows.getViews().isEmpty());

        // A second show adds the window again, and remove takes it off without the button.
        PermissionGuide.get().show(app);
        assertEquals(1, windows.getViews().size());
        PermissionGuide.get().remove();
        assertTrue(windows.getViews().isEmpty());
    }

    private static void usageAccess(Context context, int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats op mode for this process's uid and this app's package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    /**
     * Only TextViews may be passed; the cast throws for any other view.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
