/*
 * Connects a list of Scheme objects to the SQLiteOpenHelper lifecycle. On first creation every
 * scheme creates its tables, and on a version rise every scheme receives the old and new numbers
 * to migrate; both steps run in list order.
 */
package ru.dalvilix.safemessagelite.util.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    private List<Scheme<SQLiteDatabase>> schemes = new ArrayList<Scheme<SQLiteDatabase>>();

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, List<Scheme<SQLiteDatabase>> schemes) {
        super(context, name, factory, version);
        // The passed list replaces the empty default, so null here makes onCreate and onUpgrade
        // throw.
        this.schemes = schemes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Scheme<SQLiteDatabase> scheme : schemes) {
            scheme.createScheme(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Scheme<SQLiteDatabase> scheme : schemes) {
            scheme.updateScheme(db, oldVersion, newVersion);
        }
    }

}
