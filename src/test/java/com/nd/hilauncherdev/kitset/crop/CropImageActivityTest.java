/*
 * Robolectric tests with native graphics that drive `CropImageActivity` on generated PNGs, whose
 * top half is red and bottom half blue. Each test clicks the activity's buttons and reads the
 * result back from the shadow `WallpaperManager`. Helpers build the intent from a file path, open
 * the activity through create, start and resume, and poll the main looper, because cropping,
 * saving and caching run in the background and post back to it. The tests cover rolling and
 * single-page crop shapes, rotation, reopening the cached source of the last apply, inputs that
 * close the activity, halving of large images, and applying without external storage.
 */
package com.nd.hilauncherdev.kitset.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import com.supermobi.launcher.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The screen is 320x470 here, so one wallpaper page is 320x470 and a rolling wallpaper 640x470. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * JUnit's `TemporaryFolder` gives each test fresh files and deletes them afterwards, so no PNG
     * carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Storage counts as mounted in each test, so the source copy can be cached. The no-storage
        // test switches it to removed after this runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A PNG whose top half is red and bottom half blue. */
    private String png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The stride is one row, so `width * height / 2` red pixels fill the first `height / 2`
        // rows; for 800x600 that is rows 0 to 299.
        bitmap.setPixels(filled(width * height / 2, Color.RED), 0, width, 0, 0, width, height / 2);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back from the wallpaper are exactly `RED` and
            // `BLUE`.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int[] filled(int n, int color) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, color);
        return pixels;
    }

    private Intent intent(String path) {
        return new Intent(app, CropImageActivity.class).putExtra(CropImageActivity.IMAGE_PATH_KEY, path);
    }

    private CropImageActivity open(Intent intent) {
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the condition holds; background tasks post back to it. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep lets background threads move on; idling then runs whatever they posted to
            // the main looper, such as dialog changes or `finish()`.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        fail("timed out");
    }

    /** Clicks apply until the waiting dialog shows (a rotation may still hold it off), then waits for the close. */
    private Bitmap apply(CropImageActivity activity) throws InterruptedException {
        waitFor(() -> {
            activity.findViewById(R.id.wallpaper_apply).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        waitFor(activity::isFinishing);
        // The result is the bitmap stored for the system wallpaper flag, the one the tests
        // inspect.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static float aspect(HighlightView highlight) {
        Rect rect = highlight.getCropRect();
        // Width over height of the crop in source pixels; a rolling crop should give 640/470,
        // about 1.36.
        return rect.width() / (float) rect.height();
    }

    private File cache() {
        // Where an apply leaves a copy of its source. Opening with `CURRENT_WALLPAPER_PATH_KEY` as
        // the path reads it back.
        return new File(CropImageActivity.CACHE_DIRECTORY, CropImageActivity.TEMP_WALLPAPER_FILE_NAME);
    }

    private Intent lastEditBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The search runs from the end, so the most recent edit broadcast is returned when several
        // tests or applies sent one.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (CropImageActivity.WALLPAPER_EDIT_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void appliesRollingCropAndCachesSource() throws Exception {
        // An 800x600 source; with `SET_RESULT_KEY` set, the test expects `RESULT_OK` after the
        // apply.
        CropImageActivity activity = open(intent(png(800, 600)).putExtra(CropImageActivity.SET_RESULT_KEY, true));
        // Shown at the screen width (320x240), with a two-page crop over it, in source pixels.
        assertEquals(320, activity.scaledWidth);
        assertEquals(640 / 470f, aspect(activity.currentHighlight), 0.01);
        // Spanning the full 800 pixel width at 640/470 makes the crop about 800 / 1.36 ≈ 588 rows
        // high.
        assertEquals(800, activity.currentHighlight.getCropRect().width());

        Bitmap wallpaper = apply(activity);
        // The 800x588 crop is scaled down to the screen height.
        assertEquals(470, wallpaper.getHeight());
        // Scaling 800x588 to 470 rows gives 800 * 470 / 588 ≈ 639 columns, hence the tolerance of
        // 2.
        assertEquals(640, wallpaper.getWidth(), 2);
        assertTrue(lastEditBroadcast().getBooleanExtra(CropImageActivity.ROLLING_EXTRA_KEY, false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The source copy is written after the activity closes, so the test polls for it instead
        // of checking once.
        waitFor(cache()::exists);
    }

    @Test
    public void rotateTurnsImageAndApplyStillWorks() throws Exception {
        CropImageActivity activity = open(intent(png(800, 600)));
        activity.findViewById(R.id.rotate).performClick();
        // After one rotation the displayed size swaps from 320x240 to 240x320.
        assertEquals(240, activity.scaledWidth);
        assertEquals(320, activity.scaledHeight);

        Bitmap wallpaper = apply(activity);
        // Turned clockwise: the red top of the source is now on the right.
        assertTrue(wallpaper.getWidth() > wallpaper.getHeight());
        // The wallpaper keeps the rotated image's 600 pixel width, the source's old height.
        assertEquals(600, wallpaper.getWidth());
        int middle = wallpaper.getHeight() / 2;
        // Samples 10 pixels in from each side on the middle row: blue on the left and red on the
        // right, as a clockwise turn puts them.
        assertEquals(Color.BLUE, wallpaper.getPixel(10, middle));
        assertEquals(Color.RED, wallpaper.getPixel(wallpaper.getWidth() - 10, middle));
    }

    @Test
    public void scrollButtonsSwitchModeAndAspect() throws Exception {
        CropImageActivity activity = open(intent(png(800, 600)));
        // Turning scrolling off also shows a toast and narrows the crop to one page, 320/470 ≈
        // 0.68. Turning it back on restores 640/470.
        activity.findViewById(R.id.crop_wp_not_scroll).performClick();
        assertFalse(activity.rollingEnabled);
        assertEquals(app.getString(R.string.wallpaper_not_scroll_description), ShadowToast.getTextOfLatestToast());
        assertEquals(320 / 470f, aspect(activity.currentHighlight), 0.01);
        activity.findViewById(R.id.crop_wp_scroll).performClick();
        assertTrue(activity.rollingEnabled);
        assertEquals(640 / 470f, aspect(activity.currentHighlight), 0.01);

        activity.findViewById(R.id.crop_wp_not_scroll).performClick();
        Bitmap wallpaper = apply(activity);
        // Two screens wide, the crop in the middle band, the sides left clear.
        assertEquals(640, wallpaper.getWidth());
        assertEquals(470, wallpaper.getHeight());
        // On a 640 wide canvas, x=100 lies in the clear left band and is fully transparent. x=320
        // is the centre, inside the red top half of the crop.
        assertEquals(0, Color.alpha(wallpaper.getPixel(100, 100)));
        assertEquals(Color.RED, wallpaper.getPixel(320, 100));
        // The default is true, so this passes only if the broadcast carries the extra set to
        // false.
        assertFalse(lastEditBroadcast().getBooleanExtra(CropImageActivity.ROLLING_EXTRA_KEY, true));
    }

    @Test
    public void currentWallpaperOpensCachedSourceOfLastApply() throws Exception {
        // The first activity applies and caches its source, which the second activity then opens.
        apply(open(intent(png(800, 600))));
        waitFor(cache()::exists);

        CropImageActivity activity = open(intent(CropImageActivity.CURRENT_WALLPAPER_PATH_KEY));
        assertFalse(activity.isFinishing());
        // The reopened source has the original 800x600 size, so the cached copy is not the cropped
        // wallpaper.
        assertEquals(800, activity.sourceWidth);
        assertEquals(600, activity.sourceHeight);
    }

    @Test
    public void currentWallpaperWithoutCacheClosesWithToast() {
        // A device skips onResume after finish() in onCreate; create() alone does the same here.
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                intent(CropImageActivity.CURRENT_WALLPAPER_PATH_KEY)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.editor_filter_no_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileThatIsNoImageCloses() throws Exception {
        // A file with a PNG name but text content cannot be decoded, so the activity closes during
        // create.
        File text = folder.newFile("notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent(text.getPath())).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void largeImageIsHalvedAndWallpaperSizedImageKept() throws Exception {
        CropImageActivity large = open(intent(png(2000, 1000)));
        // A 2000x1000 source is halved to 1000x500 before it is shown.
        assertEquals(1000, large.sourceWidth);
        assertEquals(500, large.sourceHeight);

        // 960x800 counts as a wallpaper already: not scaled for the screen, the crop keeps its pixels.
        CropImageActivity sized = open(intent(png(960, 800)));
        assertEquals(960, sized.scaledWidth);
        Bitmap wallpaper = apply(sized);
        assertEquals(960, wallpaper.getWidth());
        // A crop of 960 width at 640/470 is 960 * 470 / 640 = 705 rows, kept without scaling.
        assertEquals(705, wallpaper.getHeight(), 1);
    }

    @Test
    public void withoutStorageWallpaperIsSetButNotCached() throws Exception {
        // Without storage the cache directory is empty, yet the wallpaper is still set. Opening
        // the current wallpaper then finds no copy and closes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNotNull(apply(open(intent(png(800, 600)))));
        assertEquals("", CropImageActivity.CACHE_DIRECTORY);
        CropImageActivity current = Robolectric.buildActivity(CropImageActivity.class,
                intent(CropImageActivity.CURRENT_WALLPAPER_PATH_KEY)).create().get();
        assertTrue(current.isFinishing());
    }

    @Test
    public void opensFileUriFromIntentData() throws Exception {
        // The space in the name becomes "%20" in the file URI, so the activity must turn the URI
        // back into the real path to read the 800 pixel wide image.
        File file = new File(folder.getRoot(), "my photo.png");
        assertTrue(new File(png(800, 600)).renameTo(file));
        Intent intent = new Intent(app, CropImageActivity.class).setData(Uri.fromFile(file));
        CropImageActivity activity = open(intent);
        assertFalse(activity.isFinishing());
        assertEquals(800, activity.sourceWidth);
    }
}
