package com.common.android.library_common.app;

import android.content.Context;

/**
 * Holds the application context, set once by the Application's onCreate.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
