/*
 * Minimal keyed storage contract used by StorageOfflineManager.
 */
package com.pellavio.utils.offline.storageprovider;

public interface StorageProvider {
    void write(String key, Object data);
    <T> T read(String key);
    void delete(String key);
    void destroy();
}
