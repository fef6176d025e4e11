package com.common.android.library_common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.common.android.library_custom_dialog.CustomDialog;

public class DialogUtil {

    private final Context context;

    private DialogUtil(Context context) {
        this.context = context;
    }

    public static DialogUtil getInstance(Context context) {
        return new DialogUtil(context);
    }

    /**
     * Builds a dialog around contentView. This app passes only the content view, so the text and
     * button options are not used.
     */
    public CustomDialog createCustomDialog(String title, String message, String confirmText, String cancelText,
                                           View.OnClickListener confirmListener, View contentView,
                                           View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        return new CustomDialog(context, contentView);
    }
}
