/*
 * Contract for creating and migrating a storage schema, with a shared id column name.
 */
package ru.dalvilix.safemessagelite.util.dao;

public interface Scheme<ProviderType> {

    public static final String COLUMN_ID = "id";

    public void createScheme(ProviderType database);

    public void updateScheme(ProviderType database, int oldVersion, int newVersion);

}
