/*
 * Tests the app's rules on top of AppTestBase, which supplies the app, the activity and its
 * controller, the start and password helpers, and the dialog and clock helpers. The checks cover
 * message encryption, how the password is stored, the order of share targets and the list of
 * recent ones, the lock interval, the change of password, when the rate prompt appears, which
 * settings sections are shown, and how the clipboard is read. Most tests call setPassword before
 * start, and only use activity.prefs after start. The tests treat idleFor as time passing, and the
 * lock and rate tests depend on that.
 */
package ru.dalvilix.safemessagelite;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.dalvilix.safemessagelite.fragment.SettingsFragment.ShowOption;
import ru.dalvilix.safemessagelite.util.AppRater;
import ru.dalvilix.safemessagelite.util.XClipboard;
import ru.dalvilix.safemessagelite.util.crypt.CryptoNevel;
import ru.dalvilix.safemessagelite.util.crypt.EncrypterMy;
import ru.dalvilix.safemessagelite.util.crypt.XCrypto;
import ru.dalvilix.safemessagelite.util.share.Package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

    // --- encryption and the stored password

    @Test
    public void encryptedTextIsOneLineAndRoundTrips() throws Exception {
        String text = "Привет, 世界\nsecond line";
        String a = EncrypterMy.encryptS2S(text, "1234");
        assertFalse(a.contains("\n"));
        // Encrypting the same text twice gives different output, so cipher texts can only be
        // compared by decrypting them.
        assertNotEquals(a, EncrypterMy.encryptS2S(text, "1234"));
        // Decryption must accept pasted text with a leading space and a trailing newline around
        // it.
        assertEquals(text, EncrypterMy.decryptS2S(" " + a + "\n", "1234"));
    }

    @Test
    public void wrongPasswordOrBrokenHeaderDoNotDecrypt() throws Exception {
        String a = EncrypterMy.encryptS2S("secret", "1234");
        // A wrong key may either throw or yield other text; the test accepts both.
        try {
            assertNotEquals("secret", EncrypterMy.decryptS2S(a, "4321"));
        } catch (Exception wrongKey) {
            // bad padding
        }
        try {
            // Base64 that lacks the expected header must fail with this exact message, so the test
            // pins that wording.
            EncrypterMy.decryptS2S(CryptoNevel.toBase64("no header here".getBytes("UTF-8")), "1234");
            fail();
        } catch (Exception e) {
            assertEquals("Wrong encrypted file format.", e.getMessage());
        }
    }

    @Test
    public void passwordIsStoredThroughXCryptoAndDefaultsToOne() throws Exception {
        AppPrefs prefs = new AppPrefs(app);
        // A fresh install reports the default password, and the secret key equals DEFAULT_PASS.
        assertTrue(prefs.get_is_default_pass());
        assertEquals(AppPrefs.DEFAULT_PASS, prefs.get_secret_key());
        prefs.set_pass("2580");
        // The password sits under "pass" in "app_preferences", encrypted by XCrypto with
        // "PASS_CRYPT_KEY"; the test pins all three names.
        String stored = app.getSharedPreferences("app_preferences", 0).getString("pass", null);
        assertNotEquals("2580", stored);
        assertEquals("2580", XCrypto.decryptS2S(stored, "PASS_CRYPT_KEY"));
        assertFalse(prefs.get_is_default_pass());
        assertEquals("2580", prefs.get_secret_key());
    }

    // --- the order of share targets

    private static List<String> names(List<Package> packages) {
        List<String> r = new ArrayList<>();
        for (Package p : packages) r.add(p.packageName);
        return r;
    }

    @Test
    public void recentTargetsComeFirstInRecentOrderIgnoringCase() throws Exception {
        installTextApp("com.example.a", "A");
        installTextApp("com.example.b", "B");
        installTextApp("com.example.c", "C");
        setPassword("12");
        start();
        // "COM.EXAMPLE.C" matches the installed com.example.c despite its case. "com.example.gone"
        // is not installed, so it is dropped. The recent order c, a is kept.
        activity.prefs.set_last_packages(Arrays.asList("COM.EXAMPLE.C", "com.example.gone", "com.example.a"));
        List<String> names = names(TotalActivity.getPackagesInRightOrder(activity));
        assertEquals(Arrays.asList("com.example.c", "com.example.a"), names.subList(0, 2));
        // Four targets remain: c and a first, then b and this app's own package, in an order the
        // test does not check.
        assertEquals(4, names.size());
        assertTrue(names.containsAll(Arrays.asList("com.example.b", app.getPackageName())));
    }

    @Test
    public void savedTargetMovesToTheFrontAndTenAreKept() throws Exception {
        setPassword("12");
        start();
        activity.prefs.set_last_packages(Arrays.asList("a", "b", "c"));
        // Saving a name already in the list moves it to the front with no duplicate, so [a, b, c]
        // becomes [b, a, c].
        TotalActivity.savePackages(activity, "b");
        assertEquals(Arrays.asList("b", "a", "c"), activity.prefs.get_last_packages());

        List<String> ten = Arrays.asList("n0", "n1", "n2", "n3", "n4", "n5", "n6", "n7", "n8", "n9");
        activity.prefs.set_last_packages(ten);
        // Adding "x" to ten entries puts it first and drops n9, so n8 ends up last and the size
        // stays ten.
        TotalActivity.savePackages(activity, "x");
        List<String> kept = activity.prefs.get_last_packages();
        assertEquals(10, kept.size());
        assertEquals("x", kept.get(0));
        assertEquals("n8", kept.get(9));
    }

    // --- the password lock and its change

    @Test
    public void lockComesBackAfterTheIntervalNotBefore() throws Exception {
        setPassword("2468");
        AppPrefs prefs = new AppPrefs(app);
        prefs.set_pass_enabled(true);
        // The interval is in seconds: 30 s is 30,000 ms, exactly that much time leaves the app
        // unlocked, and one more millisecond locks it.
        prefs.set_lock_interval(30);
        start();
        assertEquals(app.getString(R.string.enter_pass), dialogText(R.id.pass_tv_prompt));
        typePass("2468");

        // Stopping and restarting the activity stands for leaving the app and coming back.
        controller.pause().stop();
        idleFor(30_000);
        controller.restart();
        idle();
        assertFalse(dialogShown());

        controller.pause().stop();
        idleFor(30_001);
        controller.restart();
        idle();
        assertTrue(dialogShown());
    }

    @Test
    public void changePasswordStartsOverOnAMismatch() throws Exception {
        start();
        // With the default password, the first entry is taken as the new password and the second
        // as its confirmation.
        typePass("1234");
        typePass("1243");
        assertEquals(app.getString(R.string.wrong_pass) + "\n" + app.getString(R.string.enter_new_password),
                dialogText(R.id.pass_tv_prompt));
        // On a mismatch nothing is saved, and the flow starts over at the new-password step.
        assertTrue(new AppPrefs(app).get_is_default_pass());
        typePass("5678");
        assertEquals(app.getString(R.string.confirm_password), dialogText(R.id.pass_tv_prompt));
        typePass("5678");
        assertFalse(dialogShown());
        assertEquals("5678", new AppPrefs(app).get_secret_key());
    }

    // --- the rate prompt

    @Test
    public void ratePromptWaitsFullFiveDays() throws Exception {
        setPassword("12");
        start();
        AppRater rater = new AppRater(activity);
        // Six more launches, numbered 2 to 7 by the loop, so the launch count is not what holds
        // the prompt back.
        for (int launch = 2; launch <= 7; launch++) rater.onAppLaunched();
        // One second short of five days there is no prompt; after that last second, the next
        // launch shows it.
        idleFor(5 * DateUtils.DAY_IN_MILLIS - 1000);
        rater.onAppLaunched();
        assertFalse(dialogShown());
        idleFor(1000);
        rater.onAppLaunched();
        assertTrue(dialogShown());
    }

    @Test
    public void rateButtonsLaterNoThanksAndRateWithoutMarket() throws Exception {
        setPassword("12");
        start();
        SharedPreferences prefs = app.getSharedPreferences("rate_app", 0);
        AppRater rater = new AppRater(activity);
        long firstLaunch = prefs.getLong("date_first_launch", 0);
        idleFor(DateUtils.DAY_IN_MILLIS);
        rater.show();
        clickDialog(R.id.dlg_gprate_later);
        assertFalse(dialogShown());
        assertEquals(0, prefs.getLong("launch_count", -1));
        // Later resets launch_count to 0 and moves date_first_launch forward to at least the
        // current time, so the wait starts again.
        assertTrue(prefs.getLong("date_first_launch", 0) >= firstLaunch + DateUtils.DAY_IN_MILLIS);

        rater.show();
        clickDialog(R.id.dlg_gprate_rate_now);
        // The test environment has no market app, so Rate now shows the rate_no_account alert.
        assertEquals(app.getString(R.string.rate_no_account), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // Closing that alert does not set dont_show_again, so the prompt can return.
        assertFalse(prefs.getBoolean("dont_show_again", false));

        rater.show();
        clickDialog(R.id.dlg_gprate_no_thanks);
        // No thanks sets dont_show_again. After that, onAppLaunched no longer counts launches, so
        // launch_count stays 0.
        assertTrue(prefs.getBoolean("dont_show_again", false));
        rater.onAppLaunched();
        assertEquals(0, prefs.getLong("launch_count", -1));
    }

    // --- settings sections

    @Test
    public void showOptionPicksTheSectionsShown() throws Exception {
        // fromInt maps 2 to LOCK_INTERVAL, and an unknown value such as 99 falls back to ALL.
        assertEquals(ShowOption.LOCK_INTERVAL, ShowOption.fromInt(2));
        assertEquals(ShowOption.ALL, ShowOption.fromInt(99));
        setPassword("12");
        start();
        activity.launchSettings(ShowOption.LOCK_INTERVAL);
        idle();
        // LOCK_INTERVAL leaves only the lock interval container visible and hides the other three.
        assertEquals(View.GONE, activity.findViewById(R.id.fontSizeContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.enablePasswordContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.changePasswordContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lockIntervalSecContainer).getVisibility());
    }

    // --- the clipboard

    @Test
    public void clipboardGivesPlainOrHtmlTextOnly() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newHtmlText("h", "bold text", "<b>bold text</b>"));
        // For an HTML clip, the plain text part is returned, not the markup.
        assertEquals("bold text", XClipboard.readText(app));
        cm.setPrimaryClip(new ClipData(new ClipDescription("i", new String[]{"image/png"}),
                new ClipData.Item(Uri.parse("content://images/1"))));
        // A clip holding only an image URI gives an empty string, not null.
        assertEquals("", XClipboard.readText(app));
    }
}
