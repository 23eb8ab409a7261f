/*
 * Creates and versions the SQLite file hzj.db, which holds one city table built from the
 * contract's column names, and can rebuild a table's indexes or delete the whole file.
 */
package com.brirotra.hzj.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CoreDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "CoreDatabaseHelper";

    private static final String DATABASE_NAME = "hzj.db";
    private static final int DATABASE_VERSION = 1;

    interface Tables {
        String TABLE_CITY = "city";
    }

    public CoreDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on city_id with ON CONFLICT REPLACE makes an insert with an existing city_id
        // delete the old row and store the new one, so the table holds at most one row per
        // city_id.
        db.execSQL("CREATE TABLE " + Tables.TABLE_CITY + " ("
                + CoreContract.Cities._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CoreContract.Cities.CITY_ID + " TEXT,"
                + CoreContract.Cities.CITY_NAME + " TEXT,"
                + CoreContract.Cities.CITY_PINYIN + " TEXT,"
                + CoreContract.Cities.CITY_FIRST_LETTER + " TEXT,"
                + CoreContract.Cities.CITY_PINYIN_ABBREVIATION + " TEXT,"
                + CoreContract.Cities.CITY_PROVINCE + " TEXT,"
                + CoreContract.Cities.LAST_REFRESH + " TEXT,"
                + "UNIQUE (" + CoreContract.Cities.CITY_ID + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "after upgrade logic, at version " + oldVersion);

        // Only the default branch exists: any old version other than DATABASE_VERSION drops the
        // city table and recreates it empty, so every upgrade loses the stored cities.
        switch (oldVersion) {
            default:
                if (oldVersion != DATABASE_VERSION) {
                    Log.d(TAG, "Destroying old data during upgrade");

                    // end upgrade logic to support a complete re-create
                    db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_CITY);

                    onCreate(db);
                }
        }
    }

    public void reindex(String tableName) {
        // The name is placed straight into the SQL text, so it must be an existing table or index
        // name.
        getWritableDatabase().execSQL("REINDEX " + tableName);
    }

    public static void deleteDatabase(Context context) {
        // CoreProvider closes its open helper before calling this and builds a new helper
        // afterwards.
        context.deleteDatabase(DATABASE_NAME);
    }
}
