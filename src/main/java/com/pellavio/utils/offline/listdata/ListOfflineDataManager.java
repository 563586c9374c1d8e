package com.pellavio.utils.offline.listdata;

import android.support.annotation.NonNull;

import com.pellavio.utils.offline.model.OfflineInfo;

import java.util.List;

/**
 * One named list of places kept offline (recently seen, or the user's collection), each entry
 * an OfflineInfo stored in its own Realm database named after the list.
 */
public class ListOfflineDataManager {

    private final DataProvider<OfflineInfo> dataProvider;

    private ListOfflineDataManager(String listName) {
        dataProvider = new RealmListOfflineDataProvider(listName);
    }

    public static ListOfflineDataManager newInstance(String listName) {
        return new ListOfflineDataManager(listName);
    }

    public OfflineInfo getById(String id) {
        return dataProvider.getById(id);
    }

    public void insertOrUpdate(@NonNull OfflineInfo offlineInfo) {
        dataProvider.insertOrUpdate(offlineInfo);
    }

    public void remove(String id) {
        dataProvider.remove(id);
    }

    /**
     * Newest saved first.
     */
    @NonNull
    public List<OfflineInfo> getAllDesByTime() {
        return dataProvider.getAll(OfflineInfo.COL_TIME_SAVED, Sort.DESCENDING);
    }

    /**
     * Newest added first.
     */
    @NonNull
    public List<OfflineInfo> getAllDesByTimeCreated() {
        return dataProvider.getAll(OfflineInfo.COL_TIME_CREATED, Sort.DESCENDING);
    }

    @NonNull
    public List<String> removeAllOverLimit(int limit) {
        return dataProvider.removeAllOverLimit(limit);
    }

    @NonNull
    public List<String> removeAll() {
        return dataProvider.removeAll();
    }
}
