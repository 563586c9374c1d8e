// Stand-in for Realm's RealmObjectProxy (realm-android-library 10.x runs only with its native library): the generated proxy type.
package io.realm.internal;

/**
 * Implemented by Realm's generated proxy classes. The stand-in Realm keeps model objects as the
 * plain classes, so no object here is ever a proxy.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
