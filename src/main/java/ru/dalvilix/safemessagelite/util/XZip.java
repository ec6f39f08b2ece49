/*
 * Declares an empty class with no fields or methods.
 */
package ru.dalvilix.safemessagelite.util;

public class XZip {
}
