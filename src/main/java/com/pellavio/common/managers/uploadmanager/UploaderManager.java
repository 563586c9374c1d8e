package com.pellavio.common.managers.uploadmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a set of uploads on a pool of threads and passes their progress and results to a
 * ThreadPoolCallBack. Uploads that failed are kept in a failed pool, from which they can be run
 * again one by one.
 */
public class UploaderManager {
    private final ThreadPoolCallBack callBack;
    private final List<UploaderRunnable> threads = new ArrayList<>();
    private final List<UploaderRunnable> failedThreads = new ArrayList<>();
    private final List<UploaderRunnable> running = new ArrayList<>();
    private int poolSize = 1;
    private int minTimeUpdate;
    private long lastUpdate;
    private int pending;
    private ExecutorService executor;

    public UploaderManager(ThreadPoolCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = Math.max(1, poolSize);
    }

    /**
     * The least time in milliseconds between two onUpdate calls.
     */
    public void setMinTimeUpdate(int minTimeUpdate) {
        this.minTimeUpdate = minTimeUpdate;
    }

    public synchronized void addThread(UploaderRunnable thread) {
        threads.add(thread);
    }

    /**
     * Keeps an upload that failed before, to be run again on its own.
     */
    public synchronized void addThreadToFailedPool(UploaderRunnable thread) {
        failedThreads.add(thread);
    }

    public synchronized int getUploadFailedCount() {
        return failedThreads.size();
    }

    /**
     * Starts every upload added so far; with none, onFinishAll comes at once.
     */
    public synchronized void start() {
        List<UploaderRunnable> toRun = new ArrayList<>(threads);
        threads.clear();
        if (toRun.isEmpty()) {
            callBack.onFinishAll(null);
            return;
        }
        pending += toRun.size();
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        for (UploaderRunnable thread : toRun) {
            executor.execute(thread);
        }
    }

    synchronized void onThreadStart(UploaderRunnable thread) {
        failedThreads.remove(thread);
        running.add(thread);
        callBack.onStart(thread);
    }

    void onThreadProgress() {
        UploaderRunnable[] current;
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - lastUpdate < minTimeUpdate) {
                return;
            }
            lastUpdate = now;
            current = running.toArray(new UploaderRunnable[0]);
        }
        callBack.onUpdate(current);
    }

    void onThreadEnd(UploaderRunnable thread, boolean success) {
        List<UploaderRunnable> left = null;
        boolean finished;
        synchronized (this) {
            running.remove(thread);
            if (!success && !failedThreads.contains(thread)) {
                failedThreads.add(thread);
            }
            if (pending > 0) {
                pending--;
            }
            finished = pending == 0 && running.isEmpty();
            if (finished) {
                left = new ArrayList<>(failedThreads);
            }
        }
        if (success) {
            callBack.onSucceed(thread);
        } else {
            callBack.onFailed(thread);
        }
        if (finished) {
            for (UploaderRunnable leftElement : left) {
                callBack.doLeftElement(leftElement);
            }
            callBack.onFinishAll(thread);
        }
    }
}
