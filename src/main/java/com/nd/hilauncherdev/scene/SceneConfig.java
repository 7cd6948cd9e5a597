/*
 * Wraps the private "scene_config" SharedPreferences and reads and writes the current scene id
 * under the key "current_scene_id".
 */
package com.nd.hilauncherdev.scene;

import android.content.Context;
import android.content.SharedPreferences;

/** The store of the current scene; "-1" is the plain desktop, no scene. */
public class SceneConfig {

    private final SharedPreferences prefs;

    private SceneConfig(Context context) {
        // The application context keeps the wrapper from holding an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("scene_config", Context.MODE_PRIVATE);
    }

    public static SceneConfig getInstance(Context context) {
        // Each call builds a new wrapper, but every one reads the same preferences file.
        return new SceneConfig(context);
    }

    public String getCurrentSceneId() {
        return prefs.getString("current_scene_id", "-1");
    }

    public void setCurrentSceneId(String sceneId) {
        // apply() writes to disk later, yet the new id is visible to getCurrentSceneId at once.
        prefs.edit().putString("current_scene_id", sceneId).apply();
    }
}
