/*
 * Stand-in for the Ada Framework's com.desandroid.framework.ada.ObjectContext (LGPL ORM for
 * Android, not served by any registry): a small replacement on Android's SQLite. It owns the
 * database where every ObjectSet of the context stores its objects, one row each:
 * entity(type, url, json).
 */
package com.desandroid.framework.ada;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ObjectContext {

    private final SQLiteOpenHelper mHelper;

    public ObjectContext(Context context) {
        this(context, "database.db");
    }

    public ObjectContext(Context context, String dbName) {
        mHelper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE entity (type TEXT NOT NULL, url TEXT, json TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }
}
