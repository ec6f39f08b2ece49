/*
 * Shows and hides the soft keyboard through the input method service, which each method fetches
 * afresh from the activity. Hiding goes by window token, so it needs a view attached to a window.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the soft keyboard of the focused view; does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        if (v != null) {
            imm(activity).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * SHOW_IMPLICIT makes this an implicit request, which the input method may ignore.
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Unlike hideKeyboard, this uses the given field's window token instead of the focused view's,
     * so it does not need a current focus.
     */
    public static void hideKeyboard2(Activity activity, EditText editText) {
        imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
