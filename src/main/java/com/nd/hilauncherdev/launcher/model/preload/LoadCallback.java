package com.nd.hilauncherdev.launcher.model.preload;

/** Whoever started a pre-load; an extension's onLoad reports to it. */
public interface LoadCallback {
}
