/*
 * Creates and versions a single SQLite table that stores restaurant detail text keyed by
 * restaurant id, with creation and update date strings. SQLiteOpenHelper calls onCreate when the
 * database file is first made and onUpgrade when DATABASE_VERSION exceeds the stored version.
 */
package com.pellavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "foody_db.sqlite";

	public static final String TABLE_COLLECTION_RES_OFFLINE = "collection_res_offline";
	public static final String RESTAURANT_ID = "res_id";
	public static final String RESTAURANT_DETAIL = "res_detail";
	public static final String CREATED_DATE = "created_date";
	public static final String UPDATED_DATE = "updated_date";

	/**
	 * res_id is the primary key, so a second plain insert with the same id fails; the other three
	 * columns reject null.
	 */
	private static final String DATABASE_CREATE = "create table " +
			TABLE_COLLECTION_RES_OFFLINE + "(" + RESTAURANT_ID + " text primary key, " +
			RESTAURANT_DETAIL + " text not null, " + CREATED_DATE + " text not null, " +
			UPDATED_DATE + " text not null);";

	public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty, so every stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_COLLECTION_RES_OFFLINE);
		onCreate(db);
	}
}
