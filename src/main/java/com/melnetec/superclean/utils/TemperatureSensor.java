/*
 * Singleton that reads the battery temperature on demand and keeps no state of its own.
 */
package com.melnetec.superclean.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.common.android.library_common.app.ContextHolder;

public class TemperatureSensor {

    private static final TemperatureSensor INSTANCE = new TemperatureSensor();

    public static TemperatureSensor getInstance() {
        return INSTANCE;
    }

    /** Battery temperature in whole ℃ from the sticky battery broadcast, 0 when unknown. */
    public int getTemperature() {
        // Passing a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing.
        Intent battery = ContextHolder.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree, and integer division truncates, so 415 gives 41.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }
}
