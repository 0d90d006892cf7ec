package com.midario.collage.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: SYSTEM_CONFIG holds the one config row, RECENT_STICKER one row per sticker
 * file, as AppInit reads and writes them.
 */
public class AppHelper extends SQLiteOpenHelper {

    public AppHelper(Context context) {
        // onUpgrade does nothing, so raising this version leaves the existing tables as they are.
        super(context, "collage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table SYSTEM_CONFIG (id text primary key, createTime integer, loaded integer default 0)");
        // The id is the primary key, so a second row with the same id is refused.
        db.execSQL("create table RECENT_STICKER (id text primary key, path text, lastUpdateTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
