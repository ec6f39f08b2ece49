/*
 * Adds a lock-interval item, with a name and an icon, that opens a radio list of interval values
 * in seconds with the stored value selected. Pressing OK saves the chosen value in AppPrefs and
 * also copies it to the activity's live PassLockTask, so the new interval applies without a
 * restart. Cancel changes nothing.
 */
package ru.dalvilix.safemessagelite.action;

import ru.dalvilix.safemessagelite.AppPrefs;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.CollectionsUtil;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.action.Action;
import ru.dalvilix.safemessagelite.util.dialog.DlgListRadio;

public class ChangeLockIntervalAction implements Action<Object> {
    private static final String TAG = ChangeLockIntervalAction.class.getSimpleName();

    private TotalActivity activity;

    private TotalActivity getActivity() {
        return activity;
    }

    @Override
    public CharSequence getName() {
        return getActivity().getString(R.string.lock_interval_sec);
    }

    @Override
    public int getIcon() {
        return R.drawable.lock;
    }

    @Override
    public void performAction(Object... params) {
        try {
            changeLockInterval();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public ChangeLockIntervalAction(TotalActivity activity) {
        this.activity = activity;
    }

    /**
     * A fresh AppPrefs is made on each call; the dialog callback below uses it to save.
     */
    private void changeLockInterval() {
        final AppPrefs appPrefs = new AppPrefs(getActivity());
        // Options are strings so the stored int can be found by its text. Example: a stored 30
        // selects position 13.
        final String[] opt = {
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "15", "20", "25", "30", "35", "40",
                "45", "50", "55", "60", "90", "120", "180", "240", "300",
        };
        DlgListRadio d = new DlgListRadio();
        // The selected position comes from finding the stored interval's text among the options.
        d.show(getActivity(), getActivity().getString(R.string.interval_sec), opt,
                CollectionsUtil.findPosOf(
                        String.valueOf(appPrefs.get_lock_interval()),
                        opt),
                new DlgListRadio.IResult() {
                    @Override
                    public void onBnOkCancel(boolean ok, int pos) {
                        if (ok) {
                            try {
                                // The number is parsed back from the chosen option's text and
                                // written to both the prefs and the running lock; a failure is
                                // logged, and the stores done before it are kept.
                                int val = Integer.valueOf(opt[pos]);
                                appPrefs.set_lock_interval(val);
                                getActivity().mPassLock.mLockIntervalSeconds = val;
                            } catch (Exception e) {
                                L.e(TAG, e);
                            }
                        }
                    }
                });
    }
}
