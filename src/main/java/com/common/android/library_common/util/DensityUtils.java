/*
 * Converts between dp and pixels with the display's density factor; with density 3.0, 16 dp gives
 * 48 px, and 48 px gives back 16 dp.
 */
package com.common.android.library_common.util;

import android.content.Context;

public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
