/*
 * Stores OfflineInfo records in a Realm database chosen by name. Each operation opens a Realm with
 * the shared configuration, runs its writes through executeTransaction, logs and swallows any
 * exception, and closes the Realm in finally. Reads return detached copies made with
 * copyFromRealm, so results stay usable after the close. ConfigProvider keeps one configuration
 * per database name. insertOrUpdate chooses update or insert from a getById lookup, and the
 * removal methods return the ids they collected.
 */
package com.pellavio.utils.offline.listdata;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.pellavio.utils.FLog;
import com.pellavio.utils.offline.model.OfflineInfo;
import com.pellavio.utils.offline.model.RealmOfflineModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmListOfflineDataProvider implements DataProvider<OfflineInfo> {
    /**
     * Taken from ConfigProvider, so providers for the same database name share one configuration
     * object.
     */
    private final RealmConfiguration config;


    public RealmListOfflineDataProvider(String databaseName) {
        config = ConfigProvider.getInstanse().getConfig(databaseName);
    }

    @Override
    public void insert(@NonNull final OfflineInfo data) {
        Realm realm = null;
        try {
            // On any failure the error is only logged and the record is not written; callers get
            // no signal.
            realm = Realm.getInstance(config);
            realm.executeTransaction(realm1 -> realm1.insertOrUpdate(data));
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Any Sort value other than ASCENDING maps to Realm's DESCENDING. If opening or querying
     * fails, the initial empty list is returned.
     */
    @Override
    @NonNull
    public List<OfflineInfo> getAll(String sortCol, Sort sort) {
        Realm realm = null;
        List<OfflineInfo> list = new ArrayList<>();
        try {
            realm = Realm.getInstance(config);

            io.realm.Sort realmSort = sort == Sort.ASCENDING ? io.realm.Sort.ASCENDING : io.realm.Sort.DESCENDING;
            final RealmResults<OfflineInfo> offlineInfos = realm.where(OfflineInfo.class).findAllSorted(sortCol, realmSort);
            OfflineInfo[] arrayResult = new OfflineInfo[offlineInfos.size()];
            offlineInfos.toArray(arrayResult);
            list = Arrays.asList(arrayResult);

            // Detaching is needed because the Realm closes in finally, and managed objects are
            // unusable after that.
            list = realm.copyFromRealm(list);

        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return list;
    }

    @Override
    public OfflineInfo getById(String id) {
        Realm realm = null;
        OfflineInfo offlineInfo = null;
        try {
            realm = Realm.getInstance(config);
            // Matches on the "id" field. null is returned when no record matches or when anything
            // throws.
            final OfflineInfo tempOfflineInfo = realm.where(OfflineInfo.class).equalTo("id", id).findFirst();
            if (tempOfflineInfo != null) {
                offlineInfo = realm.copyFromRealm(tempOfflineInfo);
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return offlineInfo;
    }

    @Override
    public void remove(@NonNull final String id) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(config);
            // Lookup and delete share one transaction, and an unknown id is a no-op.
            realm.executeTransaction(realm1 -> {
                final OfflineInfo tempOfflineInfo = realm1.where(OfflineInfo.class).equalTo("id", id).findFirst();
                if (tempOfflineInfo != null) {
                    tempOfflineInfo.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Keeps the limit newest records by timeSaved and deletes the rest. Example: 7 records, limit
     * 5, give indices 0 to 6 newest first; the loop takes i=6 and i=5, so the two oldest are
     * deleted and their ids are returned oldest first. When size is at most limit, nothing is
     * collected and an empty list is returned.
     */
    @Override
    @NonNull
    public List<String> removeAllOverLimit(int limit) {
        Realm realm = null;
        List<String> listDeleteId = new ArrayList<>();

        try {
            realm = Realm.getInstance(config);
            RealmResults<OfflineInfo> offlineInfos = realm.where(OfflineInfo.class).findAllSorted("timeSaved", io.realm.Sort.DESCENDING);
            final List<OfflineInfo> listDelete = new ArrayList<>();

            if (offlineInfos.size() > limit) {

                for (int i = offlineInfos.size() - 1; i >= limit; i--) {
                    OfflineInfo offlineInfo = offlineInfos.get(i);
                    listDelete.add(offlineInfo);
                    listDeleteId.add(offlineInfo.getId());
                }

            }
            // Collected objects are still managed, so deleting them must happen inside this
            // transaction, which runs even when nothing was collected.
            realm.executeTransaction(realm1 -> {
                for (int i = listDelete.size() - 1; i >= 0; i--) {
                    listDelete.get(i).deleteFromRealm();
                }
            });

        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return listDeleteId;
    }

    @Override
    @NonNull
    public List<String> removeAll() {
        Realm realm = null;
        List<String> listDeleteId = new ArrayList<>();

        try {
            realm = Realm.getInstance(config);
            final RealmResults<OfflineInfo> offlineInfos = realm.where(OfflineInfo.class).findAll();

            for (int i = offlineInfos.size() - 1; i >= 0; i--) {
                OfflineInfo offlineInfo = offlineInfos.get(i);
                listDeleteId.add(offlineInfo.getId());
            }

            realm.executeTransaction(realm1 -> offlineInfos.deleteAllFromRealm());

        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return listDeleteId;
    }

    /**
     * getById gives a detached copy, or null; copyFrom moves data's fields onto it and
     * insertOrUpdate writes it back. If no record has that id, nothing changes.
     */
    @Override
    public void update(@NonNull final OfflineInfo data) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(config);
            realm.executeTransaction(realm1 -> {
                OfflineInfo info = getById(data.getId());
                if (info != null) {
                    info.copyFrom(data);
                    realm1.insertOrUpdate(info);
                }
            });
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void insertOrUpdate(@NonNull OfflineInfo data) {
        // The existence check and the following write run in separate Realm sessions.
        OfflineInfo info = getById(data.getId());
        if (info != null) {
            this.update(data);
        } else {
            this.insert(data);
        }
    }

    /**
     * Builds a RealmConfiguration for a database name on first request and caches it by name.
     */
    static class ConfigProvider {
        private ArrayMap<String, RealmConfiguration> configurationMap;

        private ConfigProvider() {
            configurationMap = new ArrayMap<>();
        }

        @NonNull
        public RealmConfiguration getConfig(String databaseName) {
            RealmConfiguration config = configurationMap.get(databaseName);

            if (config == null) {
                // deleteRealmIfMigrationNeeded wipes stored data on a schema mismatch instead of
                // migrating, and the module limits the schema to RealmOfflineModule's classes.
                config = new RealmConfiguration.Builder().
                        name(databaseName)
                        .deleteRealmIfMigrationNeeded()
                        .modules(new RealmOfflineModule()).
                        build();

                configurationMap.put(databaseName, config);
            }

            return config;
        }

        /*  For singleton pattern */
        static /*default*/ ConfigProvider configProvider = null;

        /**
         * Creates the single instance lazily on first call.
         */
        public static ConfigProvider getInstanse() {
            if (configProvider == null) {
                configProvider = new ConfigProvider();
            }
            return configProvider;
        }
    }
}
