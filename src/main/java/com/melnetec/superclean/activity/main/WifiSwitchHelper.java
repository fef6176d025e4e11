package com.melnetec.superclean.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class WifiSwitchHelper {

    /** Turns Wi-Fi on; from Android 10 apps may not, so the system Wi-Fi panel is opened for a result. */
    public static void openWifi(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), requestCode);
        } else {
            ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        }
    }
}
