/*
 * Each of the four checks reads its clean timestamp from CleanTimeUtils and decides whether the
 * interval has passed. A card never cleaned has a stored 0 and is always due.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

/**
 * A card turns "bad" again once 30 minutes have passed since its last clean.
 */
public class PhoneStateUtils {

    private static final long CLEAN_INTERVAL = 30 * 60 * 1000L;

    public static boolean isPowerAbnormal(Context context) {
        return isDue(CleanTimeUtils.getPowerCleanTime(context));
    }

    public static boolean isRamHigh(Context context) {
        return isDue(CleanTimeUtils.getRamCleanTime(context));
    }

    public static boolean isRomFull(Context context) {
        return isDue(CleanTimeUtils.getRomCleanTime(context));
    }

    public static boolean isTempHigh(Context context) {
        return isDue(CleanTimeUtils.getTemperatureCleanTime(context));
    }

    private static boolean isDue(long lastCleanTime) {
        // The comparison is strictly greater, so a clean 29 minutes ago gives false and one 31
        // minutes ago gives true.
        return System.currentTimeMillis() - lastCleanTime > CLEAN_INTERVAL;
    }
}
