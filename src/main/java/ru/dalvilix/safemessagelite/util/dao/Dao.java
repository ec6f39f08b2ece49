package ru.dalvilix.safemessagelite.util.dao;

import java.util.Collection;
import java.util.List;

/**
 * Data access contract for one item type, backed by one table.
 */
public interface Dao<Type> {

    /**
     *
     * @return List of all database rows
     */
    public List<Type> list();

    public List<Type> list(String field, Object value);

    public List<Type> list(String[] fields, Object[] values);
    /**
     *
     * @return Found row by value of field
     */
    public Type find(String field, Object value);

    /**
     *
     * @return Found row by id
     */
    public Type find(long id);

    /**
     * It forces cache if implemented to clear
     */
    public void resetCache();

    /**
     *
     * @return affected rows count
     */
    public long save(Type item);

    /**
     * Result entries line up with the arguments by position.
     */
    public long[] save(Type...list);

    public long remove(long id);
    /**
     *
     * @return affected rows count
     */
    public long remove(Type item);

    public long[] remove(Type... list);

    /**
     * Result entries follow the collection's iteration order.
     */
    public long[] remove(Collection<Type> item);

    public void removeAll();
}
