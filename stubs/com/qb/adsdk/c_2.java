// Stand-in for the ad SDK (com.qb.adsdk), which no registry serves. It fetches and shows no ads:
// every request is answered at once on the caller's thread, as if an ad had been shown and closed,
// and a native ad is one blank placeholder view. Only the members AdUtils calls are here.
package com.qb.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    public static c_2 i() {
        return INSTANCE;
    }

    /** Banner / slot ad: shown and closed at once. */
    public void a(Activity activity, String slot, float width, b_2 listener) {
        listener.onAdShow(slot);
        listener.onAdClose(slot);
    }

    /** Interstitial or full-screen ad: shown and closed at once. */
    public void a(Activity activity, String slot, boolean fullScreen, f_2 listener) {
        listener.onAdLoad(slot);
        listener.onAdShow(slot);
        listener.onAdClose(slot);
    }

    /** Native ads: count placeholders, each filling its container with one blank view. */
    public void a(final Activity activity, String slot, float width, int count, h_2 listener) {
        List<i_2> ads = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            ads.add(new i_2() {
                @Override
                public void a(ViewGroup container) {
                    container.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            });
        }
        listener.onAdLoaded(ads);
    }

    public interface b_2 {
        void onAdShow(String slot);

        void onAdClose(String slot);

        void onError(String slot, int code, String msg);
    }

    public interface f_2 {
        void onAdLoad(String slot);

        void onVideoCached(String slot);

        void onAdShow(String slot);

        void onVideoComplete(String slot);

        void onAdClick(String slot);

        void onAdClose(String slot);

        void onError(String slot, int code, String msg);

        void onReward(String slot);
    }

    public interface h_2 {
        void onAdLoaded(List<i_2> ads);

        void onAdClose(String slot);

        void onError(String slot, int code, String msg);
    }

    public interface i_2 {
        void a(ViewGroup container);
    }
}
