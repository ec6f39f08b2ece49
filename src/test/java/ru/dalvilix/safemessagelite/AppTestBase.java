package ru.dalvilix.safemessagelite;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import ru.dalvilix.safemessagelite.util.ThemeUtil;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and drives it through its own views. The phone's part (other
 * apps, the clock) is set up on Robolectric's shadows. An error dialog left on screen fails the
 * test.
 */
@RunWith(RobolectricTestRunner.class)
// The app's classes are instrumented so that their System.currentTimeMillis follows the clock.
@Config(instrumentedPackages = "ru.dalvilix.safemessagelite")
public abstract class AppTestBase {

    protected Application app;
    protected ActivityController<TotalActivity> controller;
    protected TotalActivity activity;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // A new process: the text size cache starts unread.
        ThemeUtil.mTextSizeIndex = -1;
        ThemeUtil.mDefaultTextSize = 0;
        // The phone has been on for a while; OCL drops clicks in the first 0.5 s of the clock.
        idleFor(1000);
    }

    @After
    public void noErrorDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("error dialog: " + message(d), d.isShowing()
                    && message(d).startsWith(app.getString(R.string.error_start_message)));
        }
    }

    /** Sets a password of the user's own, so no keypad asks for a new one at start. */
    protected void setPassword(String pass) throws Exception {
        new AppPrefs(app).set_pass(pass);
    }

    protected TotalActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected TotalActivity start(Intent intent) {
        controller = Robolectric.buildActivity(TotalActivity.class, intent).setup();
        idle();
        activity = controller.get();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected Object page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.at_fl_act);
    }

    /** Waits up to 5 s for the page that the app switches to from a java.util.Timer thread. */
    protected void waitForPage(Class<?> page) throws InterruptedException {
        for (int i = 0; i < 50 && !page.isInstance(page()); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    protected void click(View v) {
        idleFor(600);
        v.performClick();
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected void clickDialog(int id) {
        click(dialog().findViewById(id));
    }

    protected void clickButton(int which) {
        click(((AlertDialog) dialog()).getButton(which));
    }

    /** Clicks each digit on the keypad, then its ok. */
    protected void typePass(String digits) {
        int[] keys = {R.id.pass_tv_zero, R.id.pass_tv_one, R.id.pass_tv_two, R.id.pass_tv_three,
                R.id.pass_tv_four, R.id.pass_tv_five, R.id.pass_tv_six, R.id.pass_tv_seven,
                R.id.pass_tv_eight, R.id.pass_tv_nine};
        for (char c : digits.toCharArray()) {
            clickDialog(keys[c - '0']);
        }
        clickDialog(R.id.pass_tv_ok);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean dialogShown() {
        return dialog() != null && dialog().isShowing();
    }

    protected static String message(Dialog d) {
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected static ListView dialogList() {
        return findList(dialog().getWindow().getDecorView());
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Installs another app with one activity that takes the given filter. */
    protected void installApp(String pkg, String label, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(pi);
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(c, filter);
    }

    protected void installTextApp(String pkg, String label) throws Exception {
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("text/plain");
        installApp(pkg, label, f);
    }

    protected void installMarket() {
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("market");
        installApp("com.example.market", "Market", f);
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}

