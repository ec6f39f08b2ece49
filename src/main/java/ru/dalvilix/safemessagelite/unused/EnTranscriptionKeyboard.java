/*
 * Supplies an on-screen keyboard, drawn by a KeyboardView inside the host view, for chosen
 * EditText fields in place of the system soft keyboard. registerEditText attaches focus, click and
 * touch listeners to a field. When the field gains focus, the listener loads the normal layout
 * into the KeyboardView, stores that view in mKeyboardView and shows it. Key presses then go to
 * one shared listener, which edits or moves through whichever EditText currently has focus. Shift
 * swaps between the normal and shifted layouts, and mEnRuCodes can replace the text that unshifted
 * keys insert.
 */
package ru.dalvilix.safemessagelite.unused;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class EnTranscriptionKeyboard {


    /**
     * mKeyboardView stays null until a registered field first gains focus, so showCustomKeyboard,
     * hideCustomKeyboard and shift handling need that focus event to have happened first.
     */
    private Activity mHostActivity = null;
    private KeyboardView mKeyboardView = null;
    private View mView = null;
    private int mKeyboardViewId = 0;
    private int mKeyboardLayoutId = 0;
    private Integer mShiftedKeyboardLayoutId = null;
    /**
     * Optional map from key code to the text inserted for that key; it is consulted only while the
     * keyboard is not shifted.
     */
    public SparseArray<String> mEnRuCodes = null;

    /**
     * The constructor keeps the system soft keyboard hidden for the host window. Both layout ids
     * are later used to build Keyboard objects from the host activity.
     */
    public EnTranscriptionKeyboard(Activity host, View kbhostview, int kbviewid, int layoutid, Integer shiftedlayoutid) {
        mHostActivity = host;
        mView = kbhostview;
        mKeyboardViewId = kbviewid;
        mKeyboardLayoutId = layoutid;
        mShiftedKeyboardLayoutId = shiftedlayoutid;
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard(View v) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        // Only the system keyboard for v's window is dismissed; a null v just shows the custom
        // one.
        if (v != null) ((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    /**
     * The id is looked up inside the host view, not in the activity, so the field must be a
     * descendant of kbhostview.
     */
    public void registerEditText(int edittextid) {
        EditText edittext = (EditText)mView.findViewById(edittextid);

        // Make the custom keyboard appear
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // A new Keyboard is built from the normal layout on each focus gain, so a
                    // field that gains focus always starts unshifted.
                    KeyboardView kbv = (KeyboardView)mView.findViewById(mKeyboardViewId);
                    mKeyboardView = kbv;

                    Keyboard kb = new Keyboard(mHostActivity, mKeyboardLayoutId);
                    kbv.setKeyboard(kb);
                    kbv.setPreviewEnabled(false);
                    kbv.setOnKeyboardActionListener(mOnKeyboardActionListener);

                    showCustomKeyboard(v);

                } else {
                    hideCustomKeyboard();
                }
            }
        });

        edittext.setOnClickListener(new OCL() {
            @Override
            public void onC(View v) {
                showCustomKeyboard(v);
            }
        });

        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();
                // Setting the input type to TYPE_NULL for the duration of the touch lets the field
                // handle it, such as placing the cursor, without acting as a text editor for the
                // system keyboard. The original type is restored afterwards, and returning true
                // consumes the event.
                edittext.setInputType(InputType.TYPE_NULL);
                edittext.onTouchEvent(event);
                edittext.setInputType(inType);
                return true;
            }
        });

        edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    //the key listener for the custom keyboard
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        public static final int CodeCancel 	= -3;
        public static final int CodeDelete	= -5;
        public static final int CodeShift	= -1;
        public static final int CodePrev	= 55000;
        public static final int CodeAllLeft		= 55001;
        public static final int CodeLeft		= 55002;
        public static final int CodeRight		= 55003;
        public static final int CodeAllRight	= 55004;
        public static final int CodeNext		= 55005;
        public static final int CodeClear		= 55006;

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            View focusCurrent = mView.findFocus();
            // The class must equal EditText exactly, so a focused subclass of EditText gets no
            // keys from this keyboard.
            if( focusCurrent==null || focusCurrent.getClass()!=EditText.class ) return;
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // Every edit and cursor move below works from the selection start; any selected range
            // is not replaced.
            int start = edittext.getSelectionStart();

            if (primaryCode == CodeCancel) {

                hideCustomKeyboard();

            } else if( primaryCode == CodeDelete ) {

                if( editable!=null && start>0 ) editable.delete(start - 1, start);

            } else if( primaryCode == CodeClear ) {

                if( editable!=null ) editable.clear();

            } else if( primaryCode == CodeLeft ) {

                // The bounds checks keep the cursor inside 0..length. For example, with start 0, a
                // Left key does nothing.
                if( start>0 ) edittext.setSelection(start - 1);

            } else if( primaryCode == CodeRight ) {

                if (start < edittext.length()) edittext.setSelection(start + 1);

            } else if( primaryCode == CodeAllLeft ) {

                edittext.setSelection(0);

            } else if( primaryCode == CodeAllRight ) {

                edittext.setSelection(edittext.length());

            } else if (primaryCode == CodePrev) {
                View focusNew = edittext.focusSearch(View.FOCUS_BACKWARD);
                if( focusNew != null ) focusNew.requestFocus();

            } else if( primaryCode == CodeNext ) {
                View focusNew = edittext.focusSearch(View.FOCUS_FORWARD);
                if( focusNew != null ) focusNew.requestFocus();

            } else if( primaryCode == CodeShift ) {

                boolean b = mKeyboardView.isShifted();
                // If the keyboard is shifted, the normal layout is loaded and shift is cleared;
                // otherwise the shifted layout is loaded and shift is set. setShifted comes after
                // setKeyboard because setKeyboard replaces the keyboard whose state it marks.
                mKeyboardView.setKeyboard(new Keyboard(mHostActivity, b? mKeyboardLayoutId : mShiftedKeyboardLayoutId));
                mKeyboardView.setShifted(!b);

            } else {


                // Any other code is treated as one UTF-16 character. For example, code 97 inserts
                // "a" unless mEnRuCodes is set and the keyboard is unshifted, in which case the
                // map's entry for 97 is inserted instead.
                String s = Character.toString((char)primaryCode);
                if( mEnRuCodes!=null && !mKeyboardView.isShifted()) s = mEnRuCodes.get(primaryCode);
                editable.insert(start, s);
            }
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
