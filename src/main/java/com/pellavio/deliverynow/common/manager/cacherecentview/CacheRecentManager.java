/*
 * Keeps a local Realm store of recently viewed delivery records, capped at 50, and serves them
 * back newest first in pages of ten. Every operation opens a Realm from the shared configuration,
 * works inside it and closes it in a finally block, so no managed object leaves a method: get
 * returns a detached copy and getPaging returns plain ResDelivery objects. Each insert stamps the
 * record with the current time and, in the same transaction, trims the oldest record once the
 * count goes over the cap.
 */
package com.pellavio.deliverynow.common.manager.cacherecentview;

import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.realm.ResDeliveryRealmModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CacheRecentManager implements ICacheManager<ResDeliveryRealmModel> {

    /**
     * Cap on stored records. Each insert removes at most one record, so with one insert at a time
     * the store settles at 50.
     */
    private static final int MAX_CACHE = 50;

    /**
     * Lazily creates the shared instance on first call, naming the database file from the app name
     * followed by "recentview.realm"; later calls return that same object.
     */
    public static CacheRecentManager getInstance() {
        if (instance == null)
            instance = new CacheRecentManager(ApplicationConfigs.getInstance().getAppName() + "recentview.realm");

        return instance;
    }

    /**
     * When the stored schema no longer matches the models, the whole database is deleted and
     * recreated instead of migrated, so cached history is lost; only the classes in BaseRealmModel
     * belong to this store.
     */
    public CacheRecentManager(String databaseName) {
        config = new RealmConfiguration.Builder().name(databaseName)
                .deleteRealmIfMigrationNeeded()
                .modules(new BaseRealmModel()).build();
        Log.i("CacheRecentManager", "Path: " + config.getPath());
    }

    @Override
    public void insertOrUpdate(final ResDeliveryRealmModel data) {
        Realm temp = null;
        try {
            temp = Realm.getInstance(config);
            temp.executeTransaction(transactionRealm -> {
                // The update time is set inside the transaction because paging and trimming both
                // sort on it; inserting an id that already exists overwrites that record and moves
                // it to the front.
                data.setUpdateDate(System.currentTimeMillis());
                transactionRealm.insertOrUpdate(data);
                // Runs after the insert in the same transaction, so the new record counts toward
                // the cap; e.g. with 50 stored, a new id makes 51 and the record with the smallest
                // updateDate is deleted.
                deleteOldResDelivery();
            });
        } finally {
            // The Realm is closed even when the transaction throws, and executeTransaction cancels
            // the transaction before rethrowing.
            if (temp != null)
                temp.close();
            temp = null;
        }
    }

    @Override
    public void delete(final String id) {
        Realm temp = null;
        try {
            temp = Realm.getInstance(config);
            temp.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ResDeliveryRealmModel temp = realm.where(ResDeliveryRealmModel.class)
                            .equalTo("id", id)
                            .findFirst();
                    // An id that is not stored finds nothing, and the transaction then commits
                    // with no change.
                    if (temp != null)
                        temp.deleteFromRealm();
                }
            });
        } finally {
            if (temp != null)
                temp.close();
            temp = null;
        }
    }

    @Override
    public ResDeliveryRealmModel get(String key) {
        Realm temp = null;
        try {
            temp = Realm.getInstance(config);
            ResDeliveryRealmModel model = temp.where(ResDeliveryRealmModel.class)
                    .equalTo("id", key)
                    .findFirst();
            // copyFromRealm detaches the object, so it stays readable after the Realm is closed in
            // finally; a managed object would become invalid at that point.
            return model == null ? null : temp.copyFromRealm(model);
        } finally {
            if (temp != null)
                temp.close();
            temp = null;
        }
    }

    @Override
    public WrapperPaging getPaging(int pageNumber) {
        Realm temp = null;
        WrapperPaging wrapperPaging = new WrapperPaging();
        List<ResDelivery> list = new ArrayList<>();
        try {
            temp = Realm.getInstance(config);
            RealmResults<ResDeliveryRealmModel> realmResults = temp.where(ResDeliveryRealmModel.class)
                    .findAllSorted("updateDate", Sort.DESCENDING);
            // Worked example: with 23 records, page 3 gives subList(20, 23), so 3 items; page 4
            // gives subList(23, 23), so an empty list; page 0 gives subList(0, 0).
            int size = realmResults.size();
            // Pages hold 10 items each, starting at page 1
            List<ResDeliveryRealmModel> subList = realmResults.subList(
                    Math.min(Math.max((pageNumber - 1) * 10, 0), size),
                    Math.min(pageNumber * 10, size));

            for (ResDeliveryRealmModel model: subList) {
                // Each model is converted while the Realm is still open, because the sublist is a
                // view over live results.
                list.add(model.getResDelivery());
            }

            wrapperPaging.setData(list);
            // Total count covers the whole store, while the result count covers only this page.
            wrapperPaging.setTotalCount(size);
            wrapperPaging.setResultCount(list.size());

        } finally {
            if (temp != null)
                temp.close();
            temp = null;
        }
        return wrapperPaging;
    }

    private void deleteOldResDelivery() {
        Realm temp = null;
        try {
            // On the same thread Realm.getInstance returns the already open, reference-counted
            // instance, so this query sees the uncommitted insert, and close here only releases
            // the extra reference.
            temp = Realm.getInstance(config);
            RealmResults<ResDeliveryRealmModel> list = temp.where(ResDeliveryRealmModel.class)
                    .findAllSorted("updateDate", Sort.ASCENDING);

            if (list.size() > MAX_CACHE) {
                ResDeliveryRealmModel old = list.first();
                old.deleteFromRealm();
            }
        } finally {
            if (temp != null)
                temp.close();
            temp = null;
        }
    }

    private final RealmConfiguration config;
    private static CacheRecentManager instance;
}
