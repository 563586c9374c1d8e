// Stand-in for Realm's RealmObject (realm-android-library 10.x runs only with its native library): base of the stored model classes.
package io.realm;

/**
 * A model object. One that a Realm hands out is managed: it stands for a stored row, and changes
 * made to it inside a write transaction are stored when the transaction commits.
 */
public abstract class RealmObject {

    transient Realm realm;
    transient Object rowKey;
    transient boolean deleted;

    public final boolean isManaged() {
        return realm != null;
    }

    public final boolean isValid() {
        return realm == null || !deleted;
    }

    /** Deletes the row; needs a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        realm.delete(this);
    }
}
