/*
 * run is meant to run off the main thread: the fetch and JSON parse happen there, then the rest
 * hops to the UI thread, so activity.scene is written only on the main thread. Any fetch or parse
 * failure leaves json null and ends in onDetailError.
 */
package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.json.JsonObject;

/**
 * Loads a scene's detail (GET /scene/detail/&lt;resId&gt;: {"Result":{resName, resDesc, preview[]}})
 * off the main thread, then, on it, gives the screen a copy of the model's scene filled from it.
 */
class DetailLoadTask implements Runnable {

    private final SceneShopDetailActivity activity;
    private final String sceneId;
    private final String resId;

    DetailLoadTask(SceneShopDetailActivity activity, String sceneId, String resId) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.resId = resId;
    }

    @Override
    public void run() {
        // Stays null on any failure, which the UI step treats as an error.
        JsonObject json = null;
        try {
            json = new JsonObject(new String(OnlineSceneQueue.fetch(OnlineSceneQueue.HOST + "/scene/detail/" + resId), "UTF-8"));
        } catch (Exception e) {
            ShopLog.debug(SceneShopDetailActivity.TAG, "detail failed: " + e);
        }
        // A final copy is needed for the anonymous Runnable to read it.
        final JsonObject detail = json;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh object rather than the model's cached one, so filling it from the detail
                // does not change the cache.
                SimpleScene scene = new SimpleScene();
                scene.id = sceneId;
                scene.resId = resId;
                SimpleScene model = SimpleSceneDataModel.getInstance().getSceneById(sceneId);
                // A scene missing from the model's cache keeps only its two ids; the other fields
                // stay at their defaults.
                if (model != null) {
                    scene.sceneId = model.sceneId;
                    scene.installType = model.installType;
                    scene.fileSize = model.fileSize;
                    scene.packageName = model.packageName;
                }
                // Set even when loading fails, so the screen holds the ids after every run.
                activity.scene = scene;
                // A parseDetail that returns false counts as a failure too.
                if (detail != null && activity.parseDetail(detail)) {
                    activity.onLoadScene();
                } else {
                    activity.onDetailError();
                }
            }
        });
    }
}
