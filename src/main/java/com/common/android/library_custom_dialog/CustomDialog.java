/*
 * A Dialog whose content is the view passed to the constructor, with setters for cancelling on the
 * back key and on an outside touch, and for a rounded white window background.
 */
package com.common.android.library_custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A dialog that shows the content view it is given.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View contentView) {
        super(context);
        setContentView(contentView);
    }

    public void setCancelableOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Replaces the window background with a new white drawable rounded by radius pixels, and
     * returns this so the call can be chained after construction.
     */
    public CustomDialog setCornerRadius(float radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        getWindow().setBackgroundDrawable(background);
        return this;
    }
}
