/*
 * Runs SceneShopDetailActivity's message codes on the main looper. MSG_LOAD_SCENE binds the loaded
 * scene, the four download messages all redraw the download state, and each error or status code
 * shows one string resource as a toast; unknown codes are ignored.
 */
package com.nd.hilauncherdev.scene.shop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.supermobi.launcher.R;

import static com.nd.hilauncherdev.scene.shop.SceneShopDetailActivity.*;

/** The detail screen's messages: bind the loaded scene, redraw the download state, or toast. */
class ActivityHandler extends Handler {

    private final SceneShopDetailActivity activity;

    ActivityHandler(SceneShopDetailActivity activity) {
        // The main looper means messages can be sent from any thread while the view calls below
        // always run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SCENE:
                // Binds whatever activity.scene holds when the message is handled, not when it was
                // sent, so the scene must be set before this runs.
                activity.bindScene(activity.scene);
                break;
            case MSG_DOWNLOAD_START:
            case MSG_DOWNLOAD_FINISH:
            case MSG_REFRESH_VIEW:
            case MSG_DOWNLOAD_COMPLETE:
                // No message payload is read; the state comes from the activity itself.
                activity.refreshDownloadState();
                break;
            case MSG_NO_NETWORK:
                activity.showToast(R.string.scene_msg_no_network);
                break;
            case MSG_NO_SDCARD:
                activity.showToast(R.string.scene_msg_no_sdcard);
                break;
            case MSG_INSTALLED:
                activity.showToast(R.string.scene_msg_in_use);
                break;
            case MSG_NO_STORAGE:
                activity.showToast(R.string.scene_msg_no_storage);
                break;
            case MSG_ERROR_FAILED:
                activity.showToast(R.string.scene_msg_failed);
                break;
            case MSG_ERROR_NOT_EXIST:
                activity.showToast(R.string.scene_msg_not_found);
                break;
            case MSG_ERROR_INVALID:
                activity.showToast(R.string.scene_msg_invalid);
                break;
            default:
                break;
        }
    }
}
