/*
 * Shows a multi-select list built through chained setters, with OK and Cancel callbacks that take
 * no arguments. The caller's checkedIndices array is handed to the dialog, which flips its entries
 * as rows are toggled, so the caller reads the choice from its own array inside or after the OK
 * callback. Button labels, items and checks are read only when show() runs, so setters must be
 * called before it.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgMultiList {
    private static final String TAG = DlgMultiList.class.getSimpleName();

    /**
     * The caller's own array; null means no row starts checked.
     */
    boolean[] checkedIndices;
    String[] items;
    private AlertDialog.Builder b;
    private Context context;
    private ICallback ok, no;
    private String okBnName, cancelBnName;

    public DlgMultiList(Context context) {
        this.context = context;
        b = new AlertDialog.Builder(context);
        // Unlike DlgEditW, this dialog starts non-cancelable; cancelable(true) changes that.
        b.setCancelable(false);
    }

    public DlgMultiList items(String[] items) {
        this.items = items;
        return this;
    }

    public DlgMultiList checkedIndices(boolean[] checkedIndices) {
        this.checkedIndices = checkedIndices;
        return this;
    }

    public DlgMultiList ok(ICallback ok) {
        this.ok = ok;
        return this;
    }

    public DlgMultiList cancel(ICallback no) {
        this.no = no;
        return this;
    }

    public DlgMultiList title(String title) {
        b.setTitle(title);
        return this;
    }

    public DlgMultiList title(@StringRes int titleResId) {
        b.setTitle(titleResId);
        return this;
    }

    public DlgMultiList cancelable(boolean cancelable) {
        b.setCancelable(cancelable);
        return this;
    }

    public DlgMultiList okBnName(String okBnName) {
        this.okBnName = okBnName;
        return this;
    }

    public DlgMultiList okBnName(@StringRes int okBnNameResId) {
        // Resolved to a string here, so show() only has to check for null or empty.
        this.okBnName = b.getContext().getString(okBnNameResId);
        return this;
    }

    public DlgMultiList cancelBnName(String cancelBnName) {
        this.cancelBnName = cancelBnName;
        return this;
    }

    public DlgMultiList cancelBnName(@StringRes int cancelBnNameResId) {
        this.cancelBnName = b.getContext().getString(cancelBnNameResId);
        return this;
    }

    public void show() {
        // A null or empty okBnName falls back to the system OK label.
        b.setPositiveButton(StringUtil.isNullOrEmpty(okBnName) ? context.getString(android.R.string.ok) : okBnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A throwing callback skips cancel(), keeping the dialog open with the user's
                    // checks intact.
                    if (ok != null) ok.exec();
                    dialog.cancel();
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });

        b.setNegativeButton(StringUtil.isNullOrEmpty(cancelBnName) ? context.getString(android.R.string.cancel) : cancelBnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Cancel follows the same rule; toggles already made remain in checkedIndices,
                    // as nothing resets the array.
                    if (no != null) no.exec();
                    dialog.cancel();
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });

        b.setMultiChoiceItems(items, checkedIndices, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                // the dialog updates checkedIndices in place
            }
        });

        AlertDialog d = b.create();
        d.show();
        // Buttons exist only after show(), so colors are applied here.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
    }

    public interface ICallback {
        void exec() throws Exception;
    }
}
