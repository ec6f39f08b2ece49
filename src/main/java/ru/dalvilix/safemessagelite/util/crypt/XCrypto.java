/*
 * Passes string and file encryption straight to EncrypterMy. It adds one decryption that reads an
 * encrypted file into memory instead of writing another file.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Encryption of the lite edition. It hands on to EncrypterMy, never to CryptoSwitcher, which
 * calls back here when isPro is false.
 */
public class XCrypto {

    public static String encryptS2S(String text, String key) throws Exception {
        return EncrypterMy.encryptS2S(text, key);
    }

    public static String decryptS2S(String crypt, String key) throws Exception {
        return EncrypterMy.decryptS2S(crypt, key);
    }

    public static void encryptF2F(String key, File in, File out) throws Exception {
        EncrypterMy.encryptF2F(key, in, out);
    }

    public static void decryptF2F(String key, File in, File out) throws Exception {
        EncrypterMy.decryptF2F(key, in, out);
    }

    /**
     * The password comes second here, unlike the F2F methods. The whole plaintext is gathered in
     * memory, so it must fit there. The file stream is closed even when decryption throws, and the
     * in-memory output needs no closing.
     */
    public static byte[] decryptF2B(File in, String password) throws Exception {
        FileInputStream fis = new FileInputStream(in);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            EncrypterMy.decrypt(password, fis, bos);
            return bos.toByteArray();
        } finally {
            fis.close();
        }
    }
}
