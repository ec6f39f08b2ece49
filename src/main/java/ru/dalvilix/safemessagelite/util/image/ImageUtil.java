/*
 * Works out image sizes and makes scaled bitmaps. Files are first read with inJustDecodeBounds for
 * their dimensions only. They are then decoded at a power-of-two sample size near the target and
 * scaled to the exact size. Results can be compressed to lossless PNG bytes.
 */
package ru.dalvilix.safemessagelite.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil {

    /**
     * Draws the drawable on a w x h canvas, so adaptive icons work as well as bitmaps.
     */
    public static Bitmap resizeDrawableToBitmap(Context context, Drawable drawable, int w, int h) {
        // ARGB_8888 keeps the drawable's transparency.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds the size of the whole canvas make the drawable scale itself to w x h.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Size getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * With inJustDecodeBounds no pixels are decoded; only outWidth and outHeight are filled in, so
     * this stays cheap for a large file.
     */
    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        return o;
    }

    /**
     * The image's size scaled to width reqW, keeping its aspect ratio.
     */
    public static Size getNewImageSizeWithWidth(Activity activity, File file, float reqW) {
        BitmapFactory.Options o = bounds(file);
        // Height keeps the ratio: a 4000 x 3000 image with reqW 800 gives 800 x round(800 * 3000 /
        // 4000) = 800 x 600. The float reqW keeps the division from truncating before rounding.
        return new Size(Math.round(reqW), Math.round(reqW * o.outHeight / o.outWidth));
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers size, then scales
     * it to size.
     */
    public static Bitmap resizedBitmap6(File file, Size size) {
        BitmapFactory.Options o = bounds(file);
        int scale = 1;
        // Doubles the sample size while the halved image still covers both target sides. For a
        // 4000 x 3000 file and a size of 900 x 600: 2000 x 1500 fits, so scale becomes 2; 1000 x
        // 750 fits, so scale becomes 4; 500 x 375 fails, so decoding gives about 1000 x 750.
        while (o.outWidth / (scale * 2) >= size.width && o.outHeight / (scale * 2) >= size.height) {
            scale *= 2;
        }
        // The final filtered scaling keeps the aspect ratio only if size already has it, as
        // getNewImageSizeWithWidth gives.
        return Bitmap.createScaledBitmap(resizedBitmap6(file, scale), size.width, size.height, true);
    }

    public static Bitmap resizedBitmap6(File file, int scale) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A sample size n keeps every n-th pixel in each direction, so memory drops by about n
        // squared.
        o.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    public static Size getImageSize(Context context, byte[] bytes) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        return new Size(o.outWidth, o.outHeight);
    }
}
