package com.pellavio.utils.offline.model;

import io.realm.annotations.RealmModule;

/**
 * The Realm schema of the offline lists: only OfflineInfo.
 */
@RealmModule(classes = {OfflineInfo.class})
public class RealmOfflineModule {
}
