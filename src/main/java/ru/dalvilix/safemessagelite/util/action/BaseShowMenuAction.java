/*
 * Shows a dialog listing the names of the actions a subclass returns from getActions, then runs
 * the one the user picks with no parameters. performAction fetches the array once, so the row
 * index given to the click listener maps to the action whose name was shown in that row. A cancel
 * button or back press closes the dialog without running anything. The title is set only when it
 * is non-null.
 */
package ru.dalvilix.safemessagelite.util.action;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public abstract class BaseShowMenuAction implements Action {
    protected Context context;
    private String title;

    protected BaseShowMenuAction(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    protected abstract Action[] getActions();

    @Override
    public CharSequence getName() {
        return title;
    }

    @Override
    public int getIcon() {
        return -1;
    }

    @Override
    public void performAction(Object... params) {
        final Action[] actions = getActions();
        CharSequence[] menuItems = new CharSequence[actions.length];
        for (int ii = 0; ii < menuItems.length; ii++)
            menuItems[ii] = actions[ii].getName();

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setItems(menuItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
                actions[item].performAction();
            }
        }).setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setCancelable(true);
        if (title != null)
            alertBuilder.setTitle(title);
        AlertDialog alert = alertBuilder.create();
        alert.show();

    }
}
