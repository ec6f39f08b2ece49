/*
 * Runs code behind the WRITE_EXTERNAL_STORAGE runtime permission through one shared instance.
 * executeCodeUsingPermission_WRITE_EXTERNAL_STORAGE stores the code and runs it at once if the
 * permission is held; otherwise it asks the user with request code REQUEST_WRITE_STORAGE. The
 * stored code runs later only when the result is passed to onRequestPermissionsResult and the
 * first grant result is granted, and a toast reports either outcome. The Activity used is the one
 * from the latest getXPermission call.
 */
package ru.dalvilix.safemessagelite.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import ru.dalvilix.safemessagelite.R;

public class XPermission {

    private final static String TAG = XPermission.class.getSimpleName();
    private Activity context;
    /**
     * The single shared instance; it keeps an Activity reference between calls.
     */
    private static XPermission xPermission = null;

    private ExecuteCode executeCode;

    private String onPermissionIsGrantedMessage;
    private String onPermissionIsNotGrantedMessage;

    private XPermission(Activity context) {
        this.context = context;
        setOnPermissionIsGrantedMessage(this.context.getString(R.string.permission_is_granted_default));
        setOnPermissionIsNotGrantedMessage(this.context.getString(R.string.permission_is_not_granted_default));
    }

    /**
     * The instance takes the Activity of each call, so toasts and requests use the current one.
     * Messages set through the setters, and code still pending, persist across calls.
     */
    public static XPermission getXPermission(Activity context) {
        if(xPermission == null) {
            xPermission = new XPermission(context);
        }
        xPermission.context = context;
        return xPermission;
    }

    public void executeCodeUsingPermission_WRITE_EXTERNAL_STORAGE(ExecuteCode executeCode) throws Exception {
        // Stored before the check so a later granted result can run this code; a new call replaces
        // any code still pending.
        this.executeCode = executeCode;

        if (hasPermission_WRITE_EXTERNAL_STORAGE()) {
            // Exceptions from the code propagate to the caller here, unlike on the result path,
            // which logs them.
            executeCode.execute();
        } else {
            requestPermission_WRITE_EXTERNAL_STORAGE();
        }
    }

    private void manage_WRITE_EXTERNAL_STORAGE() {
        if (!hasPermission_WRITE_EXTERNAL_STORAGE()) {
            requestPermission_WRITE_EXTERNAL_STORAGE();
        }
    }

    private boolean hasPermission_WRITE_EXTERNAL_STORAGE() {
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            } else {
                hasPermission = true;
            }
        } else {
            // runtime permissions exist only since API 23
            hasPermission = true;
        }
        return hasPermission;
    }

    private void requestPermission_WRITE_EXTERNAL_STORAGE() {
        ActivityCompat.requestPermissions(this.context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    /**
     * Request code that ties the permission request to its result; onRequestPermissionsResult
     * ignores any other code.
     */
    public final static int REQUEST_WRITE_STORAGE = 112;
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // Catches Throwable so that a failure in the stored code is logged instead of
                // being thrown out of the result callback.
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                        Toast.makeText(this.context, onPermissionIsGrantedMessage, Toast.LENGTH_LONG).show();
                        // The toast is shown before the code runs, so it appears even if the code
                        // then fails.
                        executeCode.execute();
                    } else {
                        // permission denied
                        Toast.makeText(this.context, onPermissionIsNotGrantedMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable t) {
                    L.e(TAG, t);
                }
                return;
        } //switch(requestCode)
    } //onRequestPermissionsResult

    public void setOnPermissionIsGrantedMessage(String onPermissionIsGrantedMessage) {
        this.onPermissionIsGrantedMessage = onPermissionIsGrantedMessage;
    }
    public void setOnPermissionIsNotGrantedMessage(String onPermissionIsNotGrantedMessage) {
        this.onPermissionIsNotGrantedMessage = onPermissionIsNotGrantedMessage;
    }

    public interface ExecuteCode {
        void execute() throws Exception;
    }
}
