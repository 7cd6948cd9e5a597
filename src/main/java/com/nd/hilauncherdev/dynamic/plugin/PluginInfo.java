/*
 * Holder of an installed plugin's package name, entry component, list index and widgets by key,
 * with getters only.
 */
package com.nd.hilauncherdev.dynamic.plugin;

import android.content.ComponentName;

import java.util.Map;

/** An installed launcher plugin: its package, entry component, place in the list and widgets by key. */
public class PluginInfo {

    private final String packageName;

    private final ComponentName componentName;

    private final int index;

    private final Map<String, PluginWidgetEntry> widgets;

    public PluginInfo(String packageName, ComponentName componentName, int index, Map<String, PluginWidgetEntry> widgets) {
        this.packageName = packageName;
        this.componentName = componentName;
        this.index = index;
        // The caller's map itself is kept, so later changes to it show through getWidgets.
        this.widgets = widgets;
    }

    public String getPackageName() {
        return packageName;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public int getIndex() {
        return index;
    }

    public Map<String, PluginWidgetEntry> getWidgets() {
        return widgets;
    }
}
