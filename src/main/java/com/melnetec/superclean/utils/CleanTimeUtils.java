/*
 * Keeps per-clean timestamps and clean results in the shared prefs file. Each accessor builds a
 * fresh SharedPrefsHelper, so this class keeps no state between calls. PhoneStateUtils reads the
 * four timestamps through the getters to decide when a card is due again.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;

/**
 * When each kind of clean last ran (ms, 0 = never) and what it achieved, in the app's prefs file.
 */
public class CleanTimeUtils {

    /**
     * The four timestamp keys are public so callers can pass one to saveCleanTime. Only these four
     * keys have matching getters.
     */
    public static final String KEY_POWER = "clean_time_power";
    public static final String KEY_RAM = "clean_time_ram";
    public static final String KEY_ROM = "clean_time_rom";
    public static final String KEY_TEMPERATURE = "clean_time_temperature";
    /**
     * These two result keys are private, so only the RAM delta and ROM byte accessors below touch
     * them.
     */
    private static final String KEY_RAM_DELTA = "ram_boost_delta";
    private static final String KEY_ROM_BYTES = "rom_cleaned_bytes";

    private static SharedPrefsHelper prefs(Context context) {
        return new SharedPrefsHelper(context, PrefConstants.SP_FILE_NAME);
    }

    public static long getPowerCleanTime(Context context) {
        return prefs(context).getLong(KEY_POWER, 0L);
    }

    public static long getRamCleanTime(Context context) {
        return prefs(context).getLong(KEY_RAM, 0L);
    }

    public static long getRomCleanTime(Context context) {
        return prefs(context).getLong(KEY_ROM, 0L);
    }

    public static long getTemperatureCleanTime(Context context) {
        return prefs(context).getLong(KEY_TEMPERATURE, 0L);
    }

    /** Records that the clean stored under key ran now. */
    public static void saveCleanTime(Context context, String key) {
        // Stores wall-clock milliseconds. A key that was never written reads back as 0, which the
        // getters treat as never cleaned.
        prefs(context).put(key, System.currentTimeMillis());
    }

    public static int getRamBoostDelta(Context context) {
        // Defaults to 0 when no boost delta has been saved.
        return prefs(context).getInt(KEY_RAM_DELTA, 0);
    }

    public static void saveRamBoostDelta(Context context, int delta) {
        prefs(context).put(KEY_RAM_DELTA, delta);
    }

    public static long getRomCleanedBytes(Context context) {
        return prefs(context).getLong(KEY_ROM_BYTES, 0L);
    }

    public static void saveCleanedBytes(Context context, long bytes) {
        // Overwrites the previous figure rather than adding to it.
        prefs(context).put(KEY_ROM_BYTES, bytes);
    }
}
