package com.melnetec.superclean.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnetec.superclean.utils.TextSpanUtils;

/**
 * A TextView with its icon above the text (drawableTop in the layout).
 */
public class VerPicTextView extends AppCompatTextView {

    public VerPicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text with [start, end) in the given colour ("#RRGGBB"). */
    public void setHighlightText(String text, int start, int end, String color) {
        setText(TextSpanUtils.highlightText(text, start, end, Color.parseColor(color)));
    }
}
