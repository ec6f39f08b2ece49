/*
 * Shows a cancelable list dialog of Action2 items rendered by ListTextIconAdapter, with an
 * optional title and a Cancel button. The dialog registers itself as the adapter's callback. A
 * tapped row first runs that item's performAction(), then forwards the position to the caller's
 * callback if one was given, then cancels the dialog. The dialog is built in the constructor;
 * show() displays it and recolors the Cancel button.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.util.List;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.adapter.ListTextIconAdapter;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.action.Action2;

public class DlgTextIconList implements ListTextIconAdapter.ListTextIconAdapter_Callbacks {

    private Activity context;
    /**
     * The same list handed to the adapter; positions reported by the adapter index into it.
     */
    private List<Action2> items;
    private AlertDialog d;
    /**
     * Optional; a null value means row taps only run the item action and close the dialog.
     */
    private ListTextIconAdapter.ListTextIconAdapter_Callbacks callback;


    public DlgTextIconList(Activity context,
                           String title,
                           List<Action2> items,
                           ListTextIconAdapter.ListTextIconAdapter_Callbacks callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;

        ListView listView = new ListView(context);
        // Passes this rather than the caller's callback, so running the item action and closing
        // the dialog happen in onItemClick here.
        ListTextIconAdapter adapter = new ListTextIconAdapter(R.layout.dlg_list_action, R.layout.row_action2, this.context, items, this);
        listView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(listView);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(true);
        // A null or empty title leaves the dialog without a title.
        if (!StringUtil.isNullOrEmpty(title))
            builder.setTitle(title);


        d = builder.create();
    }

    @Override
    public void onItemClick(int pos) {
        // The item action runs before the caller hears about the tap, and the dialog is cancelled
        // last.
        items.get(pos).performAction();
        if (callback != null)
            callback.onItemClick(pos);
        d.cancel();
    }


    public void show() {
        d.show();
        // Recolored after show(), once the Cancel button view exists.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(d.getContext()));
    }
}
