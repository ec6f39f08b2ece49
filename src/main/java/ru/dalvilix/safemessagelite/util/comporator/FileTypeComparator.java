/*
 * Puts directories before regular files; two directories, two files, or paths that are neither,
 * such as missing ones, compare equal.
 */
package ru.dalvilix.safemessagelite.util.comporator;

import java.io.File;
import java.util.Comparator;

public class FileTypeComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        if (file1.isDirectory() && file2.isFile()) {
            return -1; // Directory first
        } else if (file1.isFile() && file2.isDirectory()) {
            return 1; // Directory first
        }
        return 0;
    }

}
