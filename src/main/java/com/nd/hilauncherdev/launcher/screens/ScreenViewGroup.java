package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.support.ScreenChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The workspace: CellLayout pages side by side, one of them current. A horizontal swipe moves to
 * the next or previous page.
 */
public class ScreenViewGroup extends ViewGroup {

    private int currentScreen;

    private final SparseArray<List<ScreenChangeListener>> screenListeners = new SparseArray<List<ScreenChangeListener>>();

    private final int touchSlop;

    private float downX;

    private boolean swiping;

    public ScreenViewGroup(Context context, int screenCount, int currentScreen) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ensureScreenCount(screenCount);
        this.currentScreen = Math.max(0, Math.min(currentScreen, screenCount - 1));
    }

    public void ensureScreenCount(int count) {
        while (getChildCount() < count) {
            addView(new CellLayout(getContext(), getChildCount()));
        }
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public CellLayout getCellLayoutAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    public CellLayout getScreenAt(int index) {
        return getCellLayoutAt(index);
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY) {
        ensureScreenCount(screen + 1);
        getCellLayoutAt(screen).addView(child, new CellLayout.LayoutParams(cellX, cellY, spanX, spanY));
    }

    public void addScreenChangeListener(int screen, ScreenChangeListener listener) {
        List<ScreenChangeListener> list = screenListeners.get(screen);
        if (list == null) {
            list = new ArrayList<ScreenChangeListener>();
            screenListeners.put(screen, list);
        }
        list.add(listener);
    }

    public void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        if (screen == currentScreen) {
            return;
        }
        int previous = currentScreen;
        currentScreen = screen;
        scrollTo(screen * getWidth(), 0);
        List<ScreenChangeListener> off = screenListeners.get(previous);
        for (int i = 0; off != null && i < off.size(); i++) {
            off.get(i).offWorkspaceCurrentScreen();
        }
        List<ScreenChangeListener> on = screenListeners.get(screen);
        for (int i = 0; on != null && i < on.size(); i++) {
            on.get(i).onWorkspaceCurrentScreen();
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
                snapToScreen(currentScreen + (dx < 0 ? 1 : -1));
            }
            swiping = false;
        }
        return true;
    }
}
