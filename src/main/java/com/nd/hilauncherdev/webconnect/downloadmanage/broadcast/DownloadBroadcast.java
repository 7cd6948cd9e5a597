package com.nd.hilauncherdev.webconnect.downloadmanage.broadcast;

/**
 * The download service's state broadcast: which download (EXTRA_IDENTIFICATION), its state
 * (0 downloading, 3 finished; 1 and 7 stopped), its progress (0-100) and the sizes as text.
 */
public class DownloadBroadcast {

    public static final String ACTION_DOWNLOAD_STATE = "com.nd.hilauncherdev.download.STATE";

    public static final String EXTRA_IDENTIFICATION = "identification";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_TOTAL_SIZE = "total_size";
    public static final String EXTRA_DOWNLOAD_SIZE = "download_size";
}
