/*
 * Builds a settings screen whose rows are shown or hidden by a ShowOption that newInstance stores
 * in the fragment arguments: text size, password on/off, lock interval and password change.
 * onCreateView inflates the layout, then onActivityCreated wraps the host TotalActivity in an
 * XTask and calls update. update wires the cancel and lock buttons and then sets up or hides each
 * row. Row handlers open dialogs, write the chosen value to AppPrefs, and for password settings
 * also copy it into the activity's mPassLock fields. The host must be a TotalActivity, and task
 * must be set before any click handler runs.
 */
package ru.dalvilix.safemessagelite.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.AppPrefs;
import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.pass.ChangePasswordTask;
import ru.dalvilix.safemessagelite.util.CollectionsUtil;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.dialog.DlgListRadio;
import ru.dalvilix.safemessagelite.util.dialog.DlgYesNoW;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

/**
 * use the {@link SettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment extends Fragment implements IHardBns {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Selects which rows update shows; newInstance stores the int value in the arguments and
     * fromInt reads it back.
     */
    public enum ShowOption {
        ALL(0),
        FONT_SIZE(1),
        LOCK_INTERVAL(2),
        CHANGE_PASSWORD(3);

        private int _value;

        ShowOption(int Value) {
            this._value = Value;
        }

        public int getValue() {
            return _value;
        }

        /**
         * Linear search over the values, with any unknown int falling back to ALL; for example
         * fromInt(2) gives LOCK_INTERVAL and fromInt(9) gives ALL.
         */
        public static ShowOption fromInt(int i) {
            for (ShowOption b : ShowOption.values()) {
                if (b.getValue() == i) {
                    return b;
                }
            }
            return ALL;
        }
    }

    /* ------------------------------------*
	 * завязано на активность                                     *
	 * ------------------------------------*/
    public class XTask {
        private TotalActivity activity;

        /**
         * This getter is private but still reachable from SettingsFragment's own code, because
         * XTask is nested in it.
         */
        private TotalActivity getActivity() {
            return activity;
        }

        public XTask(TotalActivity ac) throws Exception {
            this.activity = ac;
        }
    }

    /**
     * Assigned in onActivityCreated; update and the init methods each build their own AQuery over
     * getView() instead of using this field.
     */
    AQuery aq;
    /**
     * Null until onActivityCreated, yet onHBBackPressed and the click handlers and dialog
     * callbacks all dereference it.
     */
    XTask task;

    public SettingsFragment() {
    }

    /**
     * update reads the "showOption" key from the arguments, so instances are meant to come from
     * here rather than from the bare constructor.
     */
    public static SettingsFragment newInstance(ShowOption showOption) {
        SettingsFragment f = new SettingsFragment();
        Bundle b = new Bundle();
        b.putInt("showOption", showOption.getValue());
        f.setArguments(b);
        return f;
    }

    @Override
    public boolean onHBBackPressed() throws Exception {
        // Hardware back goes to the menu fragment, the same target as the cancel button.
        task.getActivity().launchXMenuFragment();
        return false;
    }

    @Override
    public void onHBMenuPressed() {
    }

    //==============================================
    public void update() throws Exception {
        // Runs from onActivityCreated and again after a text size change, registering the click
        // handlers each time.
        L.d(TAG, "update");

        final AQuery aq = new AQuery(getView());
        aq.id(R.id.cancel).clicked(new OCL() {
            @Override
            public void onC(View v) {
                try {
                    task.getActivity().launchXMenuFragment();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        });

        aq.id(R.id.pass_lock).clicked(new OCL() {
            @Override
            public void onC(View v) {
                try {
                    task.getActivity().onPassLock();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        }); //pass_lock_onClick

        // A missing key reads as 0, which fromInt maps to ALL.
        ShowOption showOption = ShowOption.fromInt(getArguments().getInt("showOption"));

        // Each row sits in its own try, so an exception in one row is logged and the other rows
        // are still set up or hidden; for example CHANGE_PASSWORD hides the text size, on/off and
        // interval rows and keeps only the change-password row.
        try {
            if (showOption.equals(ShowOption.ALL) || showOption.equals(ShowOption.FONT_SIZE)) {
                initFontSize();
            } else {
                aq.id(R.id.fontSizeContainer).gone();
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }

        try {
            // Unlike the other three rows, the on/off row has no option of its own and appears
            // only with ALL.
            if (showOption.equals(ShowOption.ALL)) {
                initEnablePassword();
            } else {
                aq.id(R.id.enablePasswordContainer).gone();
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }

        try {
            if (showOption.equals(ShowOption.ALL) || showOption.equals(ShowOption.LOCK_INTERVAL)) {
                initLockIntervalSec();
            } else {
                aq.id(R.id.lockIntervalSecContainer).gone();
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }

        try {
            if (showOption.equals(ShowOption.ALL) || showOption.equals(ShowOption.CHANGE_PASSWORD)) {
                initChangePassword();
            } else {
                aq.id(R.id.changePasswordContainer).gone();
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    } // update

    private void initFontSize() {
        final Activity ac = getActivity();
        AQuery aq = new AQuery(getView());

        // Three labels, so the stored index must be 0..2; a larger index throws
        // ArrayIndexOutOfBoundsException, which the try in update catches and logs, and the row
        // then gets neither its label nor its click handler.
        String[] arr = {ac.getString(R.string.small), ac.getString(R.string.norm), ac.getString(R.string.big)};

        String fontSize = arr[ThemeUtil.text_getTextSizeIndex(getActivity())];
        aq.id(R.id.fontSize).text(fontSize);
        aq.id(R.id.fontSizeContainer).clicked(new OCL() {
            @Override
            public void onC(View v) {
                try {
                    changeIOFontSize();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        });
    }

    private void changeIOFontSize() {
        final Activity a = getActivity();
        // The dialog lists ThemeUtil's size names and preselects the stored index; only an OK
        // press saves the new index.
        String[] opt = ThemeUtil.text_getTextSizeNames(getActivity());
        DlgListRadio.IResult result = new DlgListRadio.IResult() {
            @Override
            public void onBnOkCancel(boolean isOk, int pos) {
                if (isOk) {
                    try {
                        ThemeUtil.text_saveTextSizeIndex(getActivity(), pos);
                        // Rebuilding the whole screen is how the label set in initFontSize picks
                        // up the newly chosen size name.
                        update();
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            }
        };

        new DlgListRadio().show(a, "", opt, ThemeUtil.text_getTextSizeIndex(getActivity()), result);
    }

    /**
     * Shows the current on/off state, and on tap opens a yes/no dialog whose ok button turns
     * protection on and whose no button turns it off.
     */
    private void initEnablePassword() {
        final Activity a = getActivity();
        AQuery aq = new AQuery(getView());

        final AppPrefs pr = App.getApp(a).getPrefs();
        boolean passProtect = pr.get_pass_enabled();
        String s = a.getString(R.string.pass_enabled_description,
                passProtect ? a.getString(R.string.on) : a.getString(R.string.off));
        aq.id(R.id.enablePassword).text(s);
        aq.id(R.id.enablePasswordContainer).clicked(new OCL() {
            @Override
            public void onC(View v) {
                try {
                    DlgYesNoW d = new DlgYesNoW(a);
                    d.title(R.string.password);
                    d.message(getActivity().getString(R.string.enable_password) + "?");
                    d.okBnName(R.string.turn_on);
                    d.noBnName(R.string.turn_off);
                    d.ok(new DlgYesNoW.ICallback() {
                        @Override
                        public void exec() throws Exception {
                            // The preference, the activity's lock flag and both rows are updated
                            // together; re-running initLockIntervalSec enables or dims the
                            // interval row to match the new state.
                            pr.set_pass_enabled(true);
                            task.getActivity().mPassLock.mIsEnable = true;
                            initEnablePassword();
                            initLockIntervalSec();
                        }
                    });
                    d.no(new DlgYesNoW.ICallback() {
                        @Override
                        public void exec() throws Exception {
                            pr.set_pass_enabled(false);
                            task.getActivity().mPassLock.mIsEnable = false;
                            initEnablePassword();
                            initLockIntervalSec();
                        }
                    });
                    d.show();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        });
    }

    /**
     * The label is built as the interval number, the word for seconds, then a description; the row
     * is clickable and fully opaque only while password protection is on, and otherwise it is
     * disabled and drawn at 0.3 alpha.
     */
    private void initLockIntervalSec() {
        final Activity a = getActivity();
        final AQuery aq = new AQuery(getView());

        final AppPrefs pr = App.getApp(a).getPrefs();
        String s = pr.get_lock_interval() + " " + a.getString(R.string.seconds) + ". "
                + a.getString(R.string.pass_lock_description);
        aq.id(R.id.lockIntervalSec).text(s);

        boolean passProtect = pr.get_pass_enabled();
        aq.id(R.id.lockIntervalSecContainer).clicked(new OCL() {
            @Override
            public void onC(View v) {
                try {
                    changeLockInterval();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        }).enabled(passProtect).getView()
                .setAlpha(passProtect ? 1f : 0.3f);
    }

    private void changeLockInterval() {
        final Activity a = getActivity();
        final AQuery aq = new AQuery(getView());
        final AppPrefs pr = App.getApp(a).getPrefs();

        // 25 fixed choices from 1 to 300 seconds, kept as strings so the same array feeds the
        // dialog and the lookup of the current value.
        final String[] opt = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "15", "20", "25", "30", "35", "40", "45", "50",
                "55", "60", "90", "120", "180", "240", "300"};
        DlgListRadio.IResult result = new DlgListRadio.IResult() {
            @Override
            public void onBnOkCancel(boolean isOk, int pos) {
                if (isOk) {
                    try {
                        // The chosen index maps back through opt: pos 20 is "90", so 90 is stored,
                        // written into the label and copied to the activity's mPassLock.
                        int val = Integer.valueOf(opt[pos]);
                        pr.set_lock_interval(val);

                        String s = opt[pos] + " " + a.getString(R.string.seconds) + ". "
                                + a.getString(R.string.pass_lock_description);
                        aq.id(R.id.lockIntervalSec).text(s);
                        task.getActivity().mPassLock.mLockIntervalSeconds = val;
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            }
        };

        // Preselects whatever position findPosOf reports for the stored interval as text; for
        // example a stored 15 is looked up as "15".
        new DlgListRadio().show(a, a.getString(R.string.interval_sec), opt,
                CollectionsUtil.findPosOf(String.valueOf(pr.get_lock_interval()), opt), result);
    }

    private void initChangePassword() {
        final Activity ac = getActivity();
        AQuery aq = new AQuery(getView());

        // The row text is fixed; only the tap action does work.
        String pasdchangeDecription = ac.getString(R.string.pass_description);
        aq.id(R.id.changePassword).text(pasdchangeDecription);
        aq.id(R.id.changePasswordContainer).clicked(new OCL() {
            @Override
            public void onC(View v) {
                try {
                    new ChangePasswordTask(ac, false).performAction();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            L.d(TAG, "onActivityCreated: ");
            // The order matters because update's handlers go through task.getActivity(), so task
            // is created first; a host that is not a TotalActivity makes the cast throw, which is
            // caught and logged, and update never runs.
            aq = new AQuery(getView());
            task = new XTask((TotalActivity) getActivity());
            update();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }


}
