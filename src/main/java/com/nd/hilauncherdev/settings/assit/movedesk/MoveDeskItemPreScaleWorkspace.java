/*
 * Arranges page thumbnails in a grid of three columns. Each cell takes a third of the width and is
 * as tall as the device screen is for that width. Each child is sized GAP smaller than its cell
 * and centred in it, and the view's height grows to hold all the rows.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** The preview's page thumbnails, three to a row, each as tall as a screen is for its width. */
public class MoveDeskItemPreScaleWorkspace extends ViewGroup {

    private static final int COLUMNS = 3;

    private static final int GAP = 8;

    public MoveDeskItemPreScaleWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int cellWidth() {
        return getMeasuredWidth() / COLUMNS;
    }

    private int cellHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen's height-to-width ratio sets the height; for example, width 720 gives 240 per
        // cell, and a 1080x1920 screen gives 240*1920/1080 = 426. max(1, ...) keeps the division
        // off zero.
        return cellWidth() * dm.heightPixels / Math.max(1, dm.widthPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A first measured size with height 0 is set so cellWidth, which reads getMeasuredWidth,
        // is usable while the children are measured.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        // Rows round up; for example, 7 thumbnails need 3 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is GAP smaller than its cell, which leaves half of GAP on each side once
            // it is centred in onLayout.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth() - GAP, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight() - GAP, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(getMeasuredWidth(), resolveSize(rows * cellHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Thumbnail i goes in column i % 3 and row i / 3, centred in its cell.
            int left = (i % COLUMNS) * cellWidth() + (cellWidth() - child.getMeasuredWidth()) / 2;
            int top = (i / COLUMNS) * cellHeight() + (cellHeight() - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
