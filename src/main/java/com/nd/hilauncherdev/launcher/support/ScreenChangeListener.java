package com.nd.hilauncherdev.launcher.support;

/**
 * Told when the workspace page it listens on becomes current, or stops being current.
 */
public interface ScreenChangeListener {

    void onWorkspaceCurrentScreen();

    void offWorkspaceCurrentScreen();
}
