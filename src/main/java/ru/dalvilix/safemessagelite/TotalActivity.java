/*
 * A single activity hosts every screen as one fragment in the R.id.at_fl_act container, and each
 * launch method swaps that fragment. The pass lock state and the encryptText and decryptText
 * fields are saved to the bundle in onSaveInstanceState and read back in onCreate. Text shared
 * with ACTION_SEND and type text/plain is routed into encryptText, and the encrypt screen is
 * opened, both on a fresh start and through onNewIntent. The Back and Menu keys are handed to the
 * current fragment through IHardBns, and the lifecycle callbacks tell PassLockTask about start and
 * pause. The static helpers order share targets so that recently used packages come first.
 */
package ru.dalvilix.safemessagelite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.fragment.AdAboutAppFragment;
import ru.dalvilix.safemessagelite.fragment.AdSafeNoteLiteFragment;
import ru.dalvilix.safemessagelite.fragment.AdSafePhotoProFragment;
import ru.dalvilix.safemessagelite.fragment.SettingsFragment;
import ru.dalvilix.safemessagelite.fragment.XDecryptFragment;
import ru.dalvilix.safemessagelite.fragment.XEncryptFragment;
import ru.dalvilix.safemessagelite.fragment.XMenuFragment;
import ru.dalvilix.safemessagelite.pass.PassLockTask;
import ru.dalvilix.safemessagelite.test.TestRun;
import ru.dalvilix.safemessagelite.util.AppRater;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.XPermission;
import ru.dalvilix.safemessagelite.util.crypt.CryptoSwitcher;
import ru.dalvilix.safemessagelite.util.dialog.DlgYesNoW;
import ru.dalvilix.safemessagelite.util.share.Package;
import ru.dalvilix.safemessagelite.util.share.XShare;

public class TotalActivity extends AppCompatActivity {
    private static final String TAG = TotalActivity.class.getSimpleName();

    /**
     * Notified from onStart on every start, before the pass lock is.
     */
    private AppRater appRater;

    /**
     * Public so other classes can reach them; for example ChangeLockIntervalAction writes
     * mPassLock.mLockIntervalSeconds directly.
     */
    public AppPrefs prefs;
    public PassLockTask mPassLock;

    /**
     * Both survive recreation under the bundle keys "encryptText" and "decryptText"; encryptText
     * is also filled from shared text before the encrypt fragment is launched.
     */
    public String encryptText;
    public String decryptText;

    public TotalActivity getActivity() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework handles the result, it is also forwarded to the XPermission helper
        // for this activity.
        XPermission.getXPermission(getActivity()).onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        // Shuts down the app pool before super.onDestroy(), interrupting running work instead of
        // waiting for it on the main thread.
        App.getApp(getActivity()).shutDownPool();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        L.d(TAG, "onSaveInstanceState");
        try {
            super.onSaveInstanceState(savedInstanceState);

            // Runs before the lock fields are read, so whatever it changes in mIsPassLocked or
            // mBeginTime goes into the bundle; any exception here is logged and the remaining puts
            // are skipped.
            mPassLock.onHBAppPause();
            savedInstanceState.putBoolean("pass_is_locked", mPassLock.mIsPassLocked);
            savedInstanceState.putLong("pass_begin_time", mPassLock.mBeginTime);
            savedInstanceState.putString("encryptText", encryptText);
            savedInstanceState.putString("decryptText", decryptText);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Logging is set up first so that everything after it, including failures caught
            // below, can be logged.
            L.active = true;
            L.activity = getActivity();
            L.catchAll();
            L.d(TAG, "onCreate");

            CryptoSwitcher.isPro = true;

            prefs = new AppPrefs(getActivity());
            mPassLock = new PassLockTask(this);
            // The ok callback does nothing, so this activity adds no behaviour of its own to it.
            mPassLock.ok = new PassLockTask.ICallback() {
                @Override
                public void exec() {
                }
            };
            appRater = new AppRater(this);

            // Restored before super.onCreate, which recreates saved fragments, so those fragments
            // already see the restored lock state and texts; a missing text key keeps the current
            // null value.
            if (savedInstanceState != null) {
                mPassLock.mIsPassLocked = savedInstanceState.getBoolean("pass_is_locked");
                mPassLock.mBeginTime = savedInstanceState.getLong("pass_begin_time");
                encryptText = savedInstanceState.getString("encryptText", encryptText);
                decryptText = savedInstanceState.getString("decryptText", decryptText);
            }

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_total);

            // Only on a fresh start: after recreation the fragment manager restores the previous
            // screen, and skipping ACTION_SEND here keeps a shared text from being handled again
            // on rotation.
            if (savedInstanceState == null) {
                launchXMenuFragment();
                handleACTION_SEND();
            }

            TestRun._0(getActivity());
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * When the password is off, it first asks whether to turn it on; confirming stores the pref,
     * enables the lock, refreshes the settings screen if that is showing, and then opens the
     * password dialog. When the password is already on, the dialog opens at once.
     */
    public void onPassLock() {
        if (!prefs.get_pass_enabled()) {
            DlgYesNoW d = new DlgYesNoW(getActivity());
            d.title(R.string.password);
            d.message(getActivity().getString(R.string.enable_password) + "?");
            d.okBnName(R.string.turn_on);
            d.ok(new DlgYesNoW.ICallback() {
                @Override
                public void exec() throws Exception {
                    prefs.set_pass_enabled(true);
                    mPassLock.mIsEnable = true;
                    if (getFragment() instanceof SettingsFragment) {
                        ((SettingsFragment) getFragment()).update();
                    }
                    mPassLock.showPassDlg();
                }
            });
            d.show();
        } else {
            getActivity().mPassLock.showPassDlg();
        }
    }

