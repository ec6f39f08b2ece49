/*
 * Provides an EditText that intercepts the back key before the input method sees it and hands it
 * to an optional callback set through setOnBackPressedListener.
 */
package ru.dalvilix.safemessagelite.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextWithLockKeyboard extends EditText {

    private static final String TAG = EditTextWithLockKeyboard.class.getSimpleName();

    Context context;

    Runnable callback;

    public void setOnBackPressedListener(Runnable callback) {
        this.callback = callback;
    }

    public EditTextWithLockKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is always consumed, even with no callback, so the input method never receives it.
        // The event's action is not checked, so the callback runs for each back key event that
        // arrives. Other keys return false and are processed normally.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyPreIme: KEYCODE_BACK");
            if( callback!=null ) {
                callback.run();
            }
            handled = true;
        }
        return handled;
    }
}
