/*
 * Shows a single-choice list with the given row pre-checked. Tapping a row reports it at once as
 * (true, index) and closes, so there is no OK button; Cancel reports (false, selectedPos), handing
 * back the original selection.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgListRadio {
    private static final String TAG = DlgListRadio.class.getSimpleName();

    public void show(Activity a, String title, String[] items, final int selectedPos, final IResult l) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(a);
        // A selectedPos of -1 shows no row checked.
        builder.setSingleChoiceItems(items, selectedPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    l.onBnOkCancel(true, i);
                    // Skipped if onBnOkCancel throws, so the dialog stays open after a rejected
                    // choice.
                    dialogInterface.cancel();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        });

        if (!StringUtil.isNullOrEmpty(title)) builder.setTitle(title);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    l.onBnOkCancel(false, selectedPos);
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                // Dismissed whether or not the callback threw.
                dialogInterface.dismiss();
            }
        });

        // Back press closes the dialog without any callback, since no cancel listener is set.
        builder.setCancelable(true);
        AlertDialog d = builder.create();
        d.show();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(d.getContext()));
    }

    public interface IResult {
        void onBnOkCancel(boolean isOk, int pos) throws Exception;
    }
}
