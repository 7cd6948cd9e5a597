package com.lorvetix.sdk.inner.model.store;

/**
 * The user and device facts that the SDK's requests carry (keys of UserInfoKey).
 */
public class UserInfoStore extends DataStore {
    private static final UserInfoStore instance = new UserInfoStore();

    private UserInfoStore() {
        super("lorvetix_user_info");
    }

    public static UserInfoStore getInstance() {
        return instance;
    }
}
