package com.dalneno.http.des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** DES/CBC with PKCS5 padding; the result in one line of Base64, as it goes into headers. */
public class DesCbc {
    // Placeholders: the real key and IV are not known.
    public static final String KEY = "DES2_KEY";
    public static final String DESIV = "DES2__IV";

    public static String encode(String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
                new IvParameterSpec(iv.getBytes()));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
