/*
 * Shows an array of Action objects as a tappable list inside an AlertDialog, with an optional
 * title and a Cancel button. The constructor builds the dialog once, and show() displays it. A tap
 * runs the chosen action and then closes the dialog.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.adapter.ListActionAdapter;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.action.Action;

public class DlgActionList implements ListActionAdapter.ListActionAdapter_Callbacks {

    private Action[] items;
    private Activity context;

    private AlertDialog d;

    public DlgActionList(Activity context, String title, Action[] items) {
        this.context = context;
        this.items = items;
        final ListView listView = new ListView(this.context);
        // The adapter gets this object as its callback, so row taps arrive in onItemClick with
        // positions into the same items array.
        ListActionAdapter adp = new ListActionAdapter(R.layout.dlg_list_action, R.layout.row_action, this.context, items, this);
        listView.setAdapter(adp);

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setView(listView);

        b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.setCancelable(true);

        if (!StringUtil.isNullOrEmpty(title)) {
            b.setTitle(title);
        }

        d = b.create();
    }

    public void show() {
        d.show();
        // The negative button exists only once the dialog is shown, so its color is set after
        // show().
        d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(d.getContext()));
    }

    @Override
    public void onItemClick(int pos) {
        // The action runs before the dialog closes.
        items[pos].performAction();
        d.cancel();
    }

    @Override
    public void onBnCancel() {

    }
}
