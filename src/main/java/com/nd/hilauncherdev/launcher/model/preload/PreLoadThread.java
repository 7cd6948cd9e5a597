package com.nd.hilauncherdev.launcher.model.preload;

/**
 * Runs a pre-load off the UI thread: hands it to the loader's extension when one is set and
 * enabled, and ends.
 */
class PreLoadThread extends Thread {

    private final LauncherPreLoader loader;

    PreLoadThread(LauncherPreLoader loader) {
        super("LauncherPreLoader");
        this.loader = loader;
    }

    @Override
    public void run() {
        LauncherExtension extension = loader.extension;
        if (extension == null || !extension.isEnabled()) {
            return;
        }
        extension.onLoad(loader.callback, new LoadParams(), loader.context);
        extension.onRequest(loader.context, new LoadRequest(), loader.model);
        extension.onPreloadFinished(loader.context);
    }
}
