package com.lorvetix.sdk.constant;

public enum CryptoConfigKey {
    // AES's 16 bytes; the server encrypts its answers with this key.
    KEY_AES("<aes-key-absent>");

    private final String key;

    CryptoConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
