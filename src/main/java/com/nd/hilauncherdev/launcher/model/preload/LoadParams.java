package com.nd.hilauncherdev.launcher.model.preload;

/** What a pre-load asks an extension's onLoad for. */
public class LoadParams {
}
