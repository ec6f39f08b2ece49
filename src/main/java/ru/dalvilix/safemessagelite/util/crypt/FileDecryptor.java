/*
 * Decrypts files one source/destination pair at a time for XDir with a single key. It counts every
 * attempt and collects the sources that fail instead of letting their exceptions escape.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.io.XDir;

public class FileDecryptor implements XDir.ICrypto {
    private static final String TAG = FileDecryptor.class.getSimpleName();
    private String mSkey;
    private int mDecryptedFilesCount;
    private List<File> mNotDecryptedFiles;

    public FileDecryptor(String skey) {
        this.mSkey = skey;
        this.mNotDecryptedFiles = new ArrayList<>();
    }

    @Override
    public void cryptoRun(File src, File dst) throws IOException {
        try {
            // The count rises before decryption, so it counts attempts, failures included. A
            // failure is logged, src is recorded, and the exception is not rethrown.
            mDecryptedFilesCount++;
            CryptoSwitcher.decryptF2F(mSkey, src, dst);
        } catch (Exception e) {
            L.e(TAG, e);
            mNotDecryptedFiles.add(src);
        }
    }

    @Override
    public List<File> getNotCryptedFiles() {
        return mNotDecryptedFiles;
    }

    @Override
    public int getDecryptedFilesCount() {
        return mDecryptedFilesCount;
    }

}
