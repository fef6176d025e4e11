package com.melnetec.superclean.activity.listener;

import com.qb.adsdk.c_2;

/**
 * Native ad listener: callers fill their container in onAdLoaded.
 */
public abstract class NativeAdListener implements c_2.h_2 {

    @Override
    public void onAdClose(String slot) {
    }

    @Override
    public void onError(String slot, int code, String msg) {
    }
}
