/*
 * Static front end for icon encoding and for file, string and byte encryption calls. The two icon
 * writers scale a picture and compress it. They then write the bytes prefixed by three bytes
 * copied from inside the compressed data, and decryptIcon drops those three bytes and decodes the
 * rest. Every other method checks the public static isPro flag. When it is true, the call goes to
 * EncrypterMy; when false, it goes to XCrypto or throws an Exception for operations that branch
 * lacks. Because isPro is a shared mutable static, changing it switches every later call in the
 * process.
 */
package ru.dalvilix.safemessagelite.util.crypt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.image.ImageUtil;
import ru.dalvilix.safemessagelite.util.image.Size;
import ru.dalvilix.safemessagelite.util.io.XFile;

public class CryptoSwitcher {

    /**
     * Defaults to true; setting it false sends five methods to XCrypto and makes the other five
     * throw.
     */
    public static boolean isPro = true;

    /**
     * The target width is half the screen width, so a 1080 px wide screen gives reqW 540.0.
     * ImageUtil derives the full target size from the source file and that width before resizing.
     */
    public static void encryptIcon(Activity context, File in, File out) throws Exception {
        Size szScr = ImageUtil.getScreenSize(context);
        float reqW = szScr.width / 2.0F;
        Size size = ImageUtil.getNewImageSizeWithWidth(context, in, reqW);
        Bitmap bitmap = ImageUtil.resizedBitmap6(in, size);

        // prefix the image bytes with three of its own bytes so it is not a plain image file
        byte[] data = ImageUtil.compressBitmap(bitmap);
        // The compressed bytes are shifted right by three, and res[0..2] take the bytes at indexes
        // 2, 10 and 5. The data must therefore hold at least 11 bytes, or an
        // ArrayIndexOutOfBoundsException is thrown.
        byte[] res = new byte[data.length + 3];
        System.arraycopy(data, 0, res, 3, data.length);
        res[0] = data[2];
        res[1] = data[10];
        res[2] = data[5];
        XFile.write(out, res);
    }

    /**
     * Scales the decoded source so its longer side equals the matching side of the file drawable,
     * keeping the aspect ratio. It then writes PNG bytes with the same three-byte prefix as
     * encryptIcon. The overlay bitmap is read only for its width and height.
     */
    public static void encryptIcon2(Activity context, File in, File out) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(in.getAbsolutePath());
        Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.file);

        int w = overlay.getWidth();
        int h = overlay.getHeight();
        int i = bitmap.getHeight(), j = bitmap.getWidth();

        // Example: a source 400 high by 200 wide with an overlay of w 100, h 80 has the longer
        // height, so scale = 400 / 80 = 5 and the result is 80 high and round(200 / 5) = 40 wide.
        // A square source takes the width branch.
        if (i > j) {
            float scale = (float) i / h;
            i = h;
            j = Math.round(j / scale);
        } else {
            float scale = (float) j / w;
            j = w;
            i = Math.round(i / scale);
        }

        Bitmap scaledIn = Bitmap.createScaledBitmap(bitmap, j, i, true);

        byte[] data;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Quality 100 is passed, but PNG is lossless and ignores the quality value.
            scaledIn.compress(Bitmap.CompressFormat.PNG, 100, bos);
            data = bos.toByteArray();
        } finally {
            if (bos != null)
                bos.close();
        }
        byte[] res = new byte[data.length + 3];

        System.arraycopy(data, 0, res, 3, data.length);
        res[0] = data[2];
        res[1] = data[10];
        res[2] = data[5];
        XFile.write(out, res);
    }

    /**
     * Skips the first three bytes and decodes the rest as a bitmap. A file shorter than three
     * bytes gives a negative array size and throws NegativeArraySizeException. Bytes that cannot
     * be decoded give a null bitmap inside the returned drawable.
     */
    public static Drawable decryptIcon(Activity context, File bin) throws IOException {
        byte[] data = XFile.readAllBytes(bin);
        byte[] res = new byte[data.length - 3];
        System.arraycopy(data, 3, res, 0, res.length);

        Bitmap bitmap = BitmapFactory.decodeByteArray(res, 0, res.length);
        Drawable ret = new BitmapDrawable(context.getResources(), bitmap);
        return ret;
    }

    /**
     * Only the isPro branch exists; otherwise an Exception is thrown before any file is touched.
     */
    public static void reEncryptF2F(String inPassword, String outPassword, File in, File out, File tempDir) throws Exception {

        if (!isPro) {
            throw new Exception("Not implemented XCrypto.reEncryptF2F");
        }

        EncrypterMy.reEncryptF2F(inPassword, outPassword, in, out, tempDir);
    }

    /**
     * Both branches get the same arguments in the same order; only isPro decides which one runs.
     */
    public static void encryptF2F(String keyStr, File in, File out) throws Exception {
        if (isPro) {
            EncrypterMy.encryptF2F(keyStr, in, out);
        } else {
            XCrypto.encryptF2F(keyStr, in, out);
        }
    }

    public static void decryptF2F(String keyStr, File in, File out) throws Exception {
        if (isPro) {
            EncrypterMy.decryptF2F(keyStr, in, out);
        } else {
            XCrypto.decryptF2F(keyStr, in, out);
        }
    }

    /**
     * Only EncrypterMy provides this operation; with isPro false it throws.
     */
    public static String decryptF2S(String password, File in, File tempDir) throws Exception {
        if (isPro) {
            return EncrypterMy.decryptF2S(password, in, tempDir);
        } else {
            throw new Exception("Unimplemented method XCrypto.decryptF2S()");
        }
    }

    /**
     * The XCrypto branch takes the file first and the password second, and is not given tempDir.
     */
    public static byte[] decryptF2B(String password, File bin, File tempDir) throws Exception {
        if (isPro) {
            return EncrypterMy.decryptF2B(password, bin, tempDir);
        } else {
            return XCrypto.decryptF2B(bin, password);
        }
    }

    public static String decryptS2S(String CRYPT, String keyStr) throws Exception {
        if (isPro) {
            return EncrypterMy.decryptS2S(CRYPT, keyStr);
        } else {
            return XCrypto.decryptS2S(CRYPT, keyStr);
        }
    }

    public static String encryptS2S(String text, String keyStr) throws Exception {
        if (isPro) {
            return EncrypterMy.encryptS2S(text, keyStr);
        } else {
            return XCrypto.encryptS2S(text, keyStr);
        }
    }

    /**
     * Same pattern as decryptF2S: there is no XCrypto branch, so it throws when isPro is false.
     */
    public static void encryptS2F(String text, String password, File out, File tempDir) throws Exception {
        if (isPro) {
            EncrypterMy.encryptS2F(text, password, out, tempDir);
        } else {
            throw new Exception("Unimplemented method XCrypto.encryptS2F()");
        }
    }

    /**
     * Byte-array input; like encryptS2F, it works only when isPro is true.
     */
    public static void encryptB2F(byte[] bytes, String password, File out, File tempDir) throws Exception {
        if (isPro) {
            EncrypterMy.encryptB2F(bytes, password, out, tempDir);
        } else {
            throw new Exception("Unimplemented method XCrypto.encryptB2F()");
        }
    }

    /**
     * Works only with isPro true; otherwise it throws without reading the input file.
     */
    public static String encryptF2S(String password, File in, File tempDir) throws Exception {
        if (isPro) {
            return EncrypterMy.encryptF2S(password, in, tempDir);
        } else {
            throw new Exception("Unimplemented method XCrypto.encryptF2S()");
        }
    }

}
