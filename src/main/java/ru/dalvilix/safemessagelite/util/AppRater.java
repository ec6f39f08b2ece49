/*
 * Decides when to ask the user to rate the app and shows that request as a dialog. Launch count,
 * first-launch time and an opt-out flag persist in the "rate_app" preferences. onAppLaunched
 * counts launches and opens the dialog through show once both thresholds are met. The dialog's
 * three buttons go to XonClick, which stops future prompts, resets the counters or reports that
 * the store cannot be opened, and then closes the dialog through mD.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.dialog.DlgOkW;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class AppRater {
    
    private static final String TAG = AppRater.class.getSimpleName();
    /**
     * Both limits must be reached before a prompt: at least 5 days since the stored first launch,
     * and at least 7 counted launches.
     */
    private final static int DAYS_UNTIL_PROMPT = 5;
    private final static int LAUNCH_UNTIL_PROMPT = 7;

    private Activity mA;
    private AlertDialog mD;
    
    public AppRater(Activity context) {
        mA = context;
    }
    
    public void onAppLaunched() {
        
        SharedPreferences prefs = mA.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        // Once the opt-out flag is true, launches are no longer counted.
        if( prefs.getBoolean("dont_show_again", false)) {return;}

        SharedPreferences.Editor editor = prefs.edit();

        // Increment app launch count
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first client app launch
        Long date_first_launch = prefs.getLong("date_first_launch", 0);
        // Zero is read as "not yet stored", so the first call records the current time.
        if( date_first_launch == 0 ) {
            date_first_launch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_first_launch);
        }

        // Wait at least n days and n launches before prompt
        if( launch_count >= LAUNCH_UNTIL_PROMPT ) {
            // Example: with a first launch at time T, the seventh launch before T plus 5 days
            // shows nothing, and the count keeps rising. The next launch after that moment shows
            // the dialog. Because the counters are not reset here, each later launch shows it
            // again until a button changes the preferences.
            if( System.currentTimeMillis() >= date_first_launch + (DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) ) {
                show();
            }
        }

        // The new count and date are committed after show is called, while the dialog is already
        // open.
        editor.commit();
    }

    /**
     * Needs a dialog created by show first, because mD is null before that.
     */
    public void close() {
        mD.cancel();
    }

    public void show() {

        L.d(TAG, "show()");
        boolean doShow = false;
        L.d(TAG, 1);
        // A new dialog is built only when none exists yet or the previous one is no longer
        // showing, so repeated calls never stack dialogs.
        if( mD==null ) {
            L.d(TAG, "mD == null");
            doShow = true;
        } else if( !mD.isShowing() ) {
            L.d(TAG, "!mD.isShowing()");
            doShow = true;
        }
        if( doShow ) {
            L.d(TAG, "doShow");
            View view = mA.getLayoutInflater().inflate(R.layout.dlg_apprater, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(mA);
            builder.setView(view);
            // Back cannot dismiss the dialog, so it closes only through one of the three buttons.
            builder.setCancelable(false);

            view.findViewById(R.id.dlg_gprate_rate_now).setOnClickListener(clickListener);
            view.findViewById(R.id.dlg_gprate_later).setOnClickListener(clickListener);
            view.findViewById(R.id.dlg_gprate_no_thanks).setOnClickListener(clickListener);

            String m = mA.getString(R.string.rate) + " " + mA.getString(R.string.app_name);
            ((TextView)view.findViewById(R.id.dlg_gprate_title)).setText(m);

            m = mA.getString(R.string.rate_desc, mA.getString(R.string.app_name));
            ((TextView)view.findViewById(R.id.dlg_gprate_desc)).setText(m);

            mD = builder.create();
            mD.show();
        }
    }

    private OCL clickListener = new OCL() {
        @Override
        public void onC(View v) {
            XonClick(v);
        }
    };

    public void XonClick(View v) {

        try {
            SharedPreferences prefs = mA.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            if( v.getId() == R.id.dlg_gprate_rate_now ) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mA.getPackageName()));
                // The store page opens only if some activity resolves the market URI; only then
                // are further prompts switched off. Otherwise a message is shown and the counters
                // stay as they are, so the next launch prompts again.
                if (mA.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    editor.putBoolean("dont_show_again", true);
                    editor.commit();
                    mA.startActivity(intent);
                } else {
                    new DlgOkW(mA).message(R.string.rate_no_account).show();
                }
                close();

            } else if( v.getId() == R.id.dlg_gprate_later ) {
                // Resets both thresholds, so another 7 launches and 5 days from now are needed
                // before the next prompt.
                editor.putLong("date_first_launch", System.currentTimeMillis());
                editor.putLong("launch_count", 0);
                editor.commit();
                close();

            } else if( v.getId() == R.id.dlg_gprate_no_thanks ) {
                editor.putBoolean("dont_show_again", true);
                editor.commit();
                close();
            }

        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
