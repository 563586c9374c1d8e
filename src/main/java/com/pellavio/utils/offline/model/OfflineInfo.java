/*
 * Holds one Realm-persisted record of a saved offline item: a string primary key, a path and two
 * long timestamps. Every public getter and setter goes through the realmGet$/realmSet$ accessors
 * rather than the fields, so a managed proxy subclass that overrides those accessors reads and
 * writes the database, while a plain unmanaged instance just touches its fields. The COL_
 * constants give field names as strings for Realm queries.
 */
package com.pellavio.utils.offline.model;

import io.realm.OfflineInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class OfflineInfo extends RealmObject implements OfflineInfoRealmProxyInterface {

    public static final String COL_ID = "id";
    public static final String COL_PATH = "path";
    public static final String COL_TIME_SAVED = "timeSaved";
    public static final String COL_TIME_CREATED = "timeCreated";
    public static final String COL_TYPE = "type";

    /**
     * Primary key, so Realm keeps it unique within the table.
     */
    @PrimaryKey
    private String id;
    private String path;
    private long timeSaved;
    private long timeCreated;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public long getTimeSaved() {
        return realmGet$timeSaved();
    }

    public void setTimeSaved(long timeSaved) {
        realmSet$timeSaved(timeSaved);
    }

    public long getTimeCreated() {
        return realmGet$timeCreated();
    }

    public void setTimeCreated(long timeCreated) {
        realmSet$timeCreated(timeCreated);
    }

    /**
     * Copies path and both timestamps but not id, so a stored record can be updated in place
     * without changing its primary key.
     */
    public void copyFrom(OfflineInfo data) {
        setPath(data.getPath());
        setTimeSaved(data.getTimeSaved());
        setTimeCreated(data.getTimeCreated());
    }

    /**
     * Realm's generated proxy subclasses run this constructor; the instanceof check lets them
     * inject their object context, and plain instances skip it.
     */
    public OfflineInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public long realmGet$timeCreated() {
        return timeCreated;
    }

    @Override
    public long realmGet$timeSaved() {
        return timeSaved;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$timeCreated(long timeCreated) {
        this.timeCreated =timeCreated;
    }

    @Override
    public void realmSet$timeSaved(long timeSaved) {
        this.timeSaved = timeSaved;
    }
}
