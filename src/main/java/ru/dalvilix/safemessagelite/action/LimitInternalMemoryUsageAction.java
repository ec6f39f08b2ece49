/*
 * Adds an item that opens a radio list of internal memory limits in megabytes, from 10 to 4000,
 * with the stored limit selected. OK saves the chosen limit in AppPrefs; cancel changes nothing.
 */
package ru.dalvilix.safemessagelite.action;

import ru.dalvilix.safemessagelite.AppPrefs;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.CollectionsUtil;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.action.Action;
import ru.dalvilix.safemessagelite.util.dialog.DlgListRadio;

public class LimitInternalMemoryUsageAction implements Action<Object> {
    private static final String TAG = LimitInternalMemoryUsageAction.class.getSimpleName();

    private TotalActivity activity;

    private TotalActivity getActivity() {
        return activity;
    }

    @Override
    public CharSequence getName() {
        return getActivity().getString(R.string.internal_memory_limit_it);
    }

    @Override
    public int getIcon() {
        return R.drawable.settings;
    }

    @Override
    public void performAction(Object... params) {
        try {
            limitInternalMemoryUsage();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public LimitInternalMemoryUsageAction(TotalActivity activity) {
        this.activity = activity;
    }

    private void limitInternalMemoryUsage() {
        DlgListRadio d = new DlgListRadio();
        String m = getActivity().getString(R.string.internal_memory_dlg_limit_title);
        final String[] items = {"10", "50", "100", "200", "300", "400", "500", "1000", "2000",
                "4000"};
        final AppPrefs appPrefs = new AppPrefs(getActivity());
        // The stored limit is turned to text so it can be found among the option strings; for
        // example 100 selects position 2.
        String val = String.valueOf(appPrefs.get_internal_memory_limit_mbytes());
        int selectedPos = CollectionsUtil.findPosOf(val, items);
        d.show(getActivity(), m, items, selectedPos, new DlgListRadio.IResult() {
            @Override
            public void onBnOkCancel(boolean ok, int pos) {
                if (ok) {
                    // The chosen option's text is parsed as a Long, since the limit is stored as a
                    // long.
                    appPrefs.set_internal_memory_limit_mbytes(Long.valueOf(items[pos]));
                }
            }
        });
    }
}
