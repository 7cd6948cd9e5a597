package com.nd.hilauncherdev.scene.shop;

import java.io.File;
import java.io.FileFilter;

/** Folders and scene files (.apt, .apk) for the import browser. */
class ApkFileFilter implements FileFilter {

    ApkFileFilter(SceneShopMainActivity activity) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isDirectory() || name.endsWith(".apt") || name.endsWith(".apk");
    }
}
