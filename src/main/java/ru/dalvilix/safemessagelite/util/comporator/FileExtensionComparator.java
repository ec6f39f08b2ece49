/*
 * Extension strings from XFile.getExtension are lowercased with the default locale before
 * String.compareTo, so extensions that differ only in case compare equal.
 */
package ru.dalvilix.safemessagelite.util.comporator;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import ru.dalvilix.safemessagelite.util.io.XFile;

/**
 * Компаратор для сортировки файлов по расширению (без учёта регистра).
 */
public class FileExtensionComparator implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        return XFile.getExtension(f1.getName()).toLowerCase(Locale.getDefault())
                .compareTo(XFile.getExtension(f2.getName()).toLowerCase(Locale.getDefault()));
    }

}
