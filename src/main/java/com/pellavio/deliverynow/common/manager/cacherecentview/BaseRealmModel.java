package com.pellavio.deliverynow.common.manager.cacherecentview;

import com.pellavio.deliverynow.common.realm.ResDeliveryRealmModel;

import io.realm.annotations.RealmModule;

/**
 * The Realm module of the recently viewed cache: the classes its database stores.
 */
@RealmModule(classes = {ResDeliveryRealmModel.class})
public class BaseRealmModel {
}
