package com.dalneno.http.des;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESProtocol {
    // Placeholder: the server's RSA public key (Base64 X.509) is not known, so rsaEncode throws and
    // OSPassportRequest sends type 4 as plain text.
    public static final String RSA_PUBLIC_KEY = "RSA_PUBLIC_KEY_PLACEHOLDER";

    /** 3DES/ECB with PKCS5 padding under a 24-byte key. */
    public static byte[] des3EncodeECB(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes())));
        return cipher.doFinal(data);
    }

    public static byte[] rsaEncode(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT))));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }
}
