package com.nd.hilauncherdev.view.registry;

import java.util.ArrayList;
import java.util.List;

/** The views on screen that follow the launcher's paint settings; each one registers while attached. */
public class ViewRegistry {

    private static final ViewRegistry instance = new ViewRegistry();

    private final List<ViewStateListener> views = new ArrayList<ViewStateListener>();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public synchronized void register(ViewStateListener view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public synchronized void unregister(ViewStateListener view) {
        views.remove(view);
    }
}
