package com.nd.hilauncherdev.scene.shop;

/** What the online tab shows: the grid, the loading view, the failure view or the empty view. */
public enum OnlineRequestState {
    READY, REQUESTING, FAILURE, EMPTY
}
