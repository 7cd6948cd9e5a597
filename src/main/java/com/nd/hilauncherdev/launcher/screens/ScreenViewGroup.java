/*
 * Keeps a row of CellLayout pages, adding pages on demand when items go to higher page numbers,
 * and calls per-page ScreenChangeListeners when the current page changes. Listeners are keyed by
 * page index, so they stay with the index rather than with a CellLayout object.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.launcher.support.ScreenChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The workspace: CellLayout pages side by side, one of them current; a horizontal swipe moves to
 * the next or previous page.
 */
public class ScreenViewGroup extends MyPhoneViewPager {

    private final SparseArray<List<ScreenChangeListener>> screenListeners = new SparseArray<List<ScreenChangeListener>>();

    public ScreenViewGroup(Context context, int screenCount, int currentScreen) {
        super(context, null);
        ensureScreenCount(screenCount);
        // Clamps the start page into range; e.g. 7 with 5 pages starts at 4, and a count of 0
        // starts at 0.
        setInitTab(Math.max(0, Math.min(currentScreen, screenCount - 1)));
    }

    public void ensureScreenCount(int count) {
        while (getChildCount() < count) {
            // Each new page gets its child index as its screen number.
            addView(new CellLayout(getContext(), getChildCount()));
        }
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public CellLayout getCellLayoutAt(int index) {
        // An index out of range gives null, since getChildAt returns null there.
        return (CellLayout) getChildAt(index);
    }

    public CellLayout getScreenAt(int index) {
        return getCellLayoutAt(index);
    }

    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY) {
        // Adds any missing pages first; e.g. screen 3 with 2 pages adds pages 2 and 3.
        ensureScreenCount(screen + 1);
        getCellLayoutAt(screen).addView(child, new CellLayout.LayoutParams(cellX, cellY, spanX, spanY));
    }

    public void addScreenChangeListener(int screen, ScreenChangeListener listener) {
        List<ScreenChangeListener> list = screenListeners.get(screen);
        if (list == null) {
            list = new ArrayList<ScreenChangeListener>();
            screenListeners.put(screen, list);
        }
        // Registering the same listener twice makes it called twice.
        list.add(listener);
    }

    /** Moves to the page and tells the listeners of the page left and of the page shown. */
    @Override
    public void snapToScreen(int screen) {
        int previous = getCurrentScreen();
        super.snapToScreen(screen);
        // No listener fires when the current page did not change, such as when snapping to the
        // page already shown.
        if (getCurrentScreen() == previous) {
            return;
        }
        List<ScreenChangeListener> off = screenListeners.get(previous);
        for (int i = 0; off != null && i < off.size(); i++) {
            off.get(i).offWorkspaceCurrentScreen();
        }
        List<ScreenChangeListener> on = screenListeners.get(getCurrentScreen());
        for (int i = 0; on != null && i < on.size(); i++) {
            on.get(i).onWorkspaceCurrentScreen();
        }
    }
}
