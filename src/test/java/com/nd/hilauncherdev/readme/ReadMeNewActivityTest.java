/*
 * Checks how the guide activity can be left: the back key is ignored, while the enter button and a
 * CLOSE_ACTION broadcast each finish it.
 */
package com.nd.hilauncherdev.readme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.supermobi.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReadMeNewActivityTest {

    @Test
    public void enterButtonFinishesAndBackDoesNot() {
        ReadMeNewActivity activity = Robolectric.setupActivity(ReadMeNewActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.readme_into_launcher).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeBroadcastFinishes() {
        ReadMeNewActivity activity = Robolectric.setupActivity(ReadMeNewActivity.class);
        activity.sendBroadcast(new Intent(ReadMeNewActivity.CLOSE_ACTION));
        // The broadcast reaches the activity's receiver through the main looper, so the looper
        // must be idled before finishing shows.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
