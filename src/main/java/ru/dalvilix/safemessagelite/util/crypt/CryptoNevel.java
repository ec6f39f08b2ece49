/*
 * Supplies the pieces that EncrypterMy combines. Random salt and iv come from one shared
 * SecureRandom, an AES key is stretched from the password with PBKDF2 over HMAC-SHA1, and bytes
 * are turned into hex or Base64 text. The same salt and password always give the same key, so
 * decryption can rebuild the key from the salt and the password alone.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Building blocks of EncrypterMy's format: salt, iv, a PBKDF2 AES key and Base64 text.
 */
public class CryptoNevel {

    /** Separates the header parts; Base64 never produces it. */
    public static final String DELIMITER = "]";

    /**
     * The salt is in bytes and the key in bits, so 256 bits gives a 32-byte AES key; the count is
     * the number of PBKDF2 rounds.
     */
    private static final int SALT_LENGTH = 16;
    private static final int KEY_LENGTH = 256;
    private static final int ITERATION_COUNT = 1000;
    private static final SecureRandom random = new SecureRandom();

    public static byte[] generateSalt() {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        return salt;
    }

    /**
     * The caller picks the length to suit its cipher.
     */
    public static byte[] generateIv(int length) {
        byte[] iv = new byte[length];
        random.nextBytes(iv);
        return iv;
    }

    public static SecretKey deriveKeyPbkdf2(byte[] salt, String password) throws NoSuchAlgorithmException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
        try {
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps the leading zero, so every byte gives two characters: 0x0a prints as
            // "0a", and the byte -1 prints as "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** One line, no wrapping, so the text can be sent in a message. */
    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] fromBase64(String base64) {
        // Trimming drops spaces or a newline picked up around pasted text before decoding.
        return Base64.decode(base64.trim(), Base64.NO_WRAP);
    }
}
