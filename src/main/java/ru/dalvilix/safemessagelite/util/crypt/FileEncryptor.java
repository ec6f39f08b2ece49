/*
 * Encrypts files for XDir with one key, writing each result to a temp file and then copying it to
 * the destination. Each call is counted. Sources whose encryption or copy throws are logged and
 * listed rather than rethrown.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.io.XDir;
import ru.dalvilix.safemessagelite.util.io.XFile;

public class FileEncryptor implements XDir.ICrypto {
    private static final String TAG = FileEncryptor.class.getSimpleName();
    private String mSkey;
    /**
     * One temp file serves every call and each call overwrites it, so calls on one instance must
     * not overlap.
     */
    private File tempDst;
    private int mDecryptedFilesCount;
    private List<File> mNotEncryptedFiles;

    public FileEncryptor(String skey, File tempDst) {
        this.mSkey = skey;
        this.mNotEncryptedFiles = new ArrayList<>();
        this.tempDst = tempDst;
    }

    @Override
    public void cryptoRun(File src, File dst)
            throws Exception {
        try {
            // Incremented before the work, so it holds encryption attempts, failed ones included.
            mDecryptedFilesCount++;
            // encrypt into a temporary file first, then copy over the destination
            CryptoSwitcher.encryptF2F(mSkey, src, tempDst);
            XFile.copy(tempDst, dst, true);
        } catch (Exception e) {
            L.e(TAG, e);
            mNotEncryptedFiles.add(src);
        }
    }

    @Override
    public List<File> getNotCryptedFiles() {
        return mNotEncryptedFiles;
    }

    @Override
    public int getDecryptedFilesCount() {
        return mDecryptedFilesCount;
    }
}
