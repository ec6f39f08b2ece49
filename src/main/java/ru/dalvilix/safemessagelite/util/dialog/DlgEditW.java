/*
 * Builds a text-input dialog through chained setters. A vertical layout with a message TextView
 * above an EditText is created up front; setters change the builder or these views, and show()
 * attaches the layout, wires OK and No to the callbacks with the current text, and displays the
 * dialog. Callbacks may throw, in which case the exception is logged and the dialog stays open.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgEditW {
    private static final String TAG = DlgEditW.class.getSimpleName();
    private AlertDialog.Builder b;

    private LinearLayout layout;
    private TextView textView;
    private EditText editText;

    private DlgEditW.ICallback ok, no;

    public DlgEditW(Context context) {
        b = new AlertDialog.Builder(context);
        b.setCancelable(true);

        layout = new LinearLayout(b.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, not dp, and the bottom gap is half the others.
        layout.setPadding(50, 50, 50, 25);

        textView = new TextView(b.getContext());
        layout.addView(textView);
        editText = new EditText(b.getContext());
        editText.setHint(b.getContext().getString(R.string.enter_text));
        // Single-line text input that capitalizes the first letter of each sentence.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        layout.addView(editText);
    }

    public DlgEditW title(String title) {
        b.setTitle(title);
        return this;
    }

    public DlgEditW title(int titleResId) {
        b.setTitle(titleResId);
        return this;
    }

    public DlgEditW message(String message) {
        // The trailing newline spaces the message from the edit field; messageHtml does the same
        // with <br>.
        textView.setText(message + "\n");
        return this;
    }

    public DlgEditW messageHtml(String html) {
        textView.setText(Html.fromHtml(html + "<br>"));
        return this;
    }

    public DlgEditW message(int messageResID) {
        textView.setText(b.getContext().getString(messageResID) + "\n");
        return this;
    }

    public DlgEditW value(String editValue) {
        editText.setText(editValue);
        return this;
    }

    public DlgEditW hint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public DlgEditW hint(int hintResId) {
        editText.setHint(hintResId);
        return this;
    }

    public DlgEditW readonly(boolean readonly) {
        // Disabling the field blocks editing, but the callbacks still receive its current text.
        editText.setEnabled(!readonly);
        return this;
    }

    public DlgEditW cancelable(boolean cancelable) {
        b.setCancelable(cancelable);
        return this;
    }

    public DlgEditW ok(ICallback ok) {
        this.ok = ok;
        return this;
    }

    public DlgEditW no(ICallback no) {
        this.no = no;
        return this;
    }

    /**
     * Same effect as no(ICallback).
     */
    public DlgEditW setNo(ICallback no) {
        this.no = no;
        return this;
    }

    public void show() {
        b.setView(layout);

        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If the callback throws, cancel() is skipped and the dialog stays open, so a
                    // callback can reject the input by throwing.
                    if (ok != null) ok.exec(editText.getText().toString());
                    dialog.cancel();
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });

        b.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Same rule for No: the callback gets the text too, and a throw keeps the
                    // dialog open.
                    if (no != null) no.exec(editText.getText().toString());
                    dialog.cancel();
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });

        AlertDialog d = b.create();
        d.show();
        // Buttons exist only after show(), so coloring must follow it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
    }

    public interface ICallback {
        /**
         * Receives the edit field text; any exception it throws is caught and logged by the button
         * handler.
         */
        void exec(String text) throws Exception;
    }
}
