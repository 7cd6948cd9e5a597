/*
 * Manages scenes on local storage and switches the active one. Install and import run on a
 * background task and report back through the shared MAIN handler; delete runs on the calling
 * thread. Installing and importing both go through install, which writes a record or unpacks files
 * into SCENE_DIR. readScene decides what counts as installed, and loadLocalScenes uses it to build
 * the local list. The current scene lives in SceneConfig: apply writes it and isInUse reads it.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.AppUtils;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.scene.SceneConfig;
import com.nd.hilauncherdev.scene.SceneImportTask;
import com.nd.hilauncherdev.scene.SceneStateEnum;
import com.supermobi.launcher.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs, imports, deletes and applies scenes. An installed scene is the folder
 * SCENE_DIR/&lt;id&gt;: scene.json ({"name", "type": APT or APK, "packageName"}) and its preview
 * images (preview*). An APT scene file is a zip of those files; an APK scene is an app package,
 * handed to the system installer, that counts as installed while its package is.
 */
public class SceneOperator {

    public enum SceneOperationException {
        NO_SDCAR, OTHER
    }

    public static final String SCENE_DIR = LauncherApp.BASE_DIR + "/scene/";
    static final String DOWNLOAD_DIR = LauncherApp.BASE_DIR + "/scene_download/";
    static final String INFO = "scene.json";
    /**
     * One main-thread handler, shared across the shop code for posting results back to the UI.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final SceneOperator INSTANCE = new SceneOperator();

    public static SceneOperator getInstance() {
        return INSTANCE;
    }

    public void init() {
        // mkdirs does nothing when a folder already exists, so init can run more than once.
        new File(SCENE_DIR).mkdirs();
        new File(DOWNLOAD_DIR).mkdirs();
    }

    public boolean isOnlineAvailable() {
        return DeviceUtils.isNetworkAvailable(LauncherApp.getApplicationContext());
    }

    public void applyScene(SimpleScene scene, Context context) {
        apply(scene.sceneId, context);
    }

    /** Makes the scene the current one; "-1" goes back to the plain desktop. */
    public void apply(String sceneId, Context context) {
        SceneConfig.getInstance(context).setCurrentSceneId(sceneId);
        // LauncherApp is told whether a scene is on; only "-1" gives false.
        LauncherApp.setOnScene(!"-1".equals(sceneId));
    }

    public boolean isInUse(String sceneId) {
        return SceneConfig.getInstance(LauncherApp.getApplicationContext()).getCurrentSceneId().equals(sceneId);
    }

    public String getScenePath(String sceneId) {
        return SCENE_DIR + sceneId;
    }

