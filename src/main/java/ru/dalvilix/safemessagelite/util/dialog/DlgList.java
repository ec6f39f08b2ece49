/*
 * Shows a cancelable list of strings with an optional title and reports either a row tap by its
 * index or the Cancel button through IResult. Each callback runs inside try, so a throwing or null
 * listener is logged and the dialog still closes.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgList {
    private static final String TAG = DlgList.class.getSimpleName();

    public static void show(final Activity a, final String title, String[] items, final IResult l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    l.onItemClick(i);
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                // cancel() runs even when onItemClick threw.
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    l.onBnCancel();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                dialogInterface.dismiss();
            }
        });
        // A null or empty title leaves the dialog untitled.
        if (!StringUtil.isNullOrEmpty(title)) builder.setTitle(title);

        // Back press or an outside tap closes the dialog without calling onBnCancel, since no
        // cancel listener is set.
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(alertDialog.getContext()));
    }

    public interface IResult {
        void onBnCancel();

        void onItemClick(int pos);
    }

}
