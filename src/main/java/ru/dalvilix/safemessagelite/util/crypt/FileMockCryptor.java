/*
 * Reads each source file fully and discards the bytes, leaving dst untouched. It counts every call
 * and lists the sources whose read throws, in the same form as the real cryptors.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.util.io.XDir;
import ru.dalvilix.safemessagelite.util.io.XFile;

public class FileMockCryptor implements XDir.ICrypto {
    private int mDecryptedFilesCount;
    private List<File> mNotCryptedFiles = new ArrayList<>();

    @Override
    public void cryptoRun(File src, File dst) throws IOException {
        try {
            mDecryptedFilesCount++;
            // The read only shows that src is readable; its bytes are not kept.
            XFile.readAllBytes(src);
        } catch (Exception e) {
            mNotCryptedFiles.add(src);
        }
    }

    @Override
    public List<File> getNotCryptedFiles() {
        return mNotCryptedFiles;
    }

    @Override
    public int getDecryptedFilesCount() {
        return mDecryptedFilesCount;
    }
}
