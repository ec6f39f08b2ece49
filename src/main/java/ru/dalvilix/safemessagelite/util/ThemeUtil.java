/*
 * Static helpers for appearance: they read screen traits from resources, build circle drawables,
 * resolve theme attribute colors, tint views, toggle the status bar, and keep theme and text size
 * choices in the private preferences file PREFS. Text sizing shares two static fields.
 * mTextSizeIndex caches the stored size index and is loaded lazily, with -1 meaning not yet read.
 * mDefaultTextSize holds the base pixel size taken from the first TextView that gets sized.
 * text_saveTextSizeIndex updates both the preferences and the cache, so later sizing calls use the
 * new choice without rereading preferences.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import ru.dalvilix.safemessagelite.R;

public class ThemeUtil {

    private static final String TAG = ThemeUtil.class.getSimpleName();
    public static final String PREFS = "PrefsThemeUtil";
    public static final String PREFS_CURRENT_THEME = "prefs_current_theme";
    public static final String PREFS_TEXT_SIZE_INDEX = "prefs_text_size_index";


    /**
     * True only when the configuration-selected string resource is exactly "true"; any other
     * value, including a different case, gives false.
     */
    public static boolean screenIsPortrait(Context c) {
        return c.getString(R.string.screen_portrait).equals("true");
    }

    public static int screenGetInch(Context c) {
        // Parses the resource string as a decimal integer; a non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(c.getString(R.string.screen_inch));
    }

    public static ShapeDrawable drawCircle(int w, int h, int color) {
        // Creating Oval Shape
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        // Intrinsic size lets the drawable report w by h when a container sizes it by intrinsic
        // bounds, as setCompoundDrawablesWithIntrinsicBounds does.
        mDrawable.setIntrinsicHeight(h);
        mDrawable.setIntrinsicWidth(w);
        mDrawable.getPaint().setColor(color);
        return mDrawable;
    }

    public static String[] text_getTextSizeNames(Context c) {
        // Order matters: positions 0, 1 and 2 match the text size indexes stored by
        // text_saveTextSizeIndex.
        String[] names = {
                c.getString(R.string.small), c.getString(R.string.norm), c.getString(R.string.big)
        };
        return names;
    }

    private static void text_forceInitTextSizeIndex(Context c) {
        // -1 marks the cache as unread; a missing preference falls back to 1, the normal size.
        if(ThemeUtil.mTextSizeIndex == -1) {
            SharedPreferences mPrefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            ThemeUtil.mTextSizeIndex = mPrefs.getInt(PREFS_TEXT_SIZE_INDEX, 1);
        }
    }

    /**
     * Shared cache of the chosen text size index, read and written by the text_ methods; -1 means
     * not yet loaded.
     */
    public static int mTextSizeIndex = -1;
    /**
     * Base text size in pixels; 0 means unset, and once set it stays fixed for the life of the
     * process.
     */
    public static float mDefaultTextSize = 0;

    public static void text_setTextSize(Context c, TextView tv) {

        // The base is taken only once, so later views are sized from the first view's size, not
        // their own. Example: first view 30px and index 1 gives 40px for every view.
        if(ThemeUtil.mDefaultTextSize == 0) {
            ThemeUtil.mDefaultTextSize = tv.getTextSize();
        }
        //mTextSizeIndex means that this value is index of current selected size
        text_forceInitTextSizeIndex(c);

        float textSize;
        if(ThemeUtil.mTextSizeIndex == 0) {//'small' size was selected
            textSize = ThemeUtil.mDefaultTextSize -1 ;
        } else if(ThemeUtil.mTextSizeIndex == 1) {//'norm' size was selected
            textSize = ThemeUtil.mDefaultTextSize + 10 ;
        }  else if(ThemeUtil.mTextSizeIndex == 2) {//'big' size was selected
            textSize = ThemeUtil.mDefaultTextSize + 20 ;
        } else {//case for 'unknown' size was selected - will be set size for 'normal'
            textSize = ThemeUtil.mDefaultTextSize + 10 ;
        }

        // Skips setTextSize when the size already matches, avoiding a redundant update.
        if(textSize != tv.getTextSize()) {
            // Pixel units are used because the base comes from getTextSize, which returns pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Smaller variant for secondary text, using the same shared base and index. Example: a 30px
     * base gives 24, 29 or 31px for indexes 0, 1 and 2.
     */
    public static void text_setTextSizeSmall(Context c, TextView tv) {

        if(ThemeUtil.mDefaultTextSize == 0) {
            ThemeUtil.mDefaultTextSize = tv.getTextSize();
        }
        //mTextSizeIndex means that this value is index of current selected size
        text_forceInitTextSizeIndex(c);

        float textSize;
        if(ThemeUtil.mTextSizeIndex == 0) {//'small' size was selected
            textSize = ThemeUtil.mDefaultTextSize -6 ;
        } else if(ThemeUtil.mTextSizeIndex == 1) {//'norm' size was selected
            textSize = ThemeUtil.mDefaultTextSize - 1 ;
        }  else if(ThemeUtil.mTextSizeIndex == 2) {//'big' size was selected
            textSize = ThemeUtil.mDefaultTextSize + 1 ;
        } else {//case for 'unknown' size was selected - will be set size for 'normal'
            textSize = ThemeUtil.mDefaultTextSize - 1 ;
        }

        if(textSize != tv.getTextSize()) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }


    /**
     * Writes asynchronously with apply but updates the cache at once, so sizing calls see the new
     * index immediately.
     */
    public static void text_saveTextSizeIndex(Context c, int index) {

        SharedPreferences mPrefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mPrefs.edit().putInt(PREFS_TEXT_SIZE_INDEX, index).apply();

        ThemeUtil.mTextSizeIndex = index;
    }

    /**
     * Return index of current text size
     * 0 - small
     * 1 - normal
     * 2 - big
     * @param c - context
     */
    public static int text_getTextSizeIndex(Context c) {
        if(ThemeUtil.mTextSizeIndex == -1) {
            SharedPreferences mPrefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            ThemeUtil.mTextSizeIndex = mPrefs.getInt(PREFS_TEXT_SIZE_INDEX, 1);
        }
        return ThemeUtil.mTextSizeIndex;
    }

    public List<String> getThemeValues() {
       return Arrays.asList("Light", "Dark");
    }

    public static void setThemeToPref(Context context, int theme) {
        SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // commit writes synchronously before returning, unlike the apply used for the text size
        // index.
        pref.edit().putInt(PREFS_CURRENT_THEME, theme)
                .commit();
    }

    public static int getCurrentThemePosition(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The stored int is a position in the order Light, Dark given by getThemeValues.
        return pref.getInt(PREFS_CURRENT_THEME, 0);// Light
    }

    public static int getAttrColor(Context cx, int resIdAttr) {
        // Resolves the attribute through the context's current theme, so the result depends on
        // which theme that context uses.
        TypedArray typedArray = cx.getTheme().obtainStyledAttributes(new int[] {resIdAttr});
        int color = typedArray.getColor(0, 0xFF00FF);//  it's assumed that purple color never will be used
        // Recycling returns the array to the system pool, and it must not be read afterwards; this
        // is why the color is copied out first.
        typedArray.recycle();
        return  color;
    }

    public static int getTextColor(Context c) {
        return getAttrColor(c, R.attr.myColorText);
    }

    public static int getBackgroundColor(Context c) {
        return getAttrColor(c, android.R.attr.colorBackground);
    }

    public static int getButtonTextColor(Context c) {
        return getAttrColor(c, R.attr.myColorButtonText);
    }

    public static int setAlpha(int color, float alpha) {
        // Scales the existing alpha rather than replacing it: alpha 255 with 0.5 gives
        // round(127.5) = 128, while a color with alpha 0 stays transparent.
        int alphaInt = Math.round( Color.alpha( color ) * alpha );
        int r = Color.red( color );
        int g = Color.green( color );
        int b = Color.blue( color );

        return Color.argb( alphaInt, r, g, b );
    }

    public static void setDefaultTextColor(Context c, TextView textView) {
        textView.setTextColor(getTextColor(c));
    }

    public static void setImageViewColor(Context c, ImageView imageView, int color) {
        // SRC_ATOP paints the color over the image's non-transparent pixels and keeps its
        // transparent areas.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    public static Drawable getDrawable(Context context, int resDrawableId) {
        return ContextCompat.getDrawable(context, resDrawableId);
    }

    public static void setDrawableToTextView(Context context, TextView textview, int resDrawableId) {
        // The drawable goes in the left slot, sized to its intrinsic bounds; the other three slots
        // are cleared.
        textview.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, resDrawableId), null, null, null);
    }

    public static void hideStatusBar(Activity activity){
        // Before API 16 the fullscreen system UI flag is unavailable, so the window flag
        // FLAG_FULLSCREEN is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {
            View decorView = activity.getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static void showStatusBar(Activity activity){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {
            View decorView = activity.getWindow().getDecorView();
            // Show the status bar.
            int uiOptions = 0;
            // Setting 0 clears every system UI visibility flag on the decor view, not only the
            // fullscreen one.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
