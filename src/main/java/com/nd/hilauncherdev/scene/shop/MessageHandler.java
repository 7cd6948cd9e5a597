/*
 * Dispatches SceneShopMainActivity's message codes on the main looper to refresh lists, change
 * page, open or close the progress dialog, show toasts and set the online tab's state. Several
 * codes share one case, so different senders get the same effect; MSG_DISMISS_PROGRESS and
 * MSG_SHOW_READY both close the dialog. Tab changes go through showState, which stores the state
 * and then asks for a redraw.
 */
package com.nd.hilauncherdev.scene.shop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.supermobi.launcher.R;

import static com.nd.hilauncherdev.scene.shop.SceneShopMainActivity.*;

/**
 * The scene shop's messages. A request first sends MSG_SHOW_FAILURE: while the request runs it
 * shows the loading view, else the failure view. A non-empty page ends on the grid
 * (MSG_SHOW_EMPTY_TOAST), an empty one on the empty view. Starts of installs and imports show the
 * progress dialog; MSG_SHOW_READY closes it.
 */
class MessageHandler extends Handler {

    private final SceneShopMainActivity activity;

    MessageHandler(SceneShopMainActivity activity) {
        // Bound to the main looper, so any thread can send and the activity is always called on
        // the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_LOCAL:
                activity.refreshLocalScenes();
                break;
            case MSG_REFRESH_ONLINE:
                activity.refreshOnlineScenes();
                break;
            case MSG_DISMISS_PROGRESS:
            case MSG_SHOW_READY:
                activity.dismissProgress();
                break;
            case MSG_SHOW_ONLINE_PAGE:
                // Uses onlinePageIndex as it stands when the message is handled.
                activity.snapToPage(activity.onlinePageIndex);
                break;
            case MSG_ONLINE_REQUEST_DONE:
            case MSG_SHOW_LOADING:
                // MSG_ONLINE_REQUEST_DONE and MSG_SHOW_LOADING both open the wait dialog.
                activity.showProgress(activity.getString(R.string.scene_please_wait));
                break;
            case MSG_SHOW_EMPTY_TOAST:
                showState(OnlineRequestState.READY);
                break;
            case MSG_SHOW_FAILURE:
                // onlineRequesting is read at handling time: true shows the loading view, false
                // the failure view.
                showState(activity.onlineRequesting ? OnlineRequestState.REQUESTING : OnlineRequestState.FAILURE);
                break;
            case MSG_REQUEST_FAILED:
                showState(OnlineRequestState.FAILURE);
                break;
            case MSG_SHOW_EMPTY_ONLINE:
                showState(OnlineRequestState.EMPTY);
                break;
            case MSG_SCENE_FAILED:
                activity.showToast(R.string.scene_msg_failed);
                break;
            case MSG_SCENE_INVALID:
            case MSG_SCENE_MISSING:
                // Both codes show the same invalid-scene text.
                activity.showToast(R.string.scene_msg_invalid);
                break;
            case MSG_SCENE_NOT_FOUND:
            case MSG_SCENE_ERROR:
                activity.showToast(R.string.scene_msg_not_found);
                break;
            case MSG_NO_NETWORK:
                activity.showToast(R.string.scene_msg_no_network);
                break;
            case MSG_NO_SDCARD:
            case MSG_NO_PERMISSION:
                // A missing permission shows the same text as a missing SD card.
                activity.showToast(R.string.scene_msg_no_sdcard);
                break;
            // Unknown codes are dropped.
            default:
                break;
        }
    }

    private void showState(OnlineRequestState state) {
        // Stored first so that updateOnlineViews redraws from the new state.
        activity.requestState = state;
        activity.updateOnlineViews();
    }
}
