/*
 * Turns each ACTION_STATE broadcast from OnlineSceneDownloader into calls on the screen that built
 * it, after looking the id up in the model. Start, cancel, done and errors reach either screen;
 * progress and pause reach only a detail screen, which also goes back to its ready state after a
 * cancel.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.scene.SceneStateEnum;

/** Hands the downloader's events to the screen that built it; the detail screen takes its own scene's only. */
class DownloadStateReceiver extends BroadcastReceiver {

    private final SceneDownloadListener listener;
    /**
     * Non-null only for a detail screen; it then doubles as the filter on scene id.
     */
    private final SceneShopDetailActivity detail;

    DownloadStateReceiver(SceneShopMainActivity activity) {
        listener = activity;
        detail = null;
    }

    DownloadStateReceiver(SceneShopDetailActivity activity) {
        listener = activity;
        detail = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        SimpleScene scene = SimpleSceneDataModel.getInstance().getSceneById(id);
        // && binds before ||: events for scenes no longer cached are dropped, and a detail screen
        // also drops other scenes' events.
        if (scene == null || detail != null && !id.equals(detail.scene.id)) {
            return;
        }
        switch (intent.getStringExtra("event")) {
            case "start":
                listener.onDownloadStart(scene);
                break;
            case "progress":
                if (detail != null) {
                    // A missing progress extra reads as 0.
                    detail.onDownloadProgress(intent.getIntExtra("progress", 0));
                }
                break;
            case "pause":
                if (detail != null) {
                    detail.onDownloadPaused();
                }
                break;
            case "cancel":
                // The listener hears the cancel before the detail screen resets its buttons.
                listener.onDownloadCanceled(scene);
                if (detail != null) {
                    detail.onDownloadReady();
                }
                break;
            case "done":
                listener.onDownloadSuccess(scene);
                break;
            default:
                // Any other event is a failure; the error extra is the enum name that the
                // downloader wrote, so valueOf maps "FAILED" back to SceneStateEnum.FAILED.
                listener.onDownloadFailed(scene, SceneStateEnum.valueOf(intent.getStringExtra("error")));
                break;
        }
    }
}
