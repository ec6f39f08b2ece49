/*
 * Shows a non-cancelable message with a single OK button, reusing DlgOkNo.IResult and always
 * reporting true.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgOk {
    private static final String TAG = DlgOk.class.getSimpleName();

    public static void show(Activity a, String msg, final DlgOkNo.IResult l) {
        AlertDialog.Builder b = new AlertDialog.Builder(a);
        b.setMessage(msg);
        // Only the OK button can close it.
        b.setCancelable(false);
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The listener may be null; if it throws, cancel() is skipped and the dialog
                    // stays on screen.
                    if (l != null) l.onBnOkNoClick(true);
                    dialog.cancel();
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });
        AlertDialog d = b.create();
        d.show();
        d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
    }
}
