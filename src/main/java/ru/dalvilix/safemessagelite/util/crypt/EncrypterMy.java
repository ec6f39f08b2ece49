/*
 * Password-based AES/CBC encryption between streams, files, strings and byte arrays, with all the
 * work done by the two stream methods encrypt and decrypt. Each encrypted output starts with a
 * text header: Base64 salt, CryptoNevel.DELIMITER, Base64 IV, DELIMITER. decrypt rebuilds the key
 * and cipher from that header before it reads the body. The file, string and byte-array variants
 * only adapt their inputs and outputs. In-memory variants wrap byte-array streams, while the
 * others pass data through a randomly named file in the caller's tempDir, which a finally block
 * deletes. Every method is static and the class holds no mutable state.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.io.XFile;

public class EncrypterMy {
    private static final String TAG = EncrypterMy.class.getSimpleName();
    /**
     * Chunk size used when encrypt copies plaintext into the cipher stream, and when decrypt reads
     * ciphertext once its header is parsed.
     */
    private static final int DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE = 1024;

    /**
     * Random UUID text names each temp file under tempDir, so calls that share one tempDir get
     * distinct files.
     */
    public static String getNewUUID() {
        return UUID.randomUUID().toString();
    }

    public static void reEncryptF2F(String inPassword, String outPassword
            , File inFile, File outFile, File tempDir) throws Exception {
        // Plaintext exists on disk only in this temp file between the two steps. If decryption
        // throws, encryption is skipped and outFile is never opened, and the finally still removes
        // the temp file.
        File decOutFile = new File(tempDir, getNewUUID());
        try {
            decryptF2F(inPassword, inFile, decOutFile);
            encryptF2F(outPassword, decOutFile,outFile);
        } finally {
            XFile.delete(decOutFile);
        }
    }

    public static void encryptF2F(String password, File inFile, File outFile) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inFile);
            // fos is opened after fis, so an unreadable inFile leaves outFile untouched. If
            // outFile cannot be opened, only fis needs closing. An existing outFile is truncated.
            fos = new FileOutputStream(outFile);
            // encrypt already closes fos through its CipherOutputStream, so the close in finally
            // is a second close of the same stream.
            encrypt(password, fis, fos);
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    public static void decryptF2F(String password, File inFile, File outFile) throws Exception {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inFile);
            fos = new FileOutputStream(outFile);
            // decrypt closes fos through its cipher stream only once it reaches the body. For a
            // header-only or malformed file, this finally is what closes it.
            decrypt(password, fis, fos);
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }


    public static String decryptF2S(String password, File inFile, File tempDir) throws Exception {
        File outFile = new File(tempDir, getNewUUID());
        try {
            decryptF2F(password, inFile, outFile);
            // The text is read into memory before the finally deletes the temp file, so the
            // returned string does not depend on that file.
            return XFile.readAllText(outFile);
        } finally {
            XFile.delete(outFile);
        }
    }

    public static byte[] decryptF2B(String password, File inFile, File tempDir) throws Exception {
        File outFile = new File(tempDir, getNewUUID());
        try {
            decryptF2F(password, inFile, outFile);
            return XFile.readAllBytes(outFile);
        } finally {
            XFile.delete(outFile);
        }
    }

    public static String decryptS2S(String encryptedText, String password) throws Exception {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new ByteArrayInputStream(CryptoNevel.fromBase64(encryptedText));
            os = new ByteArrayOutputStream();
            // Input is the Base64 of a whole encrypted stream, header included, as encryptS2S
            // produces. It is decrypted into memory and decoded as UTF-8.
            decrypt(password, is, os);
            // Reading the array after decrypt has closed os still works, because a closed
            // ByteArrayOutputStream keeps its contents readable.
            return new String(((ByteArrayOutputStream) os).toByteArray(), Charset.forName("UTF8"));
        } finally {
            if (is!=null) {
                is.close();
            }
            if (os!=null) {
                os.close();
            }
        }
    }

    public static String encryptS2S(String plainText, String password) throws Exception {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new ByteArrayInputStream(plainText.getBytes(Charset.forName("UTF8")));
            os = new ByteArrayOutputStream();
            encrypt(password, is, os);
            // encrypt has already closed os via the cipher stream. toByteArray still returns
            // header plus ciphertext, which is Base64-encoded as one string that decryptS2S
            // accepts.
            return CryptoNevel.toBase64(((ByteArrayOutputStream) os).toByteArray());
        } finally {
            if (is!=null) {
                is.close();
            }
            if (os!=null) {
                os.close();
            }
        }
    }

    public static void encryptS2F(String plainText, String password, File outFile, File tempDir) throws Exception {
        File inFile = new File(tempDir, getNewUUID());
        // Plaintext is staged in tempDir before encryption, and the finally deletes it whether
        // encryptF2F returns or throws.
        XFile.writeString(inFile, plainText);
        try {
            encryptF2F(password, inFile, outFile);
        } finally {
            XFile.delete(inFile);
        }
    }

    public static void encryptB2F(byte[] bytes, String password, File outFile, File tempDir) throws Exception {
        File inFile = new File(tempDir, getNewUUID());
        XFile.write(inFile, bytes);
        try {
            encryptF2F(password, inFile, outFile);
        } finally {
            XFile.delete(inFile);
        }
    }

    public static String encryptF2S(String password, File inFile, File tempDir) throws Exception {
        File outFile = new File(tempDir, getNewUUID());
        try {
            encryptF2F(password, inFile, outFile);
            // Returns the Base64 of the whole encrypted file, header included, so decryptS2S can
            // reverse it.
            return CryptoNevel.toBase64(XFile.readAllBytes(outFile));
        } finally {
            XFile.delete(outFile);
        }
    }

    // //////////////////////////////// MAIN METHODS ///////////////////////////


    /**
     * Writes Base64(salt), delimiter, Base64(iv), delimiter, then the AES/CBC ciphertext.
     */
    public static void encrypt(String password, InputStream in, OutputStream out) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IOException {
        // A fresh salt on every call gives a different key, and so different ciphertext, for the
        // same password and plaintext. The salt goes into the header because decrypt must derive
        // the same key from it.
        byte [] salt = CryptoNevel.generateSalt();
        SecretKey key = CryptoNevel.deriveKeyPbkdf2(salt, password);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // For AES getBlockSize is 16, so the IV is 16 bytes, the length CBC needs.
        byte[] iv = CryptoNevel.generateIv(cipher.getBlockSize());
        L.d(TAG, "SALT", CryptoNevel.toHex(salt));
        L.d(TAG, "IV", CryptoNevel.toHex(iv));
        byte[] saltB64Bytes = CryptoNevel.toBase64(salt).getBytes("UTF-8");
        byte[] delimiterBytes = CryptoNevel.DELIMITER.getBytes("UTF-8");
        byte[] ivB64Bytes = CryptoNevel.toBase64(iv).getBytes("UTF-8");
        L.d(TAG, "SALTBase64", CryptoNevel.toHex(saltB64Bytes));
        L.d(TAG, "IVBase64", CryptoNevel.toHex(ivB64Bytes));
        // The header is written in the clear before the cipher stream wraps out, so decrypt can
        // read it. The Base64 text must not contain the delimiter, since decrypt ends each field
        // at the first delimiter it sees.
        out.write(saltB64Bytes, 0, saltB64Bytes.length);
        out.write(delimiterBytes, 0, delimiterBytes.length);
        out.write(ivB64Bytes, 0, ivB64Bytes.length);
        out.write(delimiterBytes, 0, delimiterBytes.length);
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
        CipherOutputStream cos = new CipherOutputStream(out, cipher);

        try {
            byte[] buffer = new byte[DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE];
            int count;
            // The loop ends when read returns -1. With PKCS5 padding the body grows to the next
            // multiple of 16: 1024 plaintext bytes give 1040 cipher bytes, and an empty input
            // still gives 16.
            while ((count = in.read(buffer)) >= 0) {
                cos.write(buffer, 0, count);
            }
        } finally {
            // Closing the cipher stream writes the final padded block and also closes out.
            cos.flush(); cos.close();
        }
    }



    /**
     * Reads the salt/iv header byte by byte, then decrypts the rest of the stream.
     */
    public static void decrypt(String password, InputStream in, OutputStream out) throws Exception {
        // bos collects the current header field until a delimiter arrives: first the salt, then
        // the IV.
        byte[] saltB64Bytes = null, ivB64Bytes = null;
        // failed clears only when a byte follows the second delimiter. Input with fewer than two
        // delimiters, or with nothing after them, ends in the format exception below.
        boolean failed = true;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        CipherOutputStream cos = null;
        try {
            // One-byte reads let the loop stop exactly at each delimiter without consuming body
            // bytes. Each byte is decoded alone and compared with DELIMITER, so only a delimiter
            // that encodes to a single byte can match.
            byte[] data = new byte[1];
            int count;
            while ((count=in.read(data)) != -1) {
                String chunk = new String(data, "UTF-8");
                // Once both header fields are set, cos has been built, so every remaining byte
                // goes straight to the cipher.
                if (saltB64Bytes != null && ivB64Bytes != null) {
                    failed = false;
                    cos.write(data, 0, count);
                } else if (chunk.equals(CryptoNevel.DELIMITER)) {
                    if (saltB64Bytes == null) {
                        saltB64Bytes = bos.toByteArray();
                        bos.close();
                        bos = new ByteArrayOutputStream();
                    } else {
                        ivB64Bytes = bos.toByteArray();
                        L.d(TAG, "SALTBase64", CryptoNevel.toHex(saltB64Bytes));
                        L.d(TAG, "IVBase64", CryptoNevel.toHex(ivB64Bytes));
                        String salt64 = new String(saltB64Bytes, "UTF-8");
                        String iv64 = new String(ivB64Bytes, "UTF-8");
                        byte[] salt = CryptoNevel.fromBase64(salt64);
                        byte[] iv = CryptoNevel.fromBase64(iv64);
                        L.d(TAG, "SALT", CryptoNevel.toHex(salt));
                        L.d(TAG, "IV", CryptoNevel.toHex(iv));
                        bos.close();
                        SecretKey key = CryptoNevel.deriveKeyPbkdf2(salt, password);
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        IvParameterSpec ivParams = new IvParameterSpec(iv);
                        cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
                        cos = new CipherOutputStream(out, cipher);
                        // After the header, the buffer grows to 1024 bytes, so the body is read in
                        // chunks instead of byte by byte.
                        data = new byte[DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE];
                    }
                } else {
                    bos.write(data, 0, count);
                }
            }
        } finally {
            if (cos != null) {
                // Closing cos processes the final block, removes the padding and closes out. cos
                // is null when the header never completed, and out is then left open for the
                // caller.
                cos.flush(); cos.close();
            }
        }
        if (failed) {
            throw new Exception("Wrong encrypted file format.");
        }
    }

}
