/*
 * A scanned network's SSID and RSSI; getLevel maps the RSSI to the four steps WifiListAdapter
 * shows.
 */
package com.melnetec.superclean.bean;

import android.net.wifi.WifiManager;

public class WifiItem {

    private final String ssid;
    private final int rssi;

    public WifiItem(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    /** Signal level 0..3. */
    public int getLevel() {
        return WifiManager.calculateSignalLevel(rssi, 4);
    }
}
