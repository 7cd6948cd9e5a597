/*
 * Lays its children side by side, each the pager's full size, and shows one by scrolling to index
 * times width. A sideways move past the touch slop takes the gesture from the children; on release
 * snapToScreen moves one page toward the swipe, marks the bound tab strip and tells the listener.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Child views side by side, one page on screen at a time. A horizontal swipe or a tab of the bound
 * {@link MyPhoneViewPagerTab} moves to another page; the tab strip and the listener follow.
 */
public class MyPhoneViewPager extends ViewGroup {

    /**
     * Index of the page on screen; onLayout scrolls back to it, so it survives a resize.
     */
    private int currentScreen;

    private MyPhoneViewPagerTab tab;

    private OnPageSelectedListener pageSelectedListener;

    private final int touchSlop;

    private float downX;

    private boolean swiping;

    public MyPhoneViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTab(MyPhoneViewPagerTab tab) {
        this.tab = tab;
    }

    public void setOnPageSelectedListenner(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Shows the page the screen opens on; the listener is not told. */
    public void setInitTab(int screen) {
        currentScreen = screen;
        // Before the first layout getWidth is 0 and this scrolls to 0; onLayout scrolls again with
        // the real width.
        scrollTo(screen * getWidth(), 0);
    }

    public void snapToScreen(int screen) {
        // Clamps to the pages there are: with three children 5 becomes 2, and with none any value
        // becomes 0.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        // An unchanged page returns here, so the strip and listener hear only of real moves.
        if (screen == currentScreen) {
            return;
        }
        setInitTab(screen);
        if (tab != null) {
            tab.setInitTab(screen);
        }
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(screen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            swiping = true;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                // A swipe left (dx negative) goes to the next page: down at 300 and up at 100
                // gives dx -200 and currentScreen + 1.
                snapToScreen(currentScreen + (dx < 0 ? 1 : -1));
            }
            swiping = false;
        }
        return true;
    }
}
