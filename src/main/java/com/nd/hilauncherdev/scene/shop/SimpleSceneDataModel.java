package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The online scenes the shop shows, in order, and the cache of every scene the queue received.
 * A lookup by id searches the list, then the cache: a page's scenes are looked up right after the
 * list was cleared. Used on the main thread.
 */
public class SimpleSceneDataModel {

    private static final SimpleSceneDataModel INSTANCE = new SimpleSceneDataModel();

    private final List<SimpleScene> scenes = new ArrayList<SimpleScene>();
    private final Map<String, SimpleScene> cache = new HashMap<String, SimpleScene>();

    public static SimpleSceneDataModel getInstance() {
        return INSTANCE;
    }

    public void clearOnlineScenes() {
        scenes.clear();
    }

    public void addScene(SimpleScene scene) {
        if (scene != null && indexOf(scene.id) == -1) {
            scenes.add(scene);
        }
    }

    /** Keeps a received scene; one already cached stays, with its download state. */
    void cacheScene(SimpleScene scene) {
        if (!cache.containsKey(scene.id)) {
            cache.put(scene.id, scene);
        }
    }

    public void removeFromCache(String id) {
        cache.remove(id);
    }

    public SimpleScene getScene(String id) {
        int index = indexOf(id);
        return index == -1 ? cache.get(id) : scenes.get(index);
    }

    public SimpleScene getSceneById(String id) {
        return getScene(id);
    }

    public SimpleScene getScene(int index) {
        return findSceneAt(index);
    }

    public SimpleScene findSceneAt(int index) {
        return index >= 0 && index < scenes.size() ? scenes.get(index) : null;
    }

    public int indexOf(String id) {
        for (int i = 0; i < scenes.size(); i++) {
            if (scenes.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public int getCount() {
        return scenes.size();
    }

    public boolean isSceneInstalled(String id) {
        return SceneOperator.getInstance().readScene(LauncherApp.getApplicationContext(), id) != null;
    }

    /** Back to "not downloaded". */
    public void resetScene(String id) {
        SimpleScene scene = getScene(id);
        if (scene != null) {
            reset(scene);
        }
    }

    static void reset(SimpleScene scene) {
        scene.downloadStarted = false;
        scene.progress = 0;
        scene.downloadState = OnlineSceneDownloader.SceneDownloadTaskState.READY;
    }
}
