/*
 * Reports Wi-Fi and mobile network state through the ConnectivityManager of the given activity.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Inet {

    private Activity mA;

    public Inet(Activity activity) {
        mA = activity;
    }

    public boolean isWifiConnected() {

        ConnectivityManager connManager = (ConnectivityManager) mA.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A connection that is still being set up also counts as Wi-Fi connected.
        return mWifi.isConnectedOrConnecting();
    }

    /**
     * Needs a finished connection.
     */
    public boolean isMobileConnected() {

        ConnectivityManager connManager = (ConnectivityManager) mA.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Returns false when the device reports no mobile network info, as well as while the
        // connection is not yet complete.
        return mMobile != null && mMobile.isConnected();
    }
}
