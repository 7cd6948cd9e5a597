package com.lorvetix.sdk.util;

import android.util.Base64;

import com.lorvetix.sdk.report.ErrorReporter;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts Base64 text of AES (ECB, PKCS5 padding) with the key's UTF-8 bytes; null when it can't. */
public class AesDecryptor {
    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            return null;
        }
    }
}
