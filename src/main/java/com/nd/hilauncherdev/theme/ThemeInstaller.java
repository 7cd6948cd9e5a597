/*
 * Unpacks a theme package (a zip) into a folder named by the id in its theme.properties.
 * installAptTheme reads the descriptor first, then copies every file entry through unpack. It
 * returns the folder path, which is the path that ThemeHelper and Theme work with. A single shared
 * instance is created lazily.
 */
package com.nd.hilauncherdev.theme;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs theme packages (.apt): a zip holding theme.properties (id, name) and the theme's files,
 * such as wallpaper.png. A theme is unpacked into THEME_DIR/id.
 */
public class ThemeInstaller {

    public static final String THEME_DIR = LauncherApp.BASE_DIR + "/Themes";
    static final String DESCRIPTOR = "theme.properties";

    private static ThemeInstaller instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ThemeInstaller getInstance() {
        if (instance == null) {
            instance = new ThemeInstaller();
        }
        return instance;
    }

    /** The installed theme's folder, or null when the file is no theme package. */
    public String installAptTheme(String aptPath) {
        try (ZipFile zip = new ZipFile(aptPath)) {
            ZipEntry descriptor = zip.getEntry(DESCRIPTOR);
            // A zip without theme.properties at its root is rejected before anything is written.
            if (descriptor == null) {
                return null;
            }
            Properties info = new Properties();
            try (InputStream in = zip.getInputStream(descriptor)) {
                info.load(in);
            }
            // A missing or blank id gives null; an id of " blue " becomes the folder "blue".
            String id = info.getProperty("id", "").trim();
            if (id.isEmpty()) {
                return null;
            }
            File dir = new File(THEME_DIR, id);
            dir.mkdirs();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    // Only the last name segment of an entry is kept, so a/b/wallpaper.png lands
                    // as dir/wallpaper.png. Entries with the same file name overwrite one another
                    // in order.
                    unpack(zip, entry, new File(dir, new File(entry.getName()).getName()));
                }
            }
            return dir.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private static void unpack(ZipFile zip, ZipEntry entry, File target) throws java.io.IOException {
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
