package ru.dalvilix.safemessagelite.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsUtil {

    public interface Predicate<T> {
        boolean apply(T elem);
    }

    /**
     * Returns a new list of the elements that the predicate keeps, in their order.
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        List<T> r = new ArrayList<>();
        for (T elem : list) {
            if (predicate.apply(elem)) {
                r.add(elem);
            }
        }
        return r;
    }

    /**
     * Index of the first item equal to value, or -1 when there is none.
     */
    public static int findPosOf(String value, String[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a list that can be changed, unlike Arrays.asList.
     */
    public static List<String> arrayToList(String[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Elements joined by sep with no trailing separator; an empty list gives "".
     */
    public static String join(List<?> list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (Object elem : list) {
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(elem);
        }
        return sb.toString();
    }
}
