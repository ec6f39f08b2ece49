/*
 * Implements XDir.ICrypto holding an old and a new key string. It counts each cryptoRun call in a
 * field returned by getDecryptedFilesCount, and exposes a file list through getNotCryptedFiles.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.util.io.XDir;

public class FileReencryptor implements XDir.ICrypto {
    private String mOldSkey, mNewSkey;
    private int mDecryptedFilesCount;
    private List<File> mNotDecryptedFiles;

    @Override
    public List<File> getNotCryptedFiles() {
        return mNotDecryptedFiles;
    }

    public FileReencryptor(String oldSkey, String newSkey) {
        this.mOldSkey = oldSkey;
        this.mNewSkey = newSkey;
        // The list is created here, so getNotCryptedFiles returns an empty list rather than null.
        this.mNotDecryptedFiles = new ArrayList<>();
    }

    @Override
    public void cryptoRun(File src, File dst)
            throws Exception {
        mDecryptedFilesCount++;
        throw new Exception("Method cryptoRun() is not implemented");
    }

    @Override
    public int getDecryptedFilesCount() {
        return mDecryptedFilesCount;

    }
}
