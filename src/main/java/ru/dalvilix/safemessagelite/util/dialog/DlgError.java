/*
 * Shows a non-cancelable error dialog that combines a fixed intro, a details label and the given
 * message, with two buttons. Close runs the optional callback; the other button composes an email
 * whose subject describes the app build and device and whose body is the message. Both buttons
 * close the dialog even when their action fails, because errors are only logged.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.share.XShare;

public class DlgError {
    private static final String TAG = DlgError.class.getSimpleName();

    public static void show(final Activity a, final String msg, final ICallback ok) {
        AlertDialog.Builder b = new AlertDialog.Builder(a);
        b.setTitle(R.string.error);
        b.setMessage(a.getString(R.string.error_start_message) + "\n\n" + a.getString(R.string.details) + ":\n" + msg);
        // Back press and outside taps do not close it; only a button does.
        b.setCancelable(false);
        b.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A null callback is allowed; its exceptions are logged at debug level and the
                    // dialog still closes.
                    if (ok != null) ok.exec();
                } catch (Exception e) {
                    L.d(TAG, e);
                }
                dialog.cancel();
            }
        });
        b.setNegativeButton(R.string.send_to_developer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The subject joins app name, versionCode, device name, Android release and
                    // SDK level with " - "; getPackageInfo throws if the package is not found,
                    // which lands in the catch.
                    String s = a.getString(R.string.app_name) + " - " + a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode + " - " + App.getApp(a).getDeviceName() + " - " + Build.VERSION.RELEASE + " - " + Build.VERSION.SDK_INT;
                    XShare.email(a, new String[]{"support@mail.example"}, s, msg);

                } catch (Exception e) {
                    L.d(TAG, e.getMessage());
                }
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = b.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(alertDialog.getContext()));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(alertDialog.getContext()));
    }

    public interface ICallback {
        void exec();
    }
}
