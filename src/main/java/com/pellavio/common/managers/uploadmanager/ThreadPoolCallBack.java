package com.pellavio.common.managers.uploadmanager;

/**
 * Hears how the uploads of an UploaderManager go. Calls come from the upload threads.
 */
public interface ThreadPoolCallBack {
    void onStart(UploaderRunnable currentThread);

    /**
     * Progress of the running uploads, at most once per minimum update time.
     */
    void onUpdate(UploaderRunnable... currentUploaders);

    void onSucceed(UploaderRunnable currentThread);

    void onFailed(UploaderRunnable currentThread);

    /**
     * Once for each upload that failed, when all uploads have ended, before onFinishAll.
     */
    void doLeftElement(UploaderRunnable leftElement);

    /**
     * All uploads have ended; finalThread is the one that ended last.
     */
    void onFinishAll(UploaderRunnable finalThread);
}
