/*
 * Stores, reads and deletes keyed objects in one named Paper book, reopening the book by name on
 * every call. Each operation catches any exception, logs its stack trace and carries on, so
 * callers never see a failure.
 */
package com.pellavio.utils.offline.storageprovider;

import android.util.Log;

import com.pellavio.utils.FLog;

import io.paperdb.Paper;

public class PaperStorageOfflineProvider implements StorageProvider {

    private String databaseName;

    public PaperStorageOfflineProvider(String databaseName){
        this.databaseName = databaseName;
    }

    /**
     * Writing null deletes the key instead of storing null, so a later read of that key gives null
     * either way.
     */
    @Override
    public void write(String key, Object data) {
        try {
            if (data != null) {
                Paper.book(databaseName).write(key, data);
            }else{
                Paper.book(databaseName).delete(key);
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null both when the key is absent and when reading fails; the caller can't tell the
     * two apart.
     */
    @Override
    public <T> T read(String key) {
        T result = null;
        try {
            result = Paper.book(databaseName).read(key);
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
        return result;
    }

    @Override
    public void delete(String key) {
        try {
            Paper.book(databaseName).delete(key);
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Removes every key in this named book, not only the ones written through this instance.
     */
    @Override
    public void destroy() {
        try {
            Paper.book(databaseName).destroy();
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }
}
