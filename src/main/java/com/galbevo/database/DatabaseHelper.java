package com.galbevo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's local database. Callers run createDataBase, close, openDataBase, then
 * getReadableDatabase, and close again, any number of times.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "identistconnections.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{ClinicDAO.TABLE_NAME, MyPicksDAO.TABLE_NAME, PromotionDAO.TABLE_NAME}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, details TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the file and its tables on first use.
     */
    public void createDataBase() throws IOException {
        getWritableDatabase();
    }

    public void openDataBase() {
        getWritableDatabase();
    }
}
