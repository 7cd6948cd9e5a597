/*
 * Names the user and device facts; getKey gives the store key, which RequestBuilder also uses as
 * the field name in an ad request body.
 */
package com.lorvetix.sdk.constant;

public enum UserInfoKey {
    USER_INFO_APP_ID("app_id"),
    USER_INFO_GAID("gaid"),
    USER_INFO_UA("user_agent"),
    USER_INFO_PUBLISHER_ID("publisher_id"),
    USER_INFO_ANDROID_ID("android_id"),
    USER_INFO_UUID("uuid");

    private final String key;

    UserInfoKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
