/*
 * Builds the preview pages in two steps, which must run in this order. fill places TextViews on a
 * page layout at each item's cell, and render then lays that page out at the device's screen size
 * and draws it, scaled down, into a small bitmap.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

import java.util.List;

/** Puts the loaded items on the preview's full-size pages and draws each page into a quarter-size picture. */
class PreviewViewHelper {

    private static final int SCALE = 4;

    private final MoveDeskItemPreActivity activity;

    PreviewViewHelper(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    void fill(int screen) {
        MoveDeskItemPreCellLayout layout = (MoveDeskItemPreCellLayout) activity.cellLayouts.get(screen);
        // Old views are removed first, so filling a page again does not stack duplicates.
        layout.removeAllViews();
        // previewData holds one list of CellInfo per page; the cast is unchecked.
        for (CellInfo cell : (List<CellInfo>) activity.previewData.get(screen)) {
            TextView item = new TextView(activity);
            item.setText(cell.title);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(null, cell.icon, null, null);
            layout.addView(item, new CellLayout.LayoutParams(cell.cellX, cell.cellY, cell.spanX, cell.spanY));
        }
    }

    Bitmap render(int screen) {
        View layout = (View) activity.cellLayouts.get(screen);
        int[] size = DensityUtil.getScreenSize(activity);
        // The layout is measured and laid out explicitly at the exact screen size, so that it has
        // a size to draw at.
        layout.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, size[0], size[1]);
        // Each side is divided by SCALE, so 1080x1920 gives 270x480. Math.max keeps each side at
        // least 1, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size[0] / SCALE), Math.max(1, size[1] / SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas shrinks by the same factor, so the full-size layout fits the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        layout.draw(canvas);
        return bitmap;
    }
}
