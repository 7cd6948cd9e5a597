package com.dalneno.android.launcher91.themeshop.uri;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.net.NetRequest;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype.FileType;

import java.io.File;

/**
 * Actions that links of the app start.
 */
public class UriActions {

    /**
     * Hands the file to the system download manager, which saves it as dir/name + suffix and shows
     * its progress; returns the download's id, -1 when it cannot start.
     */
    public static long downloadManagerAction(int fileType, String url, String name, String dir, String desc,
            String md5, String iconUrl, int versionCode) {
        try {
            Context context = LauncherApp.getApplicationContext();
            FileType type = FileType.fromId(fileType);
            File file = new File(dir, name + (versionCode > 0 ? "_" + versionCode : "") + type.getSuffix());
            file.getParentFile().mkdirs();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(NetRequest.serverUrl(url)))
                    .setTitle(name).setDescription(desc).setMimeType(type.getMimeType())
                    .setDestinationUri(Uri.fromFile(file))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
