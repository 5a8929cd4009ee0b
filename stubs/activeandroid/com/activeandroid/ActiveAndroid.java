// Stands in for ActiveAndroid's ActiveAndroid: keeps the context and opens the SQLite database, creating
// a Model class's table the first time that class is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static final String DB_NAME = "active_models.db";
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sCreated.clear();
    }

    /** Used by the query classes. */
    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /** The database, with the table of {@code type} created if it was not there yet. */
    public static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : Model.columns(type)) {
                sql.append(", \"").append(Model.columnName(f)).append('"').append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
