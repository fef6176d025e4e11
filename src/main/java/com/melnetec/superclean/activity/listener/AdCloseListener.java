package com.melnetec.superclean.activity.listener;

import com.qb.adsdk.c_2;

/**
 * Interstitial / full-screen listener with empty callbacks; callers override what they need.
 */
public class AdCloseListener implements c_2.f_2 {

    @Override
    public void onAdLoad(String s) {
    }

    @Override
    public void onVideoCached(String s) {
    }

    @Override
    public void onAdShow(String s) {
    }

    @Override
    public void onVideoComplete(String s) {
    }

    @Override
    public void onAdClick(String s) {
    }

    @Override
    public void onAdClose(String s) {
    }

    @Override
    public void onError(String s, int i, String s1) {
    }

    @Override
    public void onReward(String s) {
    }
}
