/*
 * startDownload registers a Task per scene id and queues run through TaskUtils; run downloads,
 * then installs, keeps the partial file after a pause, or deletes it after a cancel or error.
 * pauseDownload and cancelDownload only set the task's stop flag, which the download loop checks
 * between chunks, so the worker decides the outcome. Every broadcast is posted through
 * SceneOperator.MAIN instead of being sent from the worker.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.scene.SceneStateEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads scene files (GET /scene/download/&lt;resId&gt;, resumed with a Range header) one after
 * another into DOWNLOAD_DIR, then installs them. Tasks are matched by scene id and write their
 * state into the model's scene. Each step is broadcast as ACTION_STATE (extras id, event, progress,
 * error); an installed download as ACTION_LOADED (resId, path, packageName, sceneId, type).
 */
public class OnlineSceneDownloader {

    /**
     * READY is idle or cancelled, DOWNLOADING running, PAUSE keeps the partial file for a resume,
     * COMPLETED is set after the last byte and before install; READY and PAUSE also serve as
     * Task.stop values.
     */
    public enum SceneDownloadTaskState {
        READY, DOWNLOADING, PAUSE, COMPLETED
    }

    static final String ACTION_STATE = "com.nd.hilauncherdev.scene.shop.download.state";
    static final String ACTION_LOADED = "com.nd.hilauncherdev.scene.apk_loaded_receiver";

    private static final OnlineSceneDownloader INSTANCE = new OnlineSceneDownloader();

    /** A running task; stop turns PAUSE or READY (cancel) when it is asked to stop. */
    private static class Task {
        final SimpleScene scene;
        /**
         * null while the task should keep going; written from the caller's thread and read by the
         * worker between chunks, hence volatile.
         */
        volatile SceneDownloadTaskState stop;

        Task(SimpleScene scene) {
            this.scene = scene;
        }
    }

    /**
     * Keyed by scene id and concurrent, because callers add and flag tasks while the worker
     * removes them.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

    public static OnlineSceneDownloader getInstance() {
        return INSTANCE;
    }

    public void startDownload(SimpleScene scene) {
        Task running = tasks.get(scene.id);
        // Only a task still running blocks a restart; a paused or cancelled one that is still
        // finishing is replaced, and run's two-argument remove then leaves the new task in place.
        if (running != null && running.stop == null) {
            return;
        }
        final Task task = new Task(scene);
        // Registered before queuing, so a pause or cancel finds it even before the worker starts.
        tasks.put(scene.id, task);
        scene.downloadStarted = true;
        scene.downloadState = SceneDownloadTaskState.DOWNLOADING;
        send(scene, "start", null);
        TaskUtils.executeQueued(new Runnable() {
            @Override
            public void run() {
                OnlineSceneDownloader.this.run(task);
            }
        });
    }

    public boolean pauseDownload(SimpleScene scene) {
        Task task = tasks.get(scene.id);
        // A scene with no live task, or one already told to stop, returns false.
        if (task == null || task.stop != null) {
            return false;
        }
        task.stop = SceneDownloadTaskState.PAUSE;
        // The scene shows PAUSE at once; the pause broadcast comes only when the worker leaves the
        // loop.
        task.scene.downloadState = SceneDownloadTaskState.PAUSE;
        return true;
    }

    /** Stops a running or paused download and drops its file. */
    public boolean cancelDownload(SimpleScene scene) {
        Task task = tasks.get(scene.id);
        SimpleScene model = SimpleSceneDataModel.getInstance().getSceneById(scene.id);
        if (task != null) {
            // The worker sees READY, deletes the file and broadcasts cancel; this also overrides a
            // pause whose task has not finished yet.
            task.stop = SceneDownloadTaskState.READY;
        } else if (model != null && model.downloadState == SceneDownloadTaskState.PAUSE) {
            // A finished paused download has no live task, so its partial file is removed and
            // cancel sent here.
            file(model).delete();
            send(model, "cancel", null);
        } else {
            return false;
        }
        SimpleSceneDataModel.getInstance().resetScene(scene.id);
        return true;
    }

    private static File file(SimpleScene scene) {
        // The id plus the lower-cased install type, e.g. id 42 with APT gives 42.apt; the same
        // name on every attempt lets a later start resume the partial file.
        return new File(SceneOperator.DOWNLOAD_DIR, scene.id + "." + scene.installType.name().toLowerCase());
    }

