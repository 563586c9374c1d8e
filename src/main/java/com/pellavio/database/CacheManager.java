/*
 * Stores string values under string keys in a two-column SQLite table, keeping one connection in a
 * static field shared by every instance. open() must run before any other call: it closes any
 * handle still open, then opens or creates the database file and the table. getData returns its
 * fallback when no handle is open, while clearDb, addData and removeData use the handle directly.
 * A later open() from any instance replaces the handle that all instances use.
 */
package com.pellavio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CacheManager {
    private Context mContext;
    /**
     * Static, so closing or reopening it through one instance affects every other instance.
     */
    private static SQLiteDatabase sqldb;

    public void clearDb () {
        sqldb.execSQL("DELETE FROM foodyaccount");
    }

    public CacheManager (Context context) {
        mContext = context;
    }

    public void addData (String key, String value) {
        if(key == null || value == null)
            return;
        // Deleting before inserting keeps at most one row per key for values written here; a null
        // key or value returns before any write.
        sqldb.execSQL("DELETE FROM foodyaccount where _KEY = ?", new String[] { key });
        sqldb.execSQL("INSERT INTO foodyaccount (_KEY, _VALUE) VALUES (?, ?);", new String[] { key, value });
    }

    public void removeData(String key){
    	sqldb.execSQL("DELETE FROM foodyaccount where _KEY = ?", new String[] { key });
    }

    public String getData (String key, String defaultValue) {
        Cursor mCursor;
        if (sqldb == null || (sqldb != null && !sqldb.isOpen()))
            return defaultValue;
        mCursor = sqldb.rawQuery("SELECT * FROM foodyaccount WHERE _KEY=?", new String[]{key});
        String data;
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        if (mCursor.getCount() == 0) {
            mCursor.close();
            return defaultValue;
        } else {
            // Column 1 is _VALUE, since SELECT * returns columns in table order: _KEY, then
            // _VALUE.
            data = mCursor.getString(1);
            mCursor.close();
        }

        return data;
    }

    public String getData (String key) {
        Cursor mCursor;
        if (sqldb == null || (sqldb != null && !sqldb.isOpen()))
            return null;
        mCursor = sqldb.rawQuery("SELECT * FROM foodyaccount WHERE _KEY=?", new String[]{key});
        String data;
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        if (mCursor.getCount() == 0) {
            mCursor.close();
            return null;
        } else {
            data = mCursor.getString(1);
            mCursor.close();
        }

        return data;
    }

    public void close () {
        if (sqldb.isOpen())
            sqldb.close();
    }

    public void open () {
        if (sqldb != null && sqldb.isOpen())
            sqldb.close();
        if (sqldb == null || (sqldb != null && !sqldb.isOpen())) {
            sqldb = mContext.openOrCreateDatabase("foody_data", Context.MODE_PRIVATE, null);
            sqldb.execSQL("CREATE TABLE IF NOT EXISTS foodyaccount (_KEY VARCHAR, _VALUE VARCHAR);");
        }
    }
}
