/*
 * Generic SQLite data access base class. Subclasses name the table and id column and convert
 * between rows and objects through decode and encode. This class runs the queries, inserts,
 * updates and deletes on the shared SQLiteDatabase. Reads decode every cursor row into a list and
 * close the cursor in finally. save chooses insert or update by comparing the item's id with
 * NEW_ITEM_ID, and the item-based remove overloads all end in remove(long).
 */
package ru.dalvilix.safemessagelite.util.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseDao<Type> implements Dao<Type> {

    protected SQLiteDatabase database;
    /**
     * Id value that marks an object not yet stored; save inserts such items and writes the
     * generated row id back through setId.
     */
    public final static int NEW_ITEM_ID = -1;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public List<Type> list() {

        ArrayList<Type> result = new ArrayList<Type>();

        // Full-table scan with no selection and no ordering; getOrderBy is not applied here.
        Cursor cursor = database.query(getTable(), null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(decode(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<Type> list(String field, Object value) {
        return list(new String[] {field}, new Object[] {value});
    }

    public List<Type> list(String[] fields, Object[] values) {

        // Each condition pairs a field with the value at the same index, so values must be at
        // least as long as fields.
        StringBuilder where = produceWhere(fields, values);

        ArrayList<Type> result = new ArrayList<Type>();

        Cursor cursor = database.query(getTable(), null, where.toString(), null, null, null, getOrderBy());
        try {
            while (cursor.moveToNext()) {
                result.add(decode(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Joins equality tests with and, writing numbers bare and anything else as a quoted literal.
     * Example: fields {"name","age"} and values {"O'Neil", 5} give name='O''Neil' and age=5. A
     * null value becomes the text 'null' through String.valueOf.
     */
    protected StringBuilder produceWhere(String[] fields, Object[] values) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            Object value = values[i];
            if (i > 0) {
                where.append(" and ");
            }
            if (value instanceof Number) {
                where.append(String.format("%s=%s", field, value));
            } else {
                // escape quotes so the value stays a single SQL string literal
                where.append(String.format("%s='%s'", field, String.valueOf(value).replace("'", "''")));
            }
        }
        return where;
    }

    /**
     * Hook for subclasses; null leaves filtered lists in the order SQLite returns them.
     */
    protected String getOrderBy() {
        return null;
    }

    @Override
    public Type find(String field, Object value) {
        // Goes through the filtered list, so the first match follows getOrderBy; the method
        // returns null when nothing matches.
        List<Type> list = list(new String[]{field}, new Object[]{value});
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Type find(long id) {

        // The id is passed as a bound argument rather than formatted into the selection.
        Cursor cursor = database.query(getTable(), null, String.format("%s=?", getIdColumn()), new String[] { String.valueOf(id) }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return decode(cursor);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    @Override
    public long save(Type item) {
        ContentValues values = encode(item);
        long id = getId(item);
        // For a new item the return value is the inserted row id; for a stored item it is the
        // count of updated rows.
        if (id == NEW_ITEM_ID) {
            long result = database.insert(getTable(), null, values);
            // Writes the id back so that a second save of the same object updates it instead of
            // inserting it again.
            setId(item, result);
            return result;
        } else {
            return database.update(getTable(), values, String.format("%s=%d", getIdColumn(), id), null);
        }
    }

    @Override
    public long[] save(Type... list) {
        long[] result = new long[list.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = save(list[i]);
        }
        return result;
    }

    @Override
    public long remove(long id) {
        return database.delete(getTable(), String.format("%s=%d", getIdColumn(), id), null);
    }

    @Override
    public long remove(Type item) {
        return remove(getId(item));
    }

    @Override
    public long[] remove(Type... list) {
        return remove(Arrays.asList(list));
    }

    @Override
    public long[] remove(Collection<Type> list) {
        long[] removed = new long[list.size()];
        int cursor = 0;
        for (Type item : list) {
            removed[cursor++] = remove(item);
        }
        return removed;
    }

    @Override
    public void removeAll() {
        database.execSQL("delete from " + getTable());
    }


    /**
     * @return item id column value
     */
    public abstract long getId(Type object);

    public abstract void setId(Type type, long result);


    public abstract String getTable();

    public abstract String getIdColumn();

    public abstract Type decode(Cursor cursor);

    public abstract ContentValues encode(Type type);

}
