/*
 * Creates the bury-point SQLite database at schema version 1; the caller picks the file name and
 * cursor factory.
 */
package com.landatro.mobilemrb.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bury-point database: one table {@code burypoint} of page visits, uploaded and then deleted by
 * UpdateBuryPointService.
 */
public class BuryPointDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing tables stay
     * as they are.
     */
    private static final int VERSION = 1;

    public BuryPointDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but id is text, matching BuryPoint's string fields.
        db.execSQL("create table if not exists burypoint(id integer primary key autoincrement, "
                + "user_id text, parent_page text, current_page text, into_time text, out_time text, "
                + "out_page text, app_code text, plat text, version text, hospital_no text, features text, "
                + "ticket text, pid text, lat text, lon text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
