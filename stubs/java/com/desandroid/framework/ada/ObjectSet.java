/*
 * Stand-in for the Ada Framework's com.desandroid.framework.ada.ObjectSet (LGPL ORM for Android,
 * not served by any registry): a small replacement on Android's SQLite. The set is a list in
 * memory; fill() loads the stored objects of its type, save() stores its objects as JSON rows of
 * the context's database. Rows are grouped by the request URL each object carries (its
 * "urlPetition" field): save() replaces the rows of the URLs of the set's objects, drops those of
 * objects marked STATUS_DELETED, and loads the type back, so the set holds every stored URL.
 */
package com.desandroid.framework.ada;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ObjectSet<T extends Entity> extends ArrayList<T> {

    private static final String URL_FIELD = "urlPetition";

    private final Class<T> mType;
    private final ObjectContext mContext;
    private final Gson mGson = new Gson();

    public ObjectSet(Class<T> type, ObjectContext context) throws AdaFrameworkException {
        mType = type;
        mContext = context;
    }

    /** Replaces the set's content with the stored objects of its type, in stored order. */
    public void fill() throws AdaFrameworkException {
        ArrayList<T> loaded = new ArrayList<>();
        try {
            Cursor cursor = mContext.getDatabase().query("entity", new String[]{"json"}, "type = ?",
                    new String[]{mType.getName()}, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    loaded.add(mGson.fromJson(cursor.getString(0), mType));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new AdaFrameworkException(e);
        }
        clear();
        addAll(loaded);
    }

    /** Stores the set's objects in one transaction, then loads the type back. */
    public void save() throws AdaFrameworkException {
        try {
            SQLiteDatabase db = mContext.getDatabase();
            Set<String> urls = new LinkedHashSet<>();
            for (T entity : this) {
                urls.add(urlOf(entity));
            }
            db.beginTransaction();
            try {
                for (String url : urls) {
                    if (url == null) {
                        db.delete("entity", "type = ? AND url IS NULL", new String[]{mType.getName()});
                    } else {
                        db.delete("entity", "type = ? AND url = ?", new String[]{mType.getName(), url});
                    }
                }
                for (T entity : this) {
                    if (entity.getStatus() == Entity.STATUS_DELETED) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("type", mType.getName());
                    values.put("url", urlOf(entity));
                    values.put("json", mGson.toJson(entity, mType));
                    db.insertOrThrow("entity", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new AdaFrameworkException(e);
        }
        fill();
    }

    private String urlOf(T entity) {
        for (Class<?> c = mType; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(URL_FIELD);
                field.setAccessible(true);
                return (String) field.get(entity);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
