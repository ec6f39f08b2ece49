/*
 * Declares an empty class with no fields or methods.
 */
package ru.dalvilix.safemessagelite.pass;

public class DFileReencryptAllUtil
{
}
