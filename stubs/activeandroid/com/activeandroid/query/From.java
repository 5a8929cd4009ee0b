// Stands in for ActiveAndroid's query.From: the table and WHERE clause of a Select or Delete; values are
// bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The matching rows in the order they were inserted; a Delete removes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.database(mType);
        String table = ActiveAndroid.tableName(mType);
        List<T> result = new ArrayList<>();
        if (mDelete) {
            db.delete(table, mWhere, mArgs);
            return result;
        }
        try (Cursor c = db.query(table, null, mWhere, mArgs, null, null, "Id")) {
            while (c.moveToNext()) {
                result.add((T) Model.load(mType, c));
            }
        }
        return result;
    }
}
