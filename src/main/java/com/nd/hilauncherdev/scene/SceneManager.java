package com.nd.hilauncherdev.scene;

import android.content.Context;

/** The scene state as the shop screens read it; the current scene lives in {@link SceneConfig}. */
public class SceneManager {

    private final Context context;

    private SceneManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SceneManager getInstance(Context context) {
        return new SceneManager(context);
    }

    public String getCurrentSceneId() {
        return SceneConfig.getInstance(context).getCurrentSceneId();
    }
}
