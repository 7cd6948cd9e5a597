package com.nd.hilauncherdev.scene.shop;

import android.util.SparseArray;

import com.nd.hilauncherdev.scene.shop.OnlineSceneDownloader.SceneDownloadTaskState;

/**
 * A scene as the shop shows it. Online scenes have id == sceneId == resId (the server's id);
 * an installed scene's id is its folder name in {@link SceneOperator#SCENE_DIR}.
 */
public class SimpleScene {

    public enum InstallType {
        APT, APK
    }

    /** An APK scene holds its previews as drawables named by this format, 0 to PREVIEW_COUNT-1. */
    public static int PREVIEW_COUNT = 3;
    public static String PREVIEW_NAME_FORMAT = "scene_preview_%d";

    public String id;
    public String sceneId;
    public String resId;
    public String name;
    public String description;
    public String packageName;
    /** The scene's folder, downloaded file, or (built-in) asset. */
    public String path;
    public String themeId;
    public String extraInfo;
    public boolean isBuiltIn;
    public boolean downloadStarted;
    public int progress;
    public long fileSize;
    public InstallType installType = InstallType.APT;
    public SparseArray<String> previewPaths = new SparseArray<String>();
    public SparseArray<String> previews = new SparseArray<String>();
    public SceneDownloadTaskState downloadState = SceneDownloadTaskState.READY;
}
