// Stands in for ActiveAndroid's Model: a row of the table named by the subclass's @Table, with one column
// per @Column field (int and String, the types the beans use) and an implicit "Id" primary key.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    /** Row id, 0 until saved; transient so Gson leaves it out of the beans' JSON. */
    private transient long mId;

    /** Inserts the row, or updates it when it was saved or loaded before. */
    public final void save() {
        SQLiteDatabase db = ActiveAndroid.database(getClass());
        String table = ActiveAndroid.tableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof Integer) {
                    values.put(columnName(f), (Integer) v);
                } else {
                    values.put(columnName(f), (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId > 0 && db.update(table, values, "Id = ?", new String[]{String.valueOf(mId)}) > 0) {
            return;
        }
        mId = db.insert(table, null, values);
    }

    /** Makes a model from the cursor's current row; used by the query classes. */
    public static <T extends Model> T load(Class<T> type, Cursor c) {
        try {
            T m = type.newInstance();
            ((Model) m).mId = c.getLong(c.getColumnIndexOrThrow("Id"));
            for (Field f : columns(type)) {
                int i = c.getColumnIndexOrThrow(columnName(f));
                if (f.getType() == int.class) {
                    f.setInt(m, c.getInt(i));
                } else {
                    f.set(m, c.getString(i));
                }
            }
            return m;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String columnName(Field f) {
        return f.getAnnotation(Column.class).name();
    }
}
