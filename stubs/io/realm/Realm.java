// Stand-in for Realm (realm-android-library 10.x runs only with its native library): a small object store kept in a file.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rows are kept per model class, keyed by the primary key (or a row number), in memory and in the
 * configuration's file under the app's files folder, which each commit rewrites. As with Realm,
 * getInstance on one thread for one configuration gives the same instance until it has been
 * closed as often as it was got; one write transaction runs at a time; cancelTransaction (or an
 * exception in executeTransaction) puts the rows back as they were; managed objects that the
 * transaction handed out are stored as they stand when it commits.
 */
public final class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context appContext;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final Store store;
    private int references;
    private boolean closed;
    private HashMap<String, LinkedHashMap<Object, HashMap<String, Object>>> snapshot;
    private final List<RealmObject> handedOut = new ArrayList<>();

    /** The data of one database file, shared by every instance on it. */
    private static final class Store {
        final File file;
        final ReentrantLock writeLock = new ReentrantLock();
        HashMap<String, LinkedHashMap<Object, HashMap<String, Object>>> tables = new HashMap<>();
        long nextRowId;

        Store(File file) {
            this.file = file;
        }
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration, store(configuration));
            open.put(configuration.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    static synchronized File directory() {
        if (appContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return appContext.getFilesDir();
    }

    private static synchronized Store store(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new Store(new File(configuration.getPath()));
            load(store, configuration);
            STORES.put(configuration.getPath(), store);
        }
        return store;
    }

    @SuppressWarnings("unchecked")
    private static void load(Store store, RealmConfiguration configuration) {
        if (!store.file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store.file))) {
            store.nextRowId = in.readLong();
            store.tables = (HashMap<String, LinkedHashMap<Object, HashMap<String, Object>>>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                throw new IllegalStateException("Cannot read " + store.file + "; the configuration does not allow deleting it", e);
            }
            store.file.delete();
            store.tables = new HashMap<>();
            store.nextRowId = 0;
        }
    }

    private void save() {
        File tmp = new File(store.file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeLong(store.nextRowId);
            out.writeObject(store.tables);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + store.file, e);
        }
        if (!tmp.renameTo(store.file)) {
            throw new IllegalStateException("Cannot replace " + store.file);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (snapshot == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- transactions

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void beginTransaction() {
        checkOpen();
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            snapshot = deepCopy(store.tables);
        }
        handedOut.clear();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            synchronized (store) {
                for (RealmObject object : handedOut) {
                    if (!object.deleted) {
                        RealmSchemaInfo schema = RealmSchemaInfo.of(object.getClass());
                        LinkedHashMap<Object, HashMap<String, Object>> table = store.tables.get(schema.clazz.getName());
                        if (table != null && table.containsKey(object.rowKey)) {
                            table.put(object.rowKey, new HashMap<>(schema.read(object)));
                        }
                    }
                }
                save();
            }
        } finally {
            endTransaction();
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables = snapshot;
        }
        for (RealmObject object : handedOut) {
            object.deleted = true;
        }
        endTransaction();
    }

    private void endTransaction() {
        snapshot = null;
        handedOut.clear();
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    private static HashMap<String, LinkedHashMap<Object, HashMap<String, Object>>> deepCopy(
            HashMap<String, LinkedHashMap<Object, HashMap<String, Object>>> tables) {
        HashMap<String, LinkedHashMap<Object, HashMap<String, Object>>> copy = new HashMap<>();
        for (Map.Entry<String, LinkedHashMap<Object, HashMap<String, Object>>> t : tables.entrySet()) {
            LinkedHashMap<Object, HashMap<String, Object>> rows = new LinkedHashMap<>();
            for (Map.Entry<Object, HashMap<String, Object>> r : t.getValue().entrySet()) {
                rows.put(r.getKey(), new HashMap<>(r.getValue()));
            }
            copy.put(t.getKey(), rows);
        }
        return copy;
    }

    // ---- reading

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    RealmSchemaInfo schema(Class<?> clazz) {
        return RealmSchemaInfo.of(clazz);
    }

    /** A copy of the class's rows, in stored order. */
    List<Map.Entry<Object, Map<String, Object>>> rows(Class<?> clazz) {
        List<Map.Entry<Object, Map<String, Object>>> rows = new ArrayList<>();
        synchronized (store) {
            LinkedHashMap<Object, HashMap<String, Object>> table = store.tables.get(clazz.getName());
            if (table != null) {
                for (Map.Entry<Object, HashMap<String, Object>> e : table.entrySet()) {
                    rows.add(new java.util.AbstractMap.SimpleEntry<Object, Map<String, Object>>(e.getKey(),
                            new HashMap<>(e.getValue())));
                }
            }
        }
        return rows;
    }

    <E extends RealmObject> E managed(Class<E> clazz, Object key, Map<String, Object> row) {
        RealmSchemaInfo schema = schema(clazz);
        E object = clazz.cast(schema.newInstance());
        schema.write(object, row);
        object.realm = this;
        object.rowKey = key;
        if (snapshot != null) {
            handedOut.add(object);
        }
        return object;
    }

    <E extends RealmObject> RealmResults<E> results(Class<E> clazz, List<Map.Entry<Object, Map<String, Object>>> rows) {
        List<E> objects = new ArrayList<>();
        for (Map.Entry<Object, Map<String, Object>> row : rows) {
            objects.add(managed(clazz, row.getKey(), row.getValue()));
        }
        return new RealmResults<>(this, objects);
    }

    // ---- writing

    /** Stores the object's fields as a new row, or over the row with its primary key. */
    public void insertOrUpdate(RealmObject object) {
        writeRow(object);
    }

    /** As insertOrUpdate, and gives back the managed object for the row. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Object key = writeRow(object);
        RealmSchemaInfo schema = schema(object.getClass());
        synchronized (store) {
            return managed((Class<E>) object.getClass(), key, store.tables.get(schema.clazz.getName()).get(key));
        }
    }

    private Object writeRow(RealmObject object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmSchemaInfo schema = schema(object.getClass());
        Map<String, Object> row = schema.read(object);
        synchronized (store) {
            LinkedHashMap<Object, HashMap<String, Object>> table = store.tables.get(schema.clazz.getName());
            if (table == null) {
                table = new LinkedHashMap<>();
                store.tables.put(schema.clazz.getName(), table);
            }
            Object key;
            if (schema.primaryKey != null) {
                key = row.get(schema.primaryKey.getName());
            } else if (object.realm != null && object.rowKey != null) {
                key = object.rowKey;
            } else {
                key = store.nextRowId++;
            }
            table.put(key, new HashMap<>(row));
            // objects of this transaction that stand for the same row now show what was written
            for (RealmObject other : handedOut) {
                if (other != object && other.getClass() == object.getClass() && equal(other.rowKey, key)) {
                    schema.write(other, row);
                    other.deleted = false;
                }
            }
            return key;
        }
    }

    void delete(RealmObject object) {
        checkInTransaction();
        synchronized (store) {
            LinkedHashMap<Object, HashMap<String, Object>> table = store.tables.get(object.getClass().getName());
            if (table != null) {
                table.remove(object.rowKey);
            }
        }
        object.deleted = true;
        for (RealmObject other : handedOut) {
            if (other.getClass() == object.getClass() && equal(other.rowKey, object.rowKey)) {
                other.deleted = true;
            }
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---- copies out

    /** A plain copy of a managed object, still usable after the Realm is closed. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!realmObject.isManaged() || realmObject.deleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        RealmSchemaInfo schema = schema(realmObject.getClass());
        E copy = (E) schema.newInstance();
        schema.write(copy, schema.read(realmObject));
        return copy;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> copies = new ArrayList<>();
        for (Iterator<E> it = realmObjects.iterator(); it.hasNext(); ) {
            copies.add(copyFromRealm(it.next()));
        }
        return copies;
    }

    /** Closes this reference; the instance closes with its last one, cancelling an open transaction. */
    public void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (snapshot != null) {
            cancelTransaction();
        }
        closed = true;
        OPEN.get().remove(configuration.getPath());
    }
}
