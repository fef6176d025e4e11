/*
 * Thin wrappers over android.util.Log: log writes at debug level, and logWithTag writes at info
 * level.
 */
package com.common.android.library_common.log;

import android.util.Log;

public class LogUtils {

    /**
     * Tag used only by the one-argument log.
     */
    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }
}
