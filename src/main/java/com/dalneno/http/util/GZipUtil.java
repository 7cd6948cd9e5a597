/*
 * Compresses a byte array into gzip format in memory, returning null for null or empty input or on
 * any failure.
 */
package com.dalneno.http.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {


    /**
     * 数据压缩成GZIP
     */
    public static byte[] encryptGZIP(byte[] src) {
        byte[] output = null;

        if (src == null || src.length == 0) {
            return null;
        }

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip;
            gzip = new GZIPOutputStream(out);
            gzip.write(src);
            // The gzip stream must be closed before the bytes are read, because closing writes the
            // gzip trailer.
            gzip.close();
            output = out.toByteArray();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            output = null;
        }

        return output;
    }
}
