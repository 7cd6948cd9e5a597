package com.nd.hilauncherdev.scene;

/** Why a scene download, install or delete went wrong. */
public enum SceneStateEnum {
    ERROR_SCENE_INVALID, ERROR_SCENE_NOT_EXITS, ERROR_NO_SDCARD, FAILED
}
