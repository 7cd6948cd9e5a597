/*
 * Small file helpers: a rename that refuses to overwrite, a byte-count formatter, and path
 * splitting on the last slash.
 */
package com.dalneno.http.util;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {

    public static boolean renameFile(File src, String fullFileName) {
        File file_dest = new File(fullFileName);
        // When the destination exists, renameTo is never attempted and false is returned.
        return (!file_dest.exists() && src.renameTo(file_dest));
    }

    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Rounds up to two decimals; 1048576 bytes gives exactly 1.0, which is not above 1, so it
        // falls through to "1024.0KB", while 2097152 bytes gives "2.0MB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    public static String getDir(String filePath) {
        // With no slash the index is -1, so getDir returns "" and getName returns the whole
        // string; "a/b/c.txt" splits into "a/b/" and "c.txt".
        int index = filePath.lastIndexOf("/");
        return filePath.substring(0, index + 1);
    }

    public static String getName(String pathAndName) {
        int index = pathAndName.lastIndexOf("/");
        return pathAndName.substring(index + 1);
    }
}
