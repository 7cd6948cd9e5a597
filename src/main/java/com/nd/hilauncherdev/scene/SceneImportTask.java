package com.nd.hilauncherdev.scene;

/** One import of a scene file, as its listener is told of it. */
public class SceneImportTask {

    public final String path;

    public SceneImportTask(String path) {
        this.path = path;
    }
}
