/*
 * Reports whether the device has a connected active network; a null active network counts as
 * offline.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FullAd {

    public static boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
