package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /** The external storage (or, without it, the app's data folder) has room for the bytes. */
    public static boolean hasEnoughSpace(Context context, long size) {
        String path = DeviceUtils.isSdCardAvailable() ? Environment.getExternalStorageDirectory().getPath()
                : context.getFilesDir().getPath();
        return new StatFs(path).getAvailableBytes() > size;
    }
}
