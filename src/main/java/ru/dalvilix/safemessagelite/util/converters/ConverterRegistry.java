/*
 * Hands out one shared JsonConverter that serializes only @Expose-annotated fields.
 */
package ru.dalvilix.safemessagelite.util.converters;

public class ConverterRegistry {


    private static final JsonConverter jsonConverter = new JsonConverter(true);

    public static Converter getConverter() {
        return jsonConverter;
    }

}
