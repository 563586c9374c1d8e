// Stand-in for Realm's RealmResults (realm-android-library 10.x runs only with its native library).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The managed objects that a query found, in order.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return objects.get(0);
    }

    /** Deletes every found row; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : new ArrayList<>(objects)) {
            realm.delete(object);
        }
        objects.clear();
        return true;
    }

    /** Deletes the row at location; needs a write transaction. */
    public void deleteFromRealm(int location) {
        realm.delete(objects.remove(location));
    }
}
