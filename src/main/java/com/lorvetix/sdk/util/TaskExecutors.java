/*
 * Singleton holding one shared cached thread pool for background work.
 */
package com.lorvetix.sdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    private static final TaskExecutors instance = new TaskExecutors();
    /**
     * Cached pool: threads are made on demand and reused while idle, with no upper bound.
     */
    private final Executor backgroundExecutor = Executors.newCachedThreadPool();

    public static TaskExecutors getInstance() {
        return instance;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
