/*
 * Converter backed by Gson; each method maps null input to null output and otherwise delegates to
 * the Gson instance chosen at construction.
 */
package ru.dalvilix.safemessagelite.util.converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class JsonConverter implements Converter {
    private Gson gson;

    private JsonConverter() {
        gson = new Gson();
    }

    /**
     * @param excludeFieldsWithoutExposeAnnotation use {@link com.google.gson.annotations.Expose} annotation to perform serialize field
     */
    public JsonConverter(boolean excludeFieldsWithoutExposeAnnotation) {
        // False gives a default Gson, which includes every non-transient, non-static field.
        if (excludeFieldsWithoutExposeAnnotation)
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        else
            gson = new Gson();
    }

    @Override
    public <T> T decode(String data, Class<T> instance) {
        return data == null ? null : gson.fromJson(data, instance);
    }

    @Override
    public <T> List<T> decodeCollection(String data, Class<T[]> instance) {
        if (data == null) return null;

        // Example: "[1,2]" with Integer[].class yields a two-element list. Arrays.asList returns a
        // fixed-size list backed by that array, so add or remove throws
        // UnsupportedOperationException.
        T[] items = gson.fromJson(data, instance);
        return Arrays.asList(items);
    }

    @Override
    public String encode(Object object) {
        return object == null ? null : gson.toJson(object);
    }

}
