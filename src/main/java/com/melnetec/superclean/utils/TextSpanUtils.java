/*
 * Wraps text in a SpannableString that carries a single foreground colour span.
 */
package com.melnetec.superclean.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextSpanUtils {

    /** The text with [start, end) drawn in color. */
    public static SpannableString highlightText(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text inserted at either edge.
        // start and end must lie within the text, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
