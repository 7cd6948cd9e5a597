/*
 * A desktop page that splits its measured size into a 4 by 5 grid. onMeasure gives each child with
 * CellLayout.LayoutParams exactly its span of cells and onLayout places it at its cell's top-left
 * corner; other children get an ordinary measure and sit at the page's top-left. getChildAtCell
 * hit-tests with the same params.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One desktop page: a grid of cells. Icons are its children with CellLayout.LayoutParams; other
 * children (bubbles) keep their own params and are no cell's item.
 */
public class CellLayout extends ViewGroup {

    public static final int COLUMNS = 4;

    public static final int ROWS = 5;

    public int screen;

    public CellLayout(Context context, int screen) {
        super(context);
        this.screen = screen;
    }

    public View getChildAtCell(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // A child covers columns cellX to cellX+spanX-1; e.g. params (1, 2, 2, 1) match
                // (1, 2) and (2, 2) but not (3, 2). When items overlap, the first child covering
                // the cell wins.
                if (cellX >= lp.cellX && cellX < lp.cellX + lp.spanX && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                    return child;
                }
            }
        }
        return null;
    }

    int cellWidth() {
        // Integer division: a 1082 pixel wide page gives 270 pixel cells and leaves 2 pixels
        // unused at the right.
        return getMeasuredWidth() / COLUMNS;
    }

    int cellHeight() {
        return getMeasuredHeight() / ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // The size comes from the span alone, ignoring the params' own width and height;
                // e.g. 270 by 320 cells and a 2 by 1 span give 540 by 320.
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth() * lp.spanX, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight() * lp.spanY, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = 0, top = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Margins are not added: the left edge is the column times the cell width.
                left = lp.cellX * cellWidth();
                top = lp.cellY * cellHeight();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int cellX;

        public int cellY;

        public int spanX = 1;

        public int spanY = 1;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            // Copies only the size and margins; the cell stays 0, 0 and the span 1 by 1.
            super(source);
        }
    }
}
