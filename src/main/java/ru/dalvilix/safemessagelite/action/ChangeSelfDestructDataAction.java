/*
 * Adds a self-destruct item that opens a DlgSelfDestruct filled with the four self-destruct
 * settings from AppPrefs. On OK the dialog's four values are written back to AppPrefs; on either
 * button the dialog is closed. The dialog is kept in the dsd field because the result callback
 * reads its values after the user presses a button.
 */
package ru.dalvilix.safemessagelite.action;

import ru.dalvilix.safemessagelite.AppPrefs;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.action.Action;
import ru.dalvilix.safemessagelite.util.dialog.DlgSelfDestruct;

public class ChangeSelfDestructDataAction implements Action<Object> {
    // Data
    private static final String TAG = ChangeSelfDestructDataAction.class.getSimpleName();
    private TotalActivity activity;
    /**
     * Set by each changeSelfDestructData call and read by its callback; a later call replaces it.
     */
    private DlgSelfDestruct dsd;
    private AppPrefs appPrefs;

    // Get
    private TotalActivity getActivity() {
        return activity;
    }

    // Interface
    @Override
    public CharSequence getName() {
        return getActivity().getString(R.string.self_destruct);
    }

    @Override
    public int getIcon() {
        return R.drawable.settings;
    }

    @Override
    public void performAction(Object... params) {
        try {
            changeSelfDestructData();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    // Functions
    public ChangeSelfDestructDataAction(TotalActivity activity) {
        this.activity = activity;
        // One AppPrefs is made per action, when it is created, and used both to fill the dialog
        // and to save its values.
        appPrefs = new AppPrefs(getActivity());
    }

    private void changeSelfDestructData() {
        try {
            // The callback reads dsd, which is assigned here before show(), so it is set by the
            // time a button is pressed.
            dsd = new DlgSelfDestruct(getActivity(), new DlgSelfDestruct.IResult() {
                @Override
                public void onBnOkCancelClick(boolean ok) {
                    try {
                        if (ok) {
                            appPrefs.set_self_destruct_n_guess_before_warn(
                                    dsd.get_n_guess_before_warn());

                            appPrefs.set_self_destruct_max_guess(
                                    dsd.get_max_guess());

                            appPrefs.set_self_destruct_warn_show(
                                    dsd.get_warn_show());

                            appPrefs.set_self_destruct_enable(
                                    dsd.get_self_destruct_enable());
                        }
                        // Runs after both OK and cancel, so the dialog closes either way; only OK
                        // stores anything.
                        dsd.close();
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            });
            // The dialog is filled from the stored prefs before show(), so it opens with the
            // current settings.
            dsd.set_n_guess_before_warn(appPrefs.get_self_destruct_n_guess_before_warn());
            dsd.set_max_guess(appPrefs.get_self_destruct_max_guess());
            dsd.set_warn_show(appPrefs.get_self_destruct_warn_show());
            dsd.set_self_destruct_enable(appPrefs.get_self_destruct_enable());
            dsd.show();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
