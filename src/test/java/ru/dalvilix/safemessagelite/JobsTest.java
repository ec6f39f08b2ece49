/*
 * Drives each feature of the app end to end through AppTestBase. It covers the first password,
 * encrypting and sending to installed apps, decrypting from the clipboard, shared intents, page
 * swaps, the lock, settings, the about and promo pages, rating, sharing and error reports. Most
 * tests store a password and install fake apps before start. They then click through views and
 * check pages, view states, dialogs, prefs and the intents the activity started. Texts are
 * compared with string resources, not literals, so the checks hold in any locale.
 */
package ru.dalvilix.safemessagelite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.fragment.AdAboutAppFragment;
import ru.dalvilix.safemessagelite.fragment.AdSafeNoteProFragment;
import ru.dalvilix.safemessagelite.fragment.SettingsFragment;
import ru.dalvilix.safemessagelite.fragment.XDecryptFragment;
import ru.dalvilix.safemessagelite.fragment.XEncryptFragment;
import ru.dalvilix.safemessagelite.fragment.XMenuFragment;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.action.Action2;
import ru.dalvilix.safemessagelite.util.crypt.EncrypterMy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** One test a job of the app, each through its own views. */
public class JobsTest extends AppTestBase {

    /**
     * The prompt above the keypad tells which step of password entry the dialog is in.
     */
    private String keypadPrompt() {
        return dialogText(R.id.pass_tv_prompt);
    }

    /**
     * With no stored password, the menu opens under a keypad that asks for a new one. A one-digit
     * entry is refused. A four-digit one must be typed again to confirm, after which prefs hold it
     * and the default flag is cleared.
     */
    @Test
    public void firstStartAsksForANewPasswordTwice() throws Exception {
        start();
        assertTrue(page() instanceof XMenuFragment);
        assertEquals(app.getString(R.string.enter_new_password_instead_defaut), keypadPrompt());

        typePass("7");
        assertTrue(keypadPrompt().startsWith(app.getString(R.string.pass_must_more_then_one_size)));
        // One delete clears the refused digit before the real entry.
        clickDialog(R.id.pass_tv_del);
        typePass("7305");
        assertEquals(app.getString(R.string.confirm_password), keypadPrompt());
        typePass("7305");
        assertFalse(dialogShown());
        assertEquals(app.getString(R.string.pass_changed), ShadowToast.getTextOfLatestToast());
        AppPrefs prefs = new AppPrefs(app);
        assertFalse(prefs.get_is_default_pass());
        assertEquals("7305", prefs.get_secret_key());
    }

