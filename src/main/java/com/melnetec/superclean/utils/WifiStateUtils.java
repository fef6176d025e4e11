/*
 * Reports whether Wi-Fi is switched on and whether a Wi-Fi network is connected. It uses the
 * global ContextHolder context, so callers pass none.
 */
package com.melnetec.superclean.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.common.android.library_common.app.ContextHolder;

public class WifiStateUtils {

    public static boolean isWifiEnabled() {
        WifiManager wm = (WifiManager) ContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo for the Wi-Fi type counts as not connected.
        return info != null && info.isConnected();
    }
}
