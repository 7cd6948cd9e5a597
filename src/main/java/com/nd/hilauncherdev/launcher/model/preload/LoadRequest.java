package com.nd.hilauncherdev.launcher.model.preload;

/** A pre-load's request that an extension may take over (onRequest) from the launcher model. */
public class LoadRequest {
}