    /** Opens the send-through list and picks the app with the given label. */
    private void sendThrough(String label) {
        click(R.id.send);
        ListView list = dialogList();
        // Matches each Action2 item's name against the label. It clicks the title view of a row
        // the adapter builds for that item; a label that is not listed fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.contentEquals(((Action2) list.getAdapter().getItem(i)).getName())) {
                click(list.getAdapter().getView(i, null, list).findViewById(R.id.lir_title));
                return;
            }
        }
        fail(label + " is not listed");
    }

    /**
     * Two fake text apps give the send list a choice. The hint and send buttons must follow the
     * text, and the sent text must decrypt back with the password. The last app used must move
     * first and get the quick send button, and clean must empty the field.
     */
    @Test
    public void encryptsAndSendsToThePickedApp() throws Exception {
        setPassword("4321");
        installTextApp("com.example.chat", "Chat");
        installTextApp("com.example.mail", "Mail");
        start();
        click(R.id.encrypt);
        assertTrue(page() instanceof XEncryptFragment);

        EditText text = activity.findViewById(R.id.sendText);
        // Whitespace alone counts as empty: the hint stays and both send buttons are hidden.
        text.setText("   ");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hintContainer).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.send).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sendLast).getVisibility());
        text.setText("Meet at 6,\nnot at 7");
        assertEquals(View.GONE, activity.findViewById(R.id.hintContainer).getVisibility());

        sendThrough("Chat");
        assertEquals("com.example.chat", nextStarted().getPackage());
        sendThrough("Mail");
        Intent sent = nextStarted();
        assertEquals("com.example.mail", sent.getPackage());
        // The extra is ciphertext; getting the text back with the same password shows it was
        // encrypted with it.
        assertEquals("Meet at 6,\nnot at 7",
                EncrypterMy.decryptS2S(sent.getStringExtra(Intent.EXTRA_TEXT), "4321"));
        assertFalse(dialogShown());
        // Mail was used last, so it heads the ordered list, and its icon fills the quick send
        // button.
        assertEquals("com.example.mail", TotalActivity.getPackagesInRightOrder(activity).get(0).packageName);

        ImageView sendLast = activity.findViewById(R.id.sendLast);
        assertNotNull(sendLast.getDrawable());
        click(sendLast);
        assertEquals("com.example.mail", nextStarted().getPackage());

        // Clean empties the draft and brings the hint back.
        click(R.id.clean);
        assertEquals("", text.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hintContainer).getVisibility());
    }

    private void clip(ClipData clip) {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(clip);
        }
    }

    /**
     * Pasting valid ciphertext shows its plaintext. An empty clipboard and text that is not
     * ciphertext each show an error dialog and leave the earlier plaintext in place.
     */
    @Test
    public void decryptsPastedText() throws Exception {
        setPassword("8642");
        start();
        click(R.id.decrypt);
        assertTrue(page() instanceof XDecryptFragment);

        // The ciphertext is made with the same password the app holds.
        clip(ClipData.newPlainText("m", EncrypterMy.encryptS2S("Line one\nline two", "8642")));
        click(R.id.paste);
        assertEquals("Line one\nline two", text(R.id.pasteText));
        assertEquals(View.GONE, activity.findViewById(R.id.hintContainer).getVisibility());

        // Null clears the clipboard.
        clip(null);
        click(R.id.paste);
        assertEquals(app.getString(R.string.buffer_is_empty), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);

        clip(ClipData.newPlainText("m", "just a note"));
        click(R.id.paste);
        assertEquals(app.getString(R.string.can_not_decrypt_string_x, "just a note"), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // The failed paste left the earlier plaintext untouched.
        assertEquals("Line one\nline two", text(R.id.pasteText));

        click(R.id.clean);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hintContainer).getVisibility());
    }

    /** As Android does for a resumed singleTask activity: pause, deliver, resume. */
    private void newIntent(Intent intent) {
        // Runs the pause, deliver, resume cycle on the controller, then lets the looper run what
        // the delivery queued.
        controller.pause().newIntent(intent).resume();
        idle();
    }

    /**
     * Checks that the manifest sends plain-text shares here as singleTask. A first share opens the
     * encrypt page with its text and the send list. A share of another type changes nothing. A
     * later text share replaces the draft and opens the list again.
     */
    @Test
    public void sharedTextOpensTheEncryptPageWithTheSendList() throws Exception {
        setPassword("1357");
        installTextApp("com.example.chat", "Chat");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Resolving inside the app's own package reads the manifest entry that takes the share.
        ActivityInfo target = app.getPackageManager()
                .resolveActivity(new Intent(share).setPackage(app.getPackageName()), 0).activityInfo;
        assertEquals(TotalActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);

        start(new Intent(share).putExtra(Intent.EXTRA_TEXT, "first note"));
        assertTrue(page() instanceof XEncryptFragment);
        assertEquals("first note", text(R.id.sendText));
        assertNotNull(dialogList());
        // Closing the send list lets the later checks see whether a new one opens.
        clickButton(AlertDialog.BUTTON_NEGATIVE);

        // An image type is not taken as text, even with a text extra: the draft stays and no
        // dialog opens.
        newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "x"));
        assertEquals("first note", text(R.id.sendText));
        assertFalse(dialogShown());

        newIntent(new Intent(share).putExtra(Intent.EXTRA_TEXT, "second note"));
        assertEquals("second note", text(R.id.sendText));
        assertTrue(dialogShown());
        assertNotNull(dialogList());
    }

    /**
     * Each page keeps its own draft through swaps and through activity recreation. Back from a
     * page returns to the menu, and back on the menu finishes the activity.
     */
    @Test
    public void pagesSwapAndDraftsSurvive() throws Exception {
        setPassword("2468");
        start();
        click(R.id.encrypt);
        ((EditText) activity.findViewById(R.id.sendText)).setText("draft one");
        click(R.id.changeView);
        assertTrue(page() instanceof XDecryptFragment);
        ((TextView) activity.findViewById(R.id.pasteText)).setText("draft two");
        click(R.id.changeView);
        assertEquals("draft one", text(R.id.sendText));
        click(R.id.changeView);
        assertEquals("draft two", text(R.id.pasteText));

        // Recreate runs destroy and create as a configuration change does; the open page and both
        // drafts must still be there afterwards.
        activity = controller.recreate().get();
        idle();
        assertTrue(page() instanceof XDecryptFragment);
        assertEquals("draft two", text(R.id.pasteText));
        // level_up leaves the page for the menu.
        click(R.id.level_up);
        assertTrue(page() instanceof XMenuFragment);

        click(R.id.encrypt);
        assertEquals("draft one", text(R.id.sendText));
        activity.onBackPressed();
        // The switch back comes from another thread, so waitForPage polls for it instead of idling
        // once.
        waitForPage(XMenuFragment.class);
        assertTrue(page() instanceof XMenuFragment);
        assertFalse(activity.isFinishing());
        // On the menu, back leaves the app.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The window is flagged secure. Turning on the lock asks for the password at once; a wrong
     * entry turns the prompt yellow, and the right one unlocks. After 41 s stopped, the keypad is
     * back on restart.
     */
    @Test
    public void lockAsksForThePasswordAgainAfterTheInterval() throws Exception {
        setPassword("2468");
        start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        click(R.id.lock);
        assertEquals(app.getString(R.string.enable_password) + "?", message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // Confirming stores the lock as on before the keypad appears.
        assertTrue(new AppPrefs(app).get_pass_enabled());
        assertEquals(app.getString(R.string.enter_pass), keypadPrompt());

        TextView prompt = dialog().findViewById(R.id.pass_tv_prompt);
        typePass("1111");
        assertEquals(app.getString(R.string.wrong_pass), keypadPrompt());
        assertEquals(ContextCompat.getColor(app, R.color.yellow_la), prompt.getCurrentTextColor());
        // Four deletes clear the four typed digits before the next try.
        for (int i = 0; i < 4; i++) clickDialog(R.id.pass_tv_del);
        typePass("2469");
        assertEquals(ContextCompat.getColor(app, R.color.white), prompt.getCurrentTextColor());
        for (int i = 0; i < 4; i++) clickDialog(R.id.pass_tv_del);
        typePass("2468");
        assertFalse(dialogShown());
        // The right password clears the live lock state, not just the dialog.
        assertFalse(activity.mPassLock.mIsPassLocked);

        controller.pause().stop();
        // idleFor moves the looper clock, which the app reads as its time, so the stop seems to
        // last 41 s.
        idleFor(41_000);
        controller.restart();
        idle();
        assertTrue(dialogShown());
        assertEquals(app.getString(R.string.enter_pass), keypadPrompt());
    }

    /**
     * With the lock on, the first typePass unlocks the start. Opening the lock from settings shows
     * the keypad again, and back there goes up one screen to the menu without closing the app.
     */
    @Test
    public void backOnTheKeypadGoesBackOneScreen() throws Exception {
        setPassword("2468");
        new AppPrefs(app).set_pass_enabled(true);
        start();
        typePass("2468");
        click(R.id.settings);
        click(R.id.pass_lock);
        assertEquals(app.getString(R.string.enter_pass), keypadPrompt());
        // A press is a key down, then a key up after the looper has run.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(page() instanceof XMenuFragment);
        assertFalse(activity.isFinishing());
    }

    /**
     * The 600 ms wait clears the half-second click guard, as click does. The row is then clicked
     * as the list would click it, with its position and id.
     */
    private void pick(int pos) {
        ListView lv = ((AlertDialog) dialog()).getListView();
        idleFor(600);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        idle();
    }

    /**
     * Covers the font size, and turning the lock on and off, with the interval row enabled only
     * while the lock is on. It also sets a 10-second interval and changes the password. Finally
     * the chosen size must apply to the encrypt field.
     */
    @Test
    public void settingsChangeFontPasswordAndInterval() throws Exception {
        setPassword("2468");
        start();
        click(R.id.settings);
        assertTrue(page() instanceof SettingsFragment);

        click(R.id.fontSizeContainer);
        // Position 2 is the big size.
        pick(2);
        assertEquals(app.getString(R.string.big), text(R.id.fontSize));

        View interval = activity.findViewById(R.id.lockIntervalSecContainer);
        assertFalse(interval.isEnabled());
        click(R.id.enablePasswordContainer);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.pass_enabled_description, app.getString(R.string.on)), text(R.id.enablePassword));
        assertTrue(interval.isEnabled());
        assertEquals(1f, interval.getAlpha(), 0);
        click(R.id.enablePasswordContainer);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.pass_enabled_description, app.getString(R.string.off)), text(R.id.enablePassword));
        assertFalse(interval.isEnabled());
        // A disabled row is dimmed to 30 percent opacity.
        assertEquals(0.3f, interval.getAlpha(), 0.001);
        // Turning the lock off reaches the running lock as well as the label.
        assertFalse(activity.mPassLock.mIsEnable);

        click(R.id.enablePasswordContainer);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        click(interval);
        // Position 9 stores 10 both in prefs and in the running lock, and the label starts with
        // that number.
        pick(9);
        assertEquals(10, new AppPrefs(app).get_lock_interval());
        assertEquals(10, activity.mPassLock.mLockIntervalSeconds);
        assertTrue(text(R.id.lockIntervalSec).startsWith("10 "));

        click(R.id.changePasswordContainer);
        // Changing the password first warns, then runs the same new-and-confirm keypad as the
        // first start.
        assertEquals(app.getString(R.string.warn_before_change_pass), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.enter_new_password), keypadPrompt());
        typePass("9753");
        typePass("9753");
        assertFalse(dialogShown());
        assertEquals("9753", new AppPrefs(app).get_secret_key());

        click(R.id.cancel);
        click(R.id.encrypt);
        // The big size shows as 20 pixels over the default; the setup reset ThemeUtil's cache, so
        // the default is read fresh.
        assertEquals(ThemeUtil.mDefaultTextSize + 20, ((TextView) activity.findViewById(R.id.sendText)).getTextSize(), 0.01);
    }

    /**
     * Shows the name, version and developer. With no app for market links, the first link only
     * explains. Once one is installed, the links open market pages, and the mail link builds a
     * mail intent whose subject starts with the app name and version code.
     */
    @Test
    public void aboutShowsTheAppAndOpensItsLinks() throws Exception {
        setPassword("2468");
        start();
        click(R.id.info);
        assertTrue(page() instanceof AdAboutAppFragment);
        assertEquals(app.getString(R.string.app_name), text(R.id.title));
        assertEquals(app.getString(R.string.version) + ": 1.0", text(R.id.description));
        assertEquals(app.getString(R.string.developer) + ": " + app.getString(R.string.developer_name), text(R.id.developer));

        click(R.id.link1);
        assertEquals(app.getString(R.string.help_no_account), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // Nothing is started while no app handles market links.
        assertNull(nextStarted());

        installMarket();
        click(R.id.link1);
        // installMarket adds a handler, so the same link now starts the market page instead of the
        // dialog.
        assertEquals(app.getString(R.string.help_safemessagelite_link_market), nextStarted().getDataString());
        click(R.id.link3);
        assertEquals(app.getString(R.string.help_all_apps_link_market), nextStarted().getDataString());
        click(R.id.link2);
        Intent mail = nextStarted();
        assertEquals("message/rfc822", mail.getType());
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app.getString(R.string.app_name) + " - 1 - "));

        click(R.id.cancel);
        // Cancel returns to the menu.
        assertTrue(page() instanceof XMenuFragment);
    }

    /**
     * The share button starts a chooser around a plain-text intent that carries the body message
     * and the browser link.
     */
    @Test
    public void sharesTheAppLinkThroughTheChooser() throws Exception {
        setPassword("2468");
        start();
        click(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_app_link_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.share_app_link_body_message) + " "
                + app.getString(R.string.help_safemessagelite_link_browser), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The help dialog's negative button and the pro button both open the pro version's market
     * link, but only once an app handles market links. Before that, the positive button just
     * closes the dialog.
     */
    @Test
    public void goProOpensTheProVersionPage() throws Exception {
        setPassword("2468");
        start();
        String pro = app.getString(R.string.help_safemessage_link_market);
        click(R.id.dlg_help_desc);
        assertEquals(app.getString(R.string.pro_advantages), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialogShown());
        assertNull(nextStarted());

        installMarket();
        click(R.id.dlg_help_desc);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(pro, nextStarted().getDataString());
        click(R.id.pro);
        assertEquals(pro, nextStarted().getDataString());
    }

    /**
     * The first start begins the count. After five days, starts two to six show nothing, and the
     * seventh shows the rate dialog. Its rate button opens the app's market page, and the next
     * start shows nothing.
     */
    @Test
    public void ratePromptComesOnTheSeventhStartAfterFiveDays() throws Exception {
        setPassword("2468");
        installMarket();
        start();
        // The clock moves five days once, so every later start falls after that point.
        idleFor(5 * DateUtils.DAY_IN_MILLIS);
        for (int launch = 2; launch <= 6; launch++) {
            // Each trip to the background and back counts as one start.
            controller.pause().stop().restart();
            idle();
            assertFalse(dialogShown());
        }

        controller.pause().stop().restart();
        idle();
        assertEquals(app.getString(R.string.rate) + " " + app.getString(R.string.app_name), dialogText(R.id.dlg_gprate_title));
        clickDialog(R.id.dlg_gprate_rate_now);
        // The link is built from the app's own package name.
        assertEquals("market://details?id=ru.dalvilix.safemessagelite", nextStarted().getDataString());
        assertFalse(dialogShown());

        controller.pause().stop().restart();
        idle();
        assertFalse(dialogShown());
    }

    @Test
    public void promoPagesLinkToTheirAppsAndCancelCloses() throws Exception {
        setPassword("2468");
        start();
        // The promo pages are opened by calling the activity directly, since no test view leads to
        // them.
        activity.launchAdSafeNoteLite();
        idle();
        assertEquals(app.getString(R.string.app_name_safe_notes), text(R.id.title));
        click(R.id.link);
        // Without a market handler the link explains instead of opening anything.
        assertEquals(app.getString(R.string.help_no_account), message(dialog()));
        clickButton(AlertDialog.BUTTON_POSITIVE);

        installMarket();
        click(R.id.link);
        assertEquals(app.getString(R.string.help_safenotelite_link_market), nextStarted().getDataString());
        activity.launchAdSafePhotoPro();
        idle();
        assertEquals("Safe Photo PRO", text(R.id.title));
        click(R.id.link);
        assertEquals(app.getString(R.string.help_safephoto_link_market), nextStarted().getDataString());
        // The PRO note page is put in place by a direct fragment replace.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.at_fl_act, AdSafeNoteProFragment.newInstance(null, null)).commit();
        idle();
        assertEquals(app.getString(R.string.help_desc), text(R.id.description));
        click(R.id.link);
        assertEquals(app.getString(R.string.help_safenote_link_market), nextStarted().getDataString());

        click(R.id.cancel);
        // On a promo page, cancel finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * L.e shows an error dialog with the message. Positive only closes it; negative starts a
     * support mail whose text ends with the logged arguments in brackets.
     */
    @Test
    public void errorsShowADialogThatMailsTheDetails() throws Exception {
        setPassword("2468");
        start();
        L.e("Test", new IllegalStateException("disk full"));
        // The dialog starts with the error prefix, the same one the base class checks after each
        // test, so it must be closed here.
        assertTrue(message(dialog()).startsWith(app.getString(R.string.error_start_message)));
        assertTrue(message(dialog()).contains("disk full"));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialogShown());
        assertNull(nextStarted());

        L.e("Test", "no key", 42);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        Intent mail = nextStarted();
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Each extra argument follows in brackets: "no key" and 42 give " [no key] [42]".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" [no key] [42]"));
        assertFalse(dialogShown());
    }

    /**
     * A recording handler takes the place of the system one before start. An exception thrown on a
     * worker thread must still reach it exactly once, so any handler the app installs has to pass
     * errors on.
     */
    @Test
    public void uncaughtErrorsStillReachTheSystemHandler() throws Exception {
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> reached = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> reached.add(e));
        try {
            setPassword("2468");
            start();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            });
            worker.start();
            // join returns only after the thread has died, which is after its uncaught handler
            // ran, so the list can be read at once.
            worker.join();
            assertEquals(1, reached.size());
            assertEquals("worker failed", reached.get(0).getMessage());
        } finally {
            // Restoring the real handler keeps the recorder out of later tests.
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }
}
