package com.lorvetix.sdk.constant;

public enum CryptoConfigKey {
    // The real key is not known: a placeholder of AES's 16 bytes. The server must encrypt with this one.
    KEY_AES("<aes-key-absent>");

    private final String key;

    CryptoConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