    private void run(Task task) {
        SimpleScene scene = task.scene;
        File file = file(scene);
        SceneStateEnum error = null;
        try {
            // A pause or cancel that came before the worker started skips the network entirely.
            if (task.stop == null) {
                download(task, file);
            }
        } catch (FileNotFoundException e) {
            error = SceneStateEnum.ERROR_SCENE_NOT_EXITS;
        } catch (IOException e) {
            error = SceneStateEnum.FAILED;
        }
        // Removes only if this task is still the mapped one, so a newer task started meanwhile
        // survives.
        tasks.remove(scene.id, task);
        if (error == null && task.stop == null) {
            scene.progress = 100;
            scene.downloadState = SceneDownloadTaskState.COMPLETED;
            send(scene, "done", null);
            install(scene, file);
        } else if (error == null && task.stop == SceneDownloadTaskState.PAUSE) {
            scene.downloadState = SceneDownloadTaskState.PAUSE;
            send(scene, "pause", null);
        } else {
            // Reached on an error or a cancel (stop READY); error null means the broadcast is a
            // cancel.
            file.delete();
            SimpleSceneDataModel.reset(scene);
            send(scene, error == null ? "cancel" : "error", error);
        }
    }

    private void download(Task task, File file) throws IOException {
        SimpleScene scene = task.scene;
        long done = file.length();
        HttpURLConnection connection = OnlineSceneQueue.open(OnlineSceneQueue.HOST + "/scene/download/" + scene.resId);
        if (done > 0) {
            // Asks only for the bytes after those already on disk.
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException(scene.resId);
            } else if (code == HttpURLConnection.HTTP_OK) {
                // A full 200 answer ignores the Range, so counting restarts at 0 and the file is
                // opened without append and overwritten.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // E.g. 300,000 bytes on disk and a 206 with length 700,000 gives 1,000,000; an unknown
            // length (-1) with nothing on disk gives -1, and progress then stays 0.
            long total = done + connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buf = new byte[8192];
                // stop is checked before each read, so a pause or cancel lands within one chunk.
                for (int n; task.stop == null && (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Broadcasts only when the percentage changes and never 100 here; e.g. 308,192
                    // of 1,000,000 bytes gives 30. Only run sets 100, after the loop ends without
                    // a stop.
                    if (progress != scene.progress && progress < 100) {
                        scene.progress = progress;
                        send(scene, "progress", null);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void install(SimpleScene scene, File file) {
        // The path is set before install, which reads the scene.
        scene.path = file.getPath();
        SceneStateEnum error = SceneOperator.getInstance().install(LauncherApp.getApplicationContext(), scene);
        if (error != null) {
            SimpleSceneDataModel.reset(scene);
            send(scene, "error", error);
            return;
        }
        if (scene.installType == SimpleScene.InstallType.APT) {
            // An APT file is no longer needed after install; an APK file is kept and its path
            // broadcast.
            file.delete();
        }
        String path = scene.installType == SimpleScene.InstallType.APT ? SceneOperator.SCENE_DIR + scene.id : scene.path;
        // resId carries scene.id, which ApkLoadedReceiver compares with the detail screen's scene
        // id.
        post(new Intent(ACTION_LOADED).putExtra("resId", scene.id).putExtra("path", path)
                .putExtra("packageName", scene.packageName).putExtra("sceneId", scene.sceneId)
                .putExtra("type", scene.installType.name()));
    }

    private static void send(SimpleScene scene, String event, SceneStateEnum error) {
        // The error travels as its enum name so that DownloadStateReceiver can map it back with
        // valueOf; it is null for every event but "error".
        post(new Intent(ACTION_STATE).putExtra("id", scene.id).putExtra("event", event)
                .putExtra("progress", scene.progress).putExtra("error", error == null ? null : error.name()));
    }

    private static void post(final Intent intent) {
        // Posted on SceneOperator.MAIN rather than sent from the worker, and posts run in the
        // order they were made.
        SceneOperator.MAIN.post(new Runnable() {
            @Override
            public void run() {
                OnlineSceneQueue.send(intent);
            }
        });
    }
}
