package com.nd.hilauncherdev.theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/** An installed theme: its folder, described by its theme.properties; a null path is the default theme. */
public class Theme {

    private final Properties info = new Properties();

    Theme(String path) {
        if (path == null) {
            return;
        }
        try (InputStream in = new FileInputStream(new File(path, ThemeInstaller.DESCRIPTOR))) {
            info.load(in);
        } catch (Exception e) {
            // no descriptor: a plain theme
        }
    }

    /** An icon theme (type=icon in theme.properties) changes the icons only. */
    public boolean isIconTheme() {
        return "icon".equals(info.getProperty("type"));
    }
}
