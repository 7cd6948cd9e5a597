/*
 * Lists the kinds of download file, each with a numeric id, a MIME type and a file suffix.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype;

/**
 * Kinds of files the download manager fetches.
 */
public enum FileType {

    /**
     * Id 0 identifies an APK.
     */
    FILE_APK(0, "application/vnd.android.package-archive", ".apk");

    private final int id;
    private final String mimeType;
    private final String suffix;

    FileType(int id, String mimeType, String suffix) {
        this.id = id;
        this.mimeType = mimeType;
        this.suffix = suffix;
    }

    public int getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Unknown ids fall back to FILE_APK, so fromId(5) returns FILE_APK; with the single constant,
     * every id does.
     */
    public static FileType fromId(int id) {
        for (FileType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return FILE_APK;
    }
}
