/*
 * Starts endless constant-speed spins on a view at two speeds. Each call replaces any animation
 * already running on that view.
 */
package com.melnetec.superclean.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class ViewAnimUtils {

    public static void startLoadingAnim(View view) {
        // One turn per 1000 ms, faster than the 1500 ms scan spin.
        rotate(view, 1000);
    }

    public static void startScanAnim(View view) {
        rotate(view, 1500);
    }

    /** Endless rotation about the view's centre, one turn per duration. */
    private static void rotate(View view, long duration) {
        // A pivot of 0.5 of the view's own width and height.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed even, so repeats join without slowing at each
        // turn.
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }
}
