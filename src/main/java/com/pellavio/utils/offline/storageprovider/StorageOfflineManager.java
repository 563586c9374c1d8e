/*
 * Front for keyed offline storage that forwards each call unchanged to a StorageProvider. The
 * private constructor leaves newInstance as the only way in, and that always binds a Paper-backed
 * provider to the given book name.
 */
package com.pellavio.utils.offline.storageprovider;

import android.support.annotation.NonNull;

public class StorageOfflineManager {

    private StorageProvider storageProvider;

    private StorageOfflineManager(@NonNull StorageProvider storageProvider) {
        this.storageProvider  = storageProvider;
    }

    public static StorageOfflineManager newInstance(String databaseName) {
        return new StorageOfflineManager(new PaperStorageOfflineProvider(databaseName));
    }

    public void write(String key, Object data) {
        storageProvider.write(key, data);
    }

    public <T> T read(String key) {
        return storageProvider.read(key);
    }

    public void delete(String key) {
        storageProvider.delete(key);
    }

    /**
     * Destroys the whole book behind this manager, so every key under its database name goes,
     * including ones other instances wrote.
     */
    public void removeAll() {
        storageProvider.destroy();
    }

}
