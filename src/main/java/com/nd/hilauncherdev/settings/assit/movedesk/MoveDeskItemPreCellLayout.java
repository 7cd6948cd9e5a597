/*
 * Lays out one full-size page as an even grid. Every cell is width/countX by height/countY, and
 * each child gets its cell position and spans from its CellLayout.LayoutParams. setCountXY changes
 * the grid and asks for a new layout.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.screens.CellLayout;

/** One page of the other home app in full size: a grid of countX by countY cells; items carry CellLayout.LayoutParams. */
public class MoveDeskItemPreCellLayout extends ViewGroup {

    private int countX = CellLayout.COLUMNS;
    private int countY = CellLayout.ROWS;

    public MoveDeskItemPreCellLayout(Context context) {
        super(context);
    }

    public void setCountXY(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child without CellLayout.LayoutParams fails here with a ClassCastException.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Cell size uses integer division before the span is applied; for example, width 1080
            // with countX 4 gives 270 per cell, so spanX 2 measures 540.
            child.measure(MeasureSpec.makeMeasureSpec(width / countX * lp.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / countY * lp.spanY, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // A child's left edge is its column times the cell width; for example, cellX 3 at 270
            // per cell gives 810.
            int left = lp.cellX * (getMeasuredWidth() / countX);
            int top = lp.cellY * (getMeasuredHeight() / countY);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
