package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.scene.SceneImportTask;

/** Told of an import, on the main thread. */
public interface SceneImportListener {

    void onImportStart(SceneImportTask task);

    void onImportSuccess(SceneImportTask task);

    void onImportFailed(SceneImportTask task, SceneOperator.SceneOperationException exception);
}