    /**
     * Packages named in the recent list come first, in recent order and matched ignoring case;
     * then the other text handlers follow in XShare order. Example: recent ["b","a"] with handlers
     * [a,b,c] gives [b,a,c], and a recent name with no handler is skipped.
     */
    public static List<Package> getPackagesInRightOrder(TotalActivity act) {
        L.d(TAG, "getPackagesInRightOrder: ");
        List<Package> r = new ArrayList<>();
        List<Package> x = XShare.getPackages_withTextHandler(act);
        List<String> lastPackagesNames = act.prefs.get_last_packages();
        for (String pn : lastPackagesNames) {
            for (Package p : x) {
                if (pn.equalsIgnoreCase(p.packageName)) {
                    r.add(p);
                }
            }
        }
        for (Package p : x) {
            if (!r.contains(p)) {
                r.add(p);
            }
        }
        return r;
    }

    /**
     * Moves the name to the front, first removing its earlier entry, and keeps about ten entries.
     * Example: ["a","b"] saving "b" gives ["b","a"]; an 11th entry drops the last one, and only
     * one entry is trimmed per call.
     */
    public static void savePackages(TotalActivity act, String lastPackageName) {
        L.d(TAG, "savePackages: ");
        List<String> lastPackagesNames = act.prefs.get_last_packages();
        lastPackagesNames.remove(lastPackageName);
        lastPackagesNames.add(0, lastPackageName);
        if (lastPackagesNames.size() > 10) {
            lastPackagesNames.remove(lastPackagesNames.size() - 1);
        }
        act.prefs.set_last_packages(lastPackagesNames);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            L.d(TAG, "onNewIntent");
            // Must come before handleACTION_SEND, which reads getIntent(); without it the old
            // launch intent would be handled again.
            setIntent(intent);
            handleACTION_SEND();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    void handleACTION_SEND() throws Exception {
        L.d(TAG, "handleACTION_SEND");
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with type exactly "text/plain" is handled; other actions and types are
        // ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            }
        }
    }

    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A send with no EXTRA_TEXT is ignored; otherwise the text is placed in encryptText, and
        // the encrypt screen is opened with its sender-selection dialog requested.
        if (sharedText != null) {
            encryptText = sharedText;
            launchXEncryptFragment(true);
        }
    }

    @Override
    public void onBackPressed() {
        L.d(TAG, "onBackPressed");
        try {
            // The current fragment must implement IHardBns; it returns true when the activity
            // should go back normally. A null fragment or one that does not implement it throws,
            // and that is logged.
            if (((IHardBns) getFragment()).onHBBackPressed()) {
                exitProgram();
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Calls the framework's default back handling directly, skipping the fragment check in
     * onBackPressed.
     */
    public void exitProgram() {
        L.d(TAG, "exitProgram");
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        L.d(TAG, "onPause");
        try {
            // The lock is told about the pause before the framework's own pause runs.
            mPassLock.onHBAppPause();
            super.onPause();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    protected void onStart() {
        L.d(TAG, "onStart");
        try {
            super.onStart();
            appRater.onAppLaunched();
            mPassLock.onHBAppStart();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        L.d(TAG, "onKeyUp");
        // The Menu key is forwarded to the current fragment and consumed; if forwarding throws,
        // the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                ((IHardBns) getFragment()).onHBMenuPressed();
                return true;
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Toggles the stored value between 1 and 2 (1 becomes 2, 2 becomes 1); any other value is left
     * unchanged.
     */
    public void launchAdSwitch() {
        int i = prefs.get_ad_switch();
        if (i == 1) {
            prefs.set_ad_switch(2);
        } else if (i == 2) {
            prefs.set_ad_switch(1);
        }
    }

    /**
     * Like the other launch methods, this replaces the container without a back stack, so Back is
     * then decided by the new fragment through IHardBns.
     */
    public void launchAdSafeNoteLite() {
        Fragment f = AdSafeNoteLiteFragment.newInstance(null, null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }

    public void launchAdSafePhotoPro() {
        Fragment f = AdSafePhotoProFragment.newInstance(null, null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }

    public void launchAdAboutApp() {
        Fragment f = AdAboutAppFragment.newInstance(null, null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }

    public void launchSettings(SettingsFragment.ShowOption showOption) throws Exception {
        Fragment f = SettingsFragment.newInstance(showOption);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }

    /**
     * Returns null unless the menu fragment is the current one and is added, so callers must check
     * for null.
     */
    public XMenuFragment getFragmentXMenu() {
        XMenuFragment r = null;
        Fragment fragment = getFragment();
        if (fragment instanceof XMenuFragment && fragment.isAdded()) {
            r = (XMenuFragment) fragment;
        }
        return r;
    }

    /**
     * The fragment now in the container; it may be null, for example before any replace has run.
     */
    private Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.at_fl_act);
    }

    public void launchXMenuFragment() {
        Fragment f = XMenuFragment.newInstance(null, null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }

    public void launchXDecryptFragment() {
        Fragment f = XDecryptFragment.newInstance(null, null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }

    public void launchXEncryptFragment(boolean showSelectSenderDialog) {
        Fragment f = XEncryptFragment.newInstance(showSelectSenderDialog);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.at_fl_act, f)
                .commit();
    }
}
