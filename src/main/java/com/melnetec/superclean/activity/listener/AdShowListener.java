package com.melnetec.superclean.activity.listener;

import com.qb.adsdk.c_2;

/**
 * Banner listener with empty callbacks; callers override what they need.
 */
public class AdShowListener implements c_2.b_2 {

    @Override
    public void onAdShow(String slot) {
    }

    @Override
    public void onAdClose(String slot) {
    }

    @Override
    public void onError(String slot, int code, String msg) {
    }
}
