/*
 * Declares an empty class with no fields or methods.
 */
package ru.dalvilix.safemessagelite;

public class FileUtil {
}
