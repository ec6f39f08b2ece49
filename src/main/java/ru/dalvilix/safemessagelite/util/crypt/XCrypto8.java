/*
 * Declares a public class with no members of its own.
 */
package ru.dalvilix.safemessagelite.util.crypt;

public class XCrypto8 {
}
