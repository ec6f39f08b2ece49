/*
 * Hands out a typed Dao for an entity class, or an untyped extended object.
 */
package ru.dalvilix.safemessagelite.util.dao;

public interface DaoFactory {

    <T> Dao<T> getDao(Class<T> type);

    public Object getExtendedDao(Class type);

}