    public void installScene(Context context, SimpleScene scene, SceneInstallListener listener) {
        // onInstallStart runs on the calling thread, and the result callback is posted to the main
        // thread.
        listener.onInstallStart(scene);
        TaskUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                SceneStateEnum error = install(context, scene);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // null from install means success. onInstallFinish and onInstallError then
                        // hand on to the listener's success and failure methods.
                        if (error == null) {
                            listener.onInstallFinish(scene);
                        } else {
                            listener.onInstallError(scene, error);
                        }
                    }
                });
            }
        });
    }

    /** Installs the scene's file (an asset for a built-in one) under its id; null when done. */
    SceneStateEnum install(Context context, SimpleScene scene) {
        try {
            // For an APK scene this step writes only the scene.json record. The system installer
            // installs the package itself, and readScene hides the scene until that package
            // exists.
            if (scene.installType == SimpleScene.InstallType.APK) {
                File dir = new File(SCENE_DIR, scene.id);
                dir.mkdirs();
                write(new JSONObject().put("name", scene.name).put("type", "APK")
                        .put("packageName", scene.packageName).toString(), new File(dir, INFO));
                // If the package is already installed, no installer starts, so importing an
                // installed APK scene again only rewrites its record.
                if (!AppUtils.isAppInstalled(context, scene.packageName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setDataAndType(Uri.fromFile(new File(scene.path)), "application/vnd.android.package-archive");
                    // startActivity is posted to the main thread. NEW_TASK is set because
                    // importFile passes the application context rather than an activity.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(intent);
                        }
                    });
                }
                // Success is reported right away, before the user has finished the installer or
                // even seen it.
                return null;
            }
            // A built-in scene's path is relative to the assets, for example scene/rain.apt; any
            // other path is a file on storage.
            InputStream in = scene.isBuiltIn ? context.getAssets().open(scene.path) : new FileInputStream(scene.path);
            return unpack(in, scene.id) ? null : SceneStateEnum.ERROR_SCENE_INVALID;
        } catch (FileNotFoundException e) {
            return SceneStateEnum.ERROR_SCENE_NOT_EXITS;
        } catch (Exception e) {
            return SceneStateEnum.FAILED;
        }
    }

    /** Unzips an APT scene into SCENE_DIR/id; false, and nothing kept, when it holds no scene.json. */
    private boolean unpack(InputStream in, String id) throws IOException {
        // Entries go first into a hidden sibling folder named .<id>, so the real folder is only
        // replaced once extraction has finished.
        File tmp = new File(SCENE_DIR, "." + id);
        deleteDir(tmp);
        tmp.mkdirs();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            // Folder entries are skipped, and only the last part of each entry's name is kept:
            // a/b/preview1.png lands as preview1.png directly in the folder. Entries with the same
            // name overwrite each other in zip order.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                if (!entry.isDirectory()) {
                    // copy closes each FileOutputStream, while the zip stream stays open for the
                    // next entry.
                    copy(zip, new FileOutputStream(new File(tmp, new File(entry.getName()).getName())));
                }
            }
        } finally {
            zip.close();
        }
        File dir = new File(SCENE_DIR, id);
        // renameTo needs the target to be gone, so any earlier install under this id is removed
        // first.
        deleteDir(dir);
        // A scene.json file marks a valid scene. Without it, or if the rename fails, the extracted
        // files are discarded.
        if (!new File(tmp, INFO).exists() || !tmp.renameTo(dir)) {
            deleteDir(tmp);
            return false;
        }
        return true;
    }

    public void deleteScene(Context context, SimpleScene scene, SceneInstallListener listener) {
        // Unlike install, deletion runs synchronously on the calling thread, and both callbacks
        // come from this method.
        listener.onInstallStart(scene);
        deleteDir(new File(SCENE_DIR, scene.id));
        for (File file : list(new File(DOWNLOAD_DIR))) {
            // The trailing dot keeps the match to this exact id: for id rain it removes rain.apt
            // but not rainy.apt.
            if (file.getName().startsWith(scene.id + ".")) {
                file.delete();
            }
        }
        SimpleSceneDataModel.getInstance().resetScene(scene.id);
        // deleteDir does not report failures, so success is judged by whether the folder is gone.
        if (new File(SCENE_DIR, scene.id).exists()) {
            listener.onInstallError(scene, SceneStateEnum.FAILED);
        } else {
            listener.onInstallFinish(scene);
        }
    }

    /** Installs an APT file (id: the file's name) or an APK scene file, off the main thread. */
    public void importScene(String path, SceneImportListener listener) {
        SceneImportTask task = new SceneImportTask(path);
        // The task and onImportStart are created and called on the calling thread; importFile runs
        // on a background task.
        listener.onImportStart(task);
        TaskUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                SceneOperationException error = importFile(LauncherApp.getApplicationContext(), path);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onImportSuccess(task);
                        } else {
                            listener.onImportFailed(task, error);
                        }
                    }
                });
            }
        });
    }

    private SceneOperationException importFile(Context context, String path) {
        // Storage is checked first, so nothing is read or written when it is unavailable.
        if (!DeviceUtils.isSdCardAvailable()) {
            return SceneOperationException.NO_SDCAR;
        }
        SimpleScene scene = new SimpleScene();
        scene.path = path;
        // Only the last extension is dropped: rain.apt gives rain, and a.b.apk gives a.b. That
        // string becomes the id, the scene id and the name.
        scene.id = scene.sceneId = scene.name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
        if (path.endsWith(".apk")) {
            // The archive's package name is stored so readScene can later check whether that app
            // is installed. An archive that cannot be read fails the import.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info == null) {
                return SceneOperationException.OTHER;
            }
            scene.installType = SimpleScene.InstallType.APK;
            scene.packageName = info.packageName;
        }
        // Every install error is reported as OTHER, whatever its kind.
        return install(context, scene) == null ? null : SceneOperationException.OTHER;
    }

    /** The installed scene under the id, or null (an APK scene whose package is gone is not installed). */
    SimpleScene readScene(Context context, String id) {
        File dir = new File(SCENE_DIR, id);
        // A null read means no scene.json, so the folder is not a scene; this also filters out
        // stray entries in SCENE_DIR.
        String text = FileUtils.readFile(new File(dir, INFO).getPath());
        if (text == null) {
            return null;
        }
        SimpleScene scene = new SimpleScene();
        scene.id = scene.sceneId = id;
        scene.path = dir.getPath();
        try {
            JSONObject json = new JSONObject(text);
            // Missing fields fall back to the id as the name, APT as the type and a null package
            // name. Malformed JSON or an unknown type makes the scene unreadable.
            scene.name = json.optString("name", id);
            scene.installType = SimpleScene.InstallType.valueOf(json.optString("type", "APT"));
            scene.packageName = json.optString("packageName", null);
        } catch (Exception e) {
            return null;
        }
        // An APK scene whose package is not installed counts as not installed, so it stays out of
        // the local list until its app is installed.
        if (scene.installType == SimpleScene.InstallType.APK && !AppUtils.isAppInstalled(context, scene.packageName)) {
            return null;
        }
        // list sorts by path, so previews are keyed 0, 1, 2 in name order. For example, preview1,
        // preview10 and preview2 take keys 0, 1 and 2 in that order.
        for (File file : list(dir)) {
            if (file.getName().startsWith("preview")) {
                scene.previewPaths.append(scene.previewPaths.size(), file.getPath());
            }
        }
        return scene;
    }

    /** The plain desktop ("-1"), the installed scenes, then the built-in ones (assets/scene/*.apt) not installed yet. */
    List<SimpleScene> loadLocalScenes(Context context) {
        List<SimpleScene> scenes = new ArrayList<SimpleScene>();
        // The plain desktop always comes first, as a built-in entry with id "-1".
        SimpleScene plain = new SimpleScene();
        plain.id = plain.sceneId = "-1";
        plain.name = context.getString(R.string.scene_default_name);
        plain.isBuiltIn = true;
        scenes.add(plain);
        // Each folder is checked by readScene, and anything it rejects is left out.
        for (File dir : list(new File(SCENE_DIR))) {
            SimpleScene scene = readScene(context, dir.getName());
            if (scene != null) {
                scenes.add(scene);
            }
        }
        try {
            for (String file : context.getAssets().list("scene")) {
                // rain.apt gives the id rain; an asset without that ending keeps its full name as
                // its id.
                String id = file.replaceFirst("\\.apt$", "");
                // A built-in scene that is already installed under the same id is listed only
                // once, as installed, by the loop above.
                if (readScene(context, id) == null) {
                    SimpleScene scene = new SimpleScene();
                    scene.id = scene.sceneId = scene.name = id;
                    scene.path = "scene/" + file;
                    scene.isBuiltIn = true;
                    scenes.add(scene);
                }
            }
        } catch (IOException e) {
            // If the scene asset folder cannot be listed, the list keeps only the plain desktop
            // and the installed scenes.
            ShopLog.debug("SceneOperator", "no built-in scenes");
        }
        return scenes;
    }

    private static File[] list(File dir) {
        // listFiles returns null for a plain file, a missing folder or a read error; returning an
        // empty array lets callers loop without a null check.
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        // Sorting gives a stable order to the local list and to the preview keys.
        Arrays.sort(files);
        return files;
    }

    static void deleteDir(File file) {
        // Children are deleted first because File.delete only removes an empty folder. Failures
        // are ignored.
        for (File child : list(file)) {
            deleteDir(child);
        }
        file.delete();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            // Only out is closed, even when reading throws; the input stream is left open for the
            // caller.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    private static void write(String text, File file) throws IOException {
        copy(new java.io.ByteArrayInputStream(text.getBytes("UTF-8")), new FileOutputStream(file));
    }
}
