package com.melnetec.superclean.utils;

import com.common.android.library_common.log.LogUtils;

/**
 * Records analytics events in the log; no analytics service is available to this build.
 */
public class AnalyticsUtils {

    private static final String TAG = "Analytics";

    public static void onEvent(String eventId) {
        LogUtils.log(TAG, eventId);
    }

    public static void onEventWithLabel(String eventId, String label) {
        LogUtils.log(TAG, eventId + " : " + label);
    }
}
