/*
 * Turns three Wi-Fi system broadcasts into calls on a single listener: the switch turning on or
 * off, connection changes, and new scan results. The listener comes from setStateListener, and
 * until one is set every broadcast is dropped. Any other action is ignored.
 */
package com.melnetec.superclean.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Turns the Wi-Fi broadcasts into StateListener calls.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    public interface StateListener {
        void onWifiSwitchChanged(boolean isOpen);

        void onWifiConnectionChanged(boolean isConnected);

        void onScanResultsUpdated();
    }

    private StateListener stateListener;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive with no listener are discarded, not queued for later.
        if (stateListener == null) {
            return;
        }
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // ENABLING, DISABLING and UNKNOWN are skipped. UNKNOWN is also the default when the
            // extra is absent.
            if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
                stateListener.onWifiSwitchChanged(state == WifiManager.WIFI_STATE_ENABLED);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A connection broadcast without network info produces no callback.
            if (info != null) {
                stateListener.onWifiConnectionChanged(info.isConnected());
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            stateListener.onScanResultsUpdated();
        }
    }
}
