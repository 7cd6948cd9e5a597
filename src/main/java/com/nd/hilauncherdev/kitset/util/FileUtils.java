/*
 * Small file helpers over java.io: copying an asset out, reading a whole file as UTF-8, and
 * checking or deleting a path. Copying and reading share one chunked copy loop, and both turn
 * every exception into false or null instead of throwing.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies the asset into dir/fileName (dir is created); false when it fails. */
    public static boolean copyAssetFile(Context context, String assetName, String dir, String fileName) {
        // The folder is made first so the FileOutputStream can create the file; the result of
        // mkdirs is ignored, so a failure shows up as the open throwing.
        new File(dir).mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean isFileExists(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies in 8 KB chunks until read reports no more bytes; neither stream is closed here, the
     * callers' try-with-resources does that.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
