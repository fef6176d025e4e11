/*
 * Dialog built from dialog_confirm whose texts are set by chained setters, each returning this.
 * Button clicks are passed to a DialogActionListener. getAdContainer hands out the fl_ad area
 * under a slot name so an ad can be placed in it.
 */
package com.melnetec.superclean.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetec.superclean.R;

import java.util.HashMap;

/**
 * Title, message, cancel and confirm buttons, and an ad container below.
 */
public class ConfirmDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    private DialogActionListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        // The handlers call whatever listener is set at click time, so setListener has to come
        // before the user can click.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither handler dismisses the dialog; that is left to the listener.
                listener.onCancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    public ConfirmDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        tvConfirm.setText(text);
        return this;
    }

    public ConfirmDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    /** The dialog's ad container under the given ad slot. */
    public HashMap<String, ViewGroup> getAdContainer(String adSlot) {
        // A new map is built on each call, holding only this one entry.
        HashMap<String, ViewGroup> map = new HashMap<>();
        // The cast requires fl_ad to be a ViewGroup in the layout.
        map.put(adSlot, (ViewGroup) findViewById(R.id.fl_ad));
        return map;
    }
}
