/*
 * Tests that two progress views track a video's event bus under Robolectric. Each test calls
 * a(video), posts progress, pause and b events on the bus and reads the displayed value. It then
 * calls b(video) and checks that later events leave the value unchanged.
 */
package com.facebook.ads.internal.view.c.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ProgressBar;

import com.facebook.ads.internal.h.EventBus;
import com.facebook.ads.internal.view.c.a.PauseEvent;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.b;
import com.facebook.ads.internal.view.u;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {
    private Application app;
    /**
     * JUnit creates a fresh test instance for every test method, so each test gets its own video
     * and the bus it hands out.
     */
    private final u video = new u();
    private final EventBus bus = video.getEventBus();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the paused Robolectric main looper by ms milliseconds, running work due in that
     * window without real waiting.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void flatBarFollowsProgressWhileAttached() {
        p bar = new p(app);
        bar.a(video);
        bus.post(new ProgressEvent(1000, 500));
        assertEquals(0.5f, bar.c, 0f);
        bus.post(new b());
        assertEquals(0f, bar.c, 0f);

        bar.b(video);
        bus.post(new ProgressEvent(1000, 800));
        assertEquals(0f, bar.c, 0f);
    }

    @Test
    public void animatedBarMovesAheadPausesAndResets() {
        q bar = new q(app, 4);
        ProgressBar progress = (ProgressBar) bar.getChildAt(0);
        bar.a(video);
        bus.post(new ProgressEvent(1000, 400));
        idle(300);
        assertEquals(6500, progress.getProgress());

        // An earlier position does not move the bar back.
        bus.post(new ProgressEvent(1000, 300));
        idle(300);
        assertEquals(6500, progress.getProgress());

        // With the pause posted right after position 800, the bar must hold exactly 8000 after 300
        // ms rather than move on as it did after position 400.
        bus.post(new ProgressEvent(1000, 800));
        bus.post(new PauseEvent());
        idle(300);
        assertEquals(8000, progress.getProgress());

        bus.post(new b());
        idle(10);
        assertEquals(0, progress.getProgress());

        // After b(video), a new position must leave the bar at the 0 it was reset to above.
        bar.b(video);
        bus.post(new ProgressEvent(1000, 600));
        idle(300);
        assertEquals(0, progress.getProgress());
    }
}
