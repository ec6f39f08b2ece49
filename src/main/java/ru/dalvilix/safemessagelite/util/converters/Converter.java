/*
 * Abstraction for turning objects into strings and back, including arrays read as lists.
 */
package ru.dalvilix.safemessagelite.util.converters;

import java.util.List;

public interface Converter {

    <T> T decode(String data, Class<T> clazz);

    <T> List<T> decodeCollection(final String data, Class<T[]> clazz);

    String encode(Object object);

}
