/*
 * Sorts newest first: a file modified at 2000 ms against one at 1000 ms gives -1.
 */
package ru.dalvilix.safemessagelite.util.comporator;

import java.io.File;
import java.util.Comparator;

public class FileLastModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        return f1.lastModified() == f2.lastModified() ? 0 : f1.lastModified() > f2.lastModified() ? -1 : 1;
    }
}
