/*
 * Copies each download-state broadcast into ReadMeSlidingView's shared fields, then asks the view
 * to redraw its theme page from them.
 */
package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.webconnect.downloadmanage.broadcast.DownloadBroadcast;

/** Reads a download-state broadcast into the guide's fields and updates its theme page. */
class ThemeStateReceiver extends BroadcastReceiver {

    final ReadMeSlidingView slidingView;

    ThemeStateReceiver(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        slidingView.worldCupId = intent.getStringExtra(DownloadBroadcast.EXTRA_IDENTIFICATION);
        // A missing state extra becomes -1 and a missing progress 0, while a missing id becomes
        // null; all three are overwritten on every broadcast.
        slidingView.worldCupState = intent.getIntExtra(DownloadBroadcast.EXTRA_STATE, -1);
        slidingView.worldCupProgress = intent.getIntExtra(DownloadBroadcast.EXTRA_PROGRESS, 0);
        // The sizes go through sizeExtra, unlike the fields above.
        slidingView.totalSize = sizeExtra(intent, DownloadBroadcast.EXTRA_TOTAL_SIZE, slidingView.totalSize);
        slidingView.downloadedSize = sizeExtra(intent, DownloadBroadcast.EXTRA_DOWNLOAD_SIZE, slidingView.downloadedSize);
        // Called only after every field is written, so the redraw sees one broadcast's values
        // together.
        slidingView.updateWorldCupView();
    }

    /** A size the broadcast leaves out keeps its last value. */
    private static String sizeExtra(Intent intent, String name, String last) {
        String size = intent.getStringExtra(name);
        return size == null ? last : size;
    }
}
