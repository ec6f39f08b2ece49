/*
 * Declares an empty class with no fields or methods.
 */
package ru.dalvilix.safemessagelite.unused;

public class PasteTask {
}
