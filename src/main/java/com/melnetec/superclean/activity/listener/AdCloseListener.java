/*
 * Implements every callback of c_2.f_2 with an empty body, so a caller can subclass it and
 * override only the events it uses; each callback receives the slot name.
 */
package com.melnetec.superclean.activity.listener;

import com.qb.adsdk.c_2;

/**
 * Interstitial / full-screen listener with empty callbacks; callers override what they need.
 */
public class AdCloseListener implements c_2.f_2 {

    @Override
    public void onAdLoad(String slot) {
    }

    @Override
    public void onVideoCached(String slot) {
    }

    @Override
    public void onAdShow(String slot) {
    }

    @Override
    public void onVideoComplete(String slot) {
    }

    @Override
    public void onAdClick(String slot) {
    }

    @Override
    public void onAdClose(String slot) {
    }

    @Override
    public void onError(String slot, int code, String msg) {
    }

    @Override
    public void onReward(String slot) {
    }
}
