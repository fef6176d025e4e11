/*
 * Wraps WifiManager for scanning, reading results, reading the connected SSID and joining a WPA
 * network. It is used through the public static field helper and keeps no state, so every call
 * asks the system afresh. scanWifi only requests a scan, and getScanResults returns whatever
 * results the system holds at that moment.
 */
package com.melnetec.superclean.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.melnetec.superclean.bean.WifiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiManagerHelper {

    public static final WifiManagerHelper helper = new WifiManagerHelper();

    private WifiManager wifiManager(Context context) {
        // The lookup always goes through the application context, whatever context the caller
        // passes.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void scanWifi(Context context) {
        wifiManager(context).startScan();
    }

    /** One item per non-empty SSID, its strongest signal, strongest first. */
    public List<WifiItem> getScanResults(Context context) {
        Map<String, WifiItem> bySsid = new LinkedHashMap<>();
        for (ScanResult result : wifiManager(context).getScanResults()) {
            WifiItem known = bySsid.get(result.SSID);
            // Networks with an empty SSID are dropped. A repeated SSID replaces the stored item
            // only with a stronger level: -70 then -50 keeps -50, in the first position the SSID
            // took.
            if (!TextUtils.isEmpty(result.SSID) && (known == null || known.getRssi() < result.level)) {
                bySsid.put(result.SSID, new WifiItem(result.SSID, result.level));
            }
        }
        List<WifiItem> items = new ArrayList<>(bySsid.values());
        Collections.sort(items, new Comparator<WifiItem>() {
            @Override
            public int compare(WifiItem a, WifiItem b) {
                // Levels are negative dBm, so b minus a puts -40 ahead of -80. Values in that
                // range cannot overflow.
                return b.getRssi() - a.getRssi();
            }
        });
        return items;
    }

    /** The connected network's SSID without the quotes the system adds. */
    public String getConnectedSsid(Context context) {
        String ssid = wifiManager(context).getConnectionInfo().getSSID();
        // Strips only a value quoted at both ends, and unquoted values pass through unchanged. The
        // length check stops a single quote character from matching as both ends.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Adds a WPA network with the password and enables it. */
    public void connectWifi(Context context, String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID and passphrase wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        WifiManager wm = wifiManager(context);
        // The network id from addNetwork goes straight into enableNetwork. true also disables the
        // other configured networks.
        wm.enableNetwork(wm.addNetwork(config), true);
    }
}
