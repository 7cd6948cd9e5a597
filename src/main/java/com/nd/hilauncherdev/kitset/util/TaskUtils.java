/*
 * Runs work off the calling thread on two static executors whose threads are daemons named
 * TaskUtils, so they never hold the process open.
 */
package com.nd.hilauncherdev.kitset.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Background runs: execute runs at once on a pool thread, executeQueued one after another. */
public class TaskUtils {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so tasks run in
     * parallel with no cap.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return daemon(r);
        }
    });
    /**
     * One worker thread takes queued tasks in the order they were submitted, so each finishes
     * before the next starts.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return daemon(r);
        }
    });

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "TaskUtils");
        t.setDaemon(true);
        return t;
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runInThread(Runnable task) {
        execute(task);
    }

    public static void executeQueued(Runnable task) {
        QUEUE.execute(task);
    }
}
