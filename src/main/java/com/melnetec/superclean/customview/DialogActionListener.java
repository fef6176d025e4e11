/*
 * Callback with exactly two hooks, one for cancel and one for confirm.
 */
package com.melnetec.superclean.customview;

public interface DialogActionListener {
    void onCancel();

    void onConfirm();
}
