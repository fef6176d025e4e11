/*
 * Decides whether and which ads to request for an activity. Every public method first checks
 * AppAdManager's isAdOpen flag, and only when it is on passes a slot id, a computed width and a
 * listener to c_2.i().a. Two entry points, showRotatingAd and showConfiguredAd, read a JSON ad
 * config from shared preferences and choose between a "t" slot path and an "fv" full-screen path
 * using a per-slot counter stored under "pref_record_current_" plus the config key. Listener
 * callbacks write that counter back when an ad is shown, and finish the activity on close or
 * error. The native-ad methods size the ad to the screen or to a container, hand the first loaded
 * item the container, and hide the container when the ad closes.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.app.ContextHolder;
import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.log.LogUtils;
import com.common.android.library_common.util.DensityUtils;
import com.common.android.library_common.util.SharedPrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.listener.AdCloseListener;
import com.melnetec.superclean.activity.listener.AdShowListener;
import com.melnetec.superclean.activity.listener.NativeAdListener;
import com.melnetec.superclean.base.AppAdManager;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.qb.adsdk.c_2;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods and no fields. The one piece of persistent state is the rotation
 * counter in the preferences file PrefConstants.SP_FILE_NAME. Each method that reads or writes it
 * opens its own SharedPrefsHelper at that moment instead of caching one.
 */
public class AdUtils {

    /**
     * Shorthand for showInterstitialAdWithClose with finishWhenClose set to false, so the activity
     * stays open whether the ad closes, fails or ads are turned off.
     */
    public static void showInterstitialAd(final Activity activity, String adSlot) {
        showInterstitialAdWithClose(activity, adSlot, false);
    }

    /**
     * Requests the slot at the screen width minus 40 dp on each side. When ads are off it does
     * nothing at all. The listener overrides no callbacks, so what happens on show, close or error
     * is left entirely to AdShowListener's own behaviour.
     */
    public static void showBannerAd(final Activity activity, final String adSlot) {
        logAdState(AppAdManager.getInstance().isAdOpen(), adSlot);
        if (AppAdManager.getInstance().isAdOpen()) {
            // The width is worked out in pixels and then converted back to dp. For example, on a
            // screen 1080 px wide where 40 dp is 120 px, adWidth is 1080 − 240 = 840 px before
            // pxToDp converts it.
            float margin = DensityUtils.dpToPx(activity, 40f);
            float adWidth = UIUtil.getScreenWidth(activity) - margin * 2;
            float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
            c_2.i().a(activity, adSlot, expressViewWidth, new AdShowListener() {

            });
        }
    }


    /**
     * 轮询广告：按配置的比例在插屏和全屏广告之间轮换，无配置时关闭页面
     */
    public static void showRotatingAd(final Activity activity, String adSlot) {
        // When ads are off the activity is finished straight away. Everything below, including the
        // config read, runs only when they are on.
        if (AppAdManager.getInstance().isAdOpen()) {
            // Every count starts at zero. Any gap in the config, a missing slot entry or a parse
            // failure therefore leaves total at 0, which leads to finish() further down.
            int fullScreenNum = 0;
            int plaqueTotal = 0;
            int fullScreenTotal = 0;
            int plaqueNum = 0;
            int total = 0;
            int current = 0;
            // The config is read in three steps: the JSON string under KEY_AD_CONFIG, then its
            // "params" map, then the entry for adSlot. At each step the untyped map value is
            // turned back into JSON with JsonUtils.toJson, so that it can be parsed into the next
            // type.
            try {
                SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
                String configJson = sp.getString(PrefConstants.KEY_AD_CONFIG, "");
                if (!TextUtils.isEmpty(configJson)) {
                    HashMap config = JsonUtils.fromJson(configJson, HashMap.class);
                    if (config != null && config.containsKey("params")) {
                        HashMap slotParams = JsonUtils.fromJson(JsonUtils.toJson(config.get("params")), HashMap.class);
                        if (slotParams != null && slotParams.containsKey(adSlot)) {
                            // All four string fields of F2Bean must parse as integers. A null or
                            // non-numeric value makes Integer.parseInt throw
                            // NumberFormatException, which the catch below swallows.
                            BN_AdConfig.ParamsBean.F2Bean f2Bean = JsonUtils.fromJson(JsonUtils.toJson(slotParams.get(adSlot)), BN_AdConfig.ParamsBean.F2Bean.class);
                            if (f2Bean != null) {
                                plaqueTotal = Integer.parseInt(f2Bean.getPlaque());
                                fullScreenTotal = Integer.parseInt(f2Bean.getFull_screen());
                                plaqueNum = Integer.parseInt(f2Bean.getPlaque_show());
                                fullScreenNum = Integer.parseInt(f2Bean.getFull_screen_show());
                                // This counter records how many ads have been shown for this
                                // config key. It is written back as current + 1 only from the
                                // onAdShow callbacks of the four helper methods. An ad that errors
                                // or never shows leaves the counter unchanged, so the next call
                                // makes the same choice again.
                                current = sp.getInt("pref_record_current_" + adSlot, 0);
                                // total is assigned last. If any parse above throws, total stays 0
                                // and the activity is finished, even though some of the counts
                                // were already set.
                                total = fullScreenNum + plaqueNum;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the config read is only printed. Control then falls through to
                // the total check, which still sees 0.
                e.printStackTrace();
            }
            // i = current % total places this call within a repeating cycle of total steps. For
            // example, plaqueNum 2, fullScreenNum 1 and current 4 give total 3 and i = 4 % 3 = 1.
            if (total > 0) {
                int i = current % total;
                // The kind with the smaller or equal overall figure comes first in the cycle, and
                // a tie favours the t-slot path. Continuing the example with plaque and
                // full_screen both 5, i = 1 is below plaqueNum 2, so showSlotBannerAd runs. At
                // current 5, i = 2 and showFullScreenSlotAd runs instead.
                if (plaqueTotal <= fullScreenTotal) {
                    // When plaqueNum is 0, the inner comparison i < plaqueNum could never hold.
                    // The else-if therefore sends every call to the full-screen path.
                    if (plaqueNum > 0) {
                        if (i < plaqueNum) {
                            showSlotBannerAd(activity, current, adSlot);
                        } else {
                            showFullScreenSlotAd(activity, current, adSlot);
                        }
                    } else if (fullScreenNum > 0) {
                        showFullScreenSlotAd(activity, current, adSlot);
                    }
                } else {
                    // This mirrors the branch above with full-screen ads first in the cycle. With
                    // fullScreenNum 1 and plaqueNum 2, i = 0 shows full-screen, while i = 1 or 2
                    // shows the t-slot ad.
                    if (fullScreenNum > 0) {
                        if (i < fullScreenNum) {
                            showFullScreenSlotAd(activity, current, adSlot);
                        } else {
                            showSlotBannerAd(activity, current, adSlot);
                        }
                    } else if (plaqueNum > 0) {
                        showSlotBannerAd(activity, current, adSlot);
                    }
                }
            } else {
                // This is reached both when the slot has no config and when both show counts are
                // zero, because total is their sum.
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }


    /**
     * finishWhenClose controls whether the activity ends after the interstitial closes or fails.
     * It also controls whether the activity ends at once when ads are turned off.
     */
    public static void showInterstitialAdWithClose(final Activity activity, String adSlot, final boolean finishWhenClose) {
        logAdState(AppAdManager.getInstance().isAdOpen(), adSlot);
        if (AppAdManager.getInstance().isAdOpen()) {
            // Each override calls its super method first, so AdCloseListener's own handling runs
            // before the optional finish.
            c_2.i().a(activity, adSlot, true, new AdCloseListener() {

                @Override
                public void onAdClose(String slot) {
                    super.onAdClose(slot);
                    if (finishWhenClose) {
                        activity.finish();
                    }
                }

                @Override
                public void onError(String slot, int code, String msg) {
                    super.onError(slot, code, msg);
                    if (finishWhenClose) {
                        activity.finish();
                    }
                }
            });
        } else {
            // With ads off and the flag set, the caller ends up in the same state as after a
            // closed ad: a finished activity.
            if (finishWhenClose) {
                activity.finish();
            }
        }
    }

    /**
     * Chains two requests: nextSlot is requested through showBannerAd only after adSlot's ad
     * closes. If the first ad errors, the chain stops there and the activity is not finished.
     */
    public static void showAdThenShowNext(final Activity activity, String adSlot, final String nextSlot) {
        logAdState(AppAdManager.getInstance().isAdOpen(), adSlot);
        if (AppAdManager.getInstance().isAdOpen()) {
            c_2.i().a(activity, adSlot, true, new AdCloseListener() {

                @Override
                public void onAdClose(String slot) {
                    super.onAdClose(slot);
                    // showBannerAd checks isAdOpen again. If ads are turned off between the two
                    // requests, the second one is skipped.
                    showBannerAd(activity, nextSlot);
                }

                @Override
                public void onError(String slot, int code, String msg) {
                    super.onError(slot, code, msg);
                }
            });
        }
    }


    /**
     * Maps a rotation config key to its "t" slot id by exact string match. A null, empty or
     * unlisted key leaves id as the empty string, and that empty id is still passed on to the
     * request.
     */
    private static void showSlotBannerAd(final Activity activity, final int current, final String adSlot) {
        String id = "";
        if (!TextUtils.isEmpty(adSlot)) {
            switch (adSlot) {
                case "f4":
                    id = "t402";
                    break;
                case "f12":
                    id = "t303";
                    break;
                case "f13":
                    id = "t901";
                    break;
                case "f14":
                    id = "t903";
                    break;
                case "f15":
                    id = "t1002";
                    break;
                case "f16":
                    id = "t1102";
                    break;
                case "f19":
                    id = "t1302";
                    break;
                case "f26":
                    id = "t1801";
                    break;
                case "f27":
                    id = "t1802";
                    break;
                case "f32":
                    id = "t1901";
                    break;
                case "f33":
                    id = "t1903";
                    break;
                case "f40":
                    id = "t2303";
                    break;
                case "f41":
                    id = "t2305";
                    break;
            }
        }
        // Uses the same 40 dp per side sizing as showBannerAd.
        float margin = DensityUtils.dpToPx(activity, 40f);
        float adWidth = UIUtil.getScreenWidth(activity) - margin * 2;
        float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
        final String placeId = id;
        // Logs the mapped id rather than the config key, so a key that mapped to nothing appears
        // in the log with an empty slot.
        logAdState(AppAdManager.getInstance().isAdOpen(), id);
        if (AppAdManager.getInstance().isAdOpen()) {
            c_2.i().a(activity, placeId, expressViewWidth, new AdShowListener() {
                @Override
                public void onAdShow(String slot) {
                    // current is the value read by the caller before this request was made.
                    // Writing current + 1 therefore moves the rotation forward by exactly one step
                    // per shown ad.
                    super.onAdShow(slot);
                    SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
                    sp.put("pref_record_current_" + adSlot, current + 1);
                }

                @Override
                public void onAdClose(String slot) {
                    super.onAdClose(slot);
                    // Close and error both finish the activity, so the rotation page ends as soon
                    // as either of these callbacks runs.
                    activity.finish();
                }
                @Override
                public void onError(String slot, int code, String msg) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Makes one native request per entry of hashMap, each aimed at its own container. The width
     * reserves 15 dp four times, for example 60 dp less than the screen width.
     */
    public static void showNativeAds(final Activity activity, HashMap<String, ViewGroup> hashMap) {
        if (AppAdManager.getInstance().isAdOpen()) {
            float margin = DensityUtils.dpToPx(activity, 15f);
            float adWidth = UIUtil.getScreenWidth(activity) - margin * 4;
            float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
            Set<String> keySet = hashMap.keySet();
            for (String adSlot : keySet
            ) {
                final ViewGroup container = hashMap.get(adSlot);
                // The container is made visible before loading starts. onAdClose sets it back to
                // GONE, which is the only place it is hidden again.
                container.setVisibility(View.VISIBLE);
                try {
                    // The try/catch sits inside the loop, so an exception thrown for one slot only
                    // prints and does not stop the remaining slots from being requested.
                    c_2.i().a(activity, adSlot, expressViewWidth, 1, new NativeAdListener() {
                        @Override
                        public void onAdLoaded(List<c_2.i_2> list) {
                            if (list != null && !list.isEmpty()) {
                                // Only the first item of a non-empty list is used. A null or empty
                                // list leaves the container visible, with nothing placed into it
                                // by this code.
                                c_2.i_2 iAdInfoLoader = list.get(0);
                                iAdInfoLoader.a(container);
                            }
                        }

                        @Override
                        public void onAdClose(String slot) {
                            super.onAdClose(slot);
                            container.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sizes the ad to the container's own measured width rather than the screen, reserving 10 dp
     * on each side.
     */
    public static void showBannerInView(final Activity activity, String adSlot, final ViewGroup container) {
        if (AppAdManager.getInstance().isAdOpen() ) {
            container.setVisibility(View.VISIBLE);
            // post defers the request until after the next layout pass. Called directly,
            // getMeasuredWidth could still be 0, because the container was only just made visible.
            container.post(new Runnable() {
                @Override
                public void run() {
                    float margin = DensityUtils.dpToPx(activity, 10f);
                    // For example, a container measured at 1000 px where 10 dp is 30 px gives 1000
                    // − 60 = 940 px before conversion to dp.
                    float adWidth = container.getMeasuredWidth() - margin * 2;
                    float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
                    try {
                        c_2.i().a(activity, adSlot, expressViewWidth, 1, new NativeAdListener() {
                            @Override
                            public void onAdLoaded(List<c_2.i_2> list) {
                                if (list != null && !list.isEmpty()) {
                                    c_2.i_2 iAdInfoLoader = list.get(0);
                                    iAdInfoLoader.a(container);
                                }
                            }

                            @Override
                            public void onAdClose(String slot) {
                                super.onAdClose(slot);
                                container.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs the same loop as showNativeAds, but the screen margin is 15 dp multiplied by count, and
     * errors are logged under AD_SDK with the slot, code and message.
     */
    public static void showNativeAdsWithMargin(final Activity activity, HashMap<String, ViewGroup> hashMap, final int count) {
        if ( AppAdManager.getInstance().isAdOpen() ) {
            final float margin = DensityUtils.dpToPx(activity, 15F);
            // With count 0 the ad uses the full screen width. With count 4 the sizing matches
            // showNativeAds.
            float adWidth = UIUtil.getScreenWidth(activity) - margin * count;
            float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
            Set<String> keySet = hashMap.keySet();
            for (String adSlot : keySet
            ) {
                // Logs once per slot, so each request in the loop shows up separately in the log.
                logAdState(AppAdManager.getInstance().isAdOpen(),adSlot);
                final ViewGroup container = hashMap.get(adSlot);
                container.setVisibility(View.VISIBLE);
                try {
                    c_2.i().a(activity, adSlot, expressViewWidth, 1, new NativeAdListener() {
                        @Override
                        public void onAdLoaded(List<c_2.i_2> list) {
                            if (list != null && !list.isEmpty()) {
                                c_2.i_2 iAdInfoLoader = list.get(0);
                                iAdInfoLoader.a(container);
                            }
                        }

                        @Override
                        public void onAdClose(String slot) {
                            super.onAdClose(slot);
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String slot, int code, String msg) {
                            super.onError(slot, code, msg);
                            LogUtils.log("AD_SDK", "广告位："+slot+"；错误码:" + code + ";错误信息：" + msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Full-screen counterpart of showSlotBannerAd. It maps the same config keys to "fv" ids and
     * follows the same rule that an unlisted key yields an empty id.
     */
    private static void showFullScreenSlotAd(final Activity activity, final int current, final String adSlot) {
        String id = "";
        if (!TextUtils.isEmpty(adSlot)) {
            switch (adSlot) {
                case "f4":
                    id = "fv402";
                    break;
                case "f12":
                    id = "fv303";
                    break;
                case "f13":
                    id = "fv902";
                    break;
                case "f14":
                    id = "fv904";
                    break;
                case "f15":
                    id = "fv1002";
                    break;
                case "f16":
                    id = "fv1102";
                    break;
                case "f19":
                    id = "fv1302";
                    break;
                case "f26":
                    id = "fv1801";
                    break;
                case "f27":
                    id = "fv1802";
                    break;
                case "f32":
                    id = "fv1901";
                    break;
                case "f33":
                    id = "fv1903";
                    break;
                case "f40":
                    id = "fv2303";
                    break;
                case "f41":
                    id = "fv2305";
                    break;
            }
        }
        // The id is copied into a final local so the anonymous listener below can capture it.
        final String placeId = id;
        logAdState(AppAdManager.getInstance().isAdOpen(), id);
        if (AppAdManager.getInstance().isAdOpen()) {
            // Of the listener's callbacks, only onAdShow, onAdClose and onError have bodies. The
            // rest are left empty on purpose, so loading, caching, clicks, video completion and
            // rewards change nothing here.
            c_2.i().a(activity, placeId, true, new c_2.f_2() {

                @Override
                public void onAdLoad(String slot) {

                }

                @Override
                public void onVideoCached(String slot) {

                }

                @Override
                public void onAdShow(String slot) {
                    // Writes the counter under the config key adSlot rather than the mapped id.
                    // This way the t-slot and full-screen paths share one counter and rotate
                    // together.
                    SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
                    sp.put("pref_record_current_" + adSlot, current + 1);
                }

                @Override
                public void onVideoComplete(String slot) {

                }

                @Override
                public void onAdClick(String slot) {

                }

                @Override
                public void onAdClose(String slot) {
                    // Close and error both finish the activity, the same as in the t-slot
                    // listener.
                    activity.finish();
                }

                @Override
                public void onError(String slot, int code, String msg) {
                    activity.finish();
                }

                @Override
                public void onReward(String slot) {

                }

            });
        }
    }


    /**
     * Sizes each native ad from a dimension resource rather than a dp constant.
     */
    public static void showNativeAdsWithDimen(final Activity activity, HashMap<String, ViewGroup> hashMap) {
        if (AppAdManager.getInstance().isAdOpen()) {
            // The width is the screen width minus four times the sbl_dip_20 dimension.
            // getDimension already returns pixels, so adWidth is in pixels until pxToDp converts
            // it.
            float adWidth = UIUtil.getScreenWidth(activity) - activity.getResources().getDimension(R.dimen.sbl_dip_20) * 2
                    - activity.getResources().getDimension(R.dimen.sbl_dip_20) * 2;
            float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
            Set<String> keySet = hashMap.keySet();
            for (String adSlot : keySet
            ) {
                // Logs the flag and slot for each map entry before that entry's request is made.
                logAdState(AppAdManager.getInstance().isAdOpen(),adSlot);
                final ViewGroup container = hashMap.get(adSlot);
                container.setVisibility(View.VISIBLE);
                try {
                    c_2.i().a(activity, adSlot, expressViewWidth, 1, new NativeAdListener() {
                        @Override
                        public void onAdLoaded(List<c_2.i_2> list) {
                            if (list != null && !list.isEmpty()) {
                                c_2.i_2 iAdInfoLoader = list.get(0);
                                iAdInfoLoader.a(container);
                            }
                        }

                        @Override
                        public void onAdClose(String slot) {
                            super.onAdClose(slot);
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String slot, int code, String msg) {
                            super.onError(slot, code, msg);
                            LogUtils.log("AD_SDK", "广告位："+slot+"；错误码:" + code + ";错误信息：" + msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one AD_SDK log line holding the ad flag and a slot, so the log shows which requests
     * were skipped because ads were off.
     */
    private static final void logAdState(boolean state,String adSlot){
        LogUtils.log("AD_SDK", "adIsOpen = " + state+"  "+adSlot);
    }

    /**
     * A completion hook that takes no arguments.
     */
    public interface Callback{
        void onCompleted();
    }

    /**
     * Applies the same config-driven rotation as showRotatingAd, but slotId picks one of two ids
     * per config key. finishWhenClose controls only whether a close ends the activity. A missing
     * config, zero counts or ads being off still finish it.
     */
    public static void showConfiguredAd(final Activity activity, String adSlot,final  String slotId,final boolean finishWhenClose) {
        if (AppAdManager.getInstance().isAdOpen()) {
            int fullScreenNum = 0;
            int plaqueTotal = 0;
            int fullScreenTotal = 0;
            int plaqueNum = 0;
            int total = 0;
            int current = 0;
            try {
                SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
                String configJson = sp.getString(PrefConstants.KEY_AD_CONFIG, "");
                if (!TextUtils.isEmpty(configJson)) {
                    HashMap config = JsonUtils.fromJson(configJson, HashMap.class);
                    if (config != null && config.containsKey("params")) {
                        HashMap slotParams = JsonUtils.fromJson(JsonUtils.toJson(config.get("params")), HashMap.class);
                        if (slotParams != null && slotParams.containsKey(adSlot)) {
                            BN_AdConfig.ParamsBean.F2Bean f2Bean = JsonUtils.fromJson(JsonUtils.toJson(slotParams.get(adSlot)), BN_AdConfig.ParamsBean.F2Bean.class);
                            if (f2Bean != null) {
                                plaqueTotal = Integer.parseInt(f2Bean.getPlaque());
                                fullScreenTotal = Integer.parseInt(f2Bean.getFull_screen());
                                plaqueNum = Integer.parseInt(f2Bean.getPlaque_show());
                                fullScreenNum = Integer.parseInt(f2Bean.getFull_screen_show());
                                current = sp.getInt("pref_record_current_" + adSlot, 0);
                                total = fullScreenNum + plaqueNum;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The counts and counter here follow exactly the same cycle rule as in showRotatingAd.
            // For example, plaqueNum 1, fullScreenNum 1 and a tie alternate the two paths on each
            // shown ad.
            if (total > 0) {
                int i = current % total;
                if (plaqueTotal <= fullScreenTotal) {
                    if (plaqueNum > 0) {
                        if (i < plaqueNum) {
                            // slotId and finishWhenClose are only passed through. Which path is
                            // chosen depends on the counts and the counter alone.
                            showVariantSlotAd(activity, current, adSlot,slotId,finishWhenClose);
                        } else {
                            showVariantFullScreenAd(activity, current, adSlot,slotId,finishWhenClose);
                        }
                    } else if (fullScreenNum > 0) {
                        showVariantFullScreenAd(activity, current, adSlot,slotId,finishWhenClose);
                    }
                } else {
                    if (fullScreenNum > 0) {
                        if (i < fullScreenNum) {
                            showVariantFullScreenAd(activity, current, adSlot,slotId,finishWhenClose);
                        } else {
                            showVariantSlotAd(activity, current, adSlot,slotId,finishWhenClose);
                        }
                    } else if (plaqueNum > 0) {
                        showVariantSlotAd(activity, current, adSlot,slotId,finishWhenClose);
                    }
                }
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }

    }

    /**
     * For each listed config key, a slotId equal to the key plus "_1" picks the first id, and any
     * other slotId picks the second. Keys outside the list leave id empty.
     */
    private static void showVariantFullScreenAd(final Activity activity, final int current, final String adSlot, final String slotId,final boolean finishWhenClose) {
        String id = "";
        if (!TextUtils.isEmpty(adSlot)) {
            switch (adSlot) {
                case "f14":
                    if (slotId.equals("f14_1")) {
                        id = "fv302";
                    }else{
                        id = "fv904";
                    }
                    break;
                case "f28":
                    if (slotId.equals("f28_1")) {
                        id = "fv1803";
                    }else{
                        id = "fv1804";
                    }
                    break;
                case "f29":
                    if (slotId.equals("f29_1")) {
                        id = "fv1805";
                    }else{
                        id = "fv1806";
                    }
                    break;
                case "f30":
                    if (slotId.equals("f30_1")) {
                        id = "fv1807";
                    }else{
                        id = "fv1808";
                    }
                    break;
                case "f31":
                    if (slotId.equals("f31_1")) {
                        id = "fv1809";
                    }else{
                        id = "fv1810";
                    }
                    break;
                case "f34":
                    if (slotId.equals("f34_1")) {
                        id = "fv2001";
                    }else{
                        id = "fv2002";
                    }
                    break;
                case "f36":
                    if (slotId.equals("f36_1")) {
                        id = "fv2101";
                    }else{
                        id = "fv2102";
                    }
                    break;
                case "f38":
                    if (slotId.equals("f38_1")) {
                        id = "fv2201";
                    }else{
                        id = "fv2202";
                    }
                    break;
            }
        }
        final String placeId = id;
        // Logs the chosen variant id, which makes it visible whether the "_1" match took effect.
        logAdState(AppAdManager.getInstance().isAdOpen(), placeId);
        if (AppAdManager.getInstance().isAdOpen()) {
            c_2.i().a(activity, placeId, true, new c_2.f_2() {

                @Override
                public void onAdLoad(String slot) {

                }

                @Override
                public void onVideoCached(String slot) {

                }

                @Override
                public void onAdShow(String slot) {
                    SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
                    // Uses the same "pref_record_current_" key as the non-variant methods. A
                    // config key used by both entry points therefore advances one shared counter.
                    sp.put("pref_record_current_" + adSlot, current + 1);
                }

                @Override
                public void onVideoComplete(String slot) {

                }

                @Override
                public void onAdClick(String slot) {

                }

                @Override
                public void onAdClose(String slot) {
                    // finishWhenClose governs only the close callback. onError below finishes the
                    // activity regardless of the flag.
                    if (finishWhenClose){
                        activity.finish();
                    }
                }

                @Override
                public void onError(String slot, int code, String msg) {
                    activity.finish();
                }

                @Override
                public void onReward(String slot) {

                }

            });
        }
    }

    /**
     * The t-slot variant of showVariantFullScreenAd, using the same key and slotId rule. It is
     * sized like showSlotBannerAd, with 40 dp on each side.
     */
    private static void showVariantSlotAd(final Activity activity, final int current, final String adSlot, final String slotId,final boolean finishWhenClose) {
        String id = "";
        if (!TextUtils.isEmpty(adSlot)) {
            switch (adSlot) {
                case "f14":
                    if (slotId.equals("f14_1")) {
                        id = "t302";
                    }else{
                        id = "t903";
                    }
                    break;
                case "f28":
                    if (slotId.equals("f28_1")) {
                        id = "t1803";
                    }else{
                        id = "t1804";
                    }
                    break;
                case "f29":
                    if (slotId.equals("f29_1")) {
                        id = "t1805";
                    }else{
                        id = "t1806";
                    }
                    break;
                case "f30":
                    if (slotId.equals("f30_1")) {
                        id = "t1807";
                    }else{
                        id = "t1808";
                    }
                    break;
                case "f31":
                    if (slotId.equals("f31_1")) {
                        id = "t1809";
                    }else{
                        id = "t1810";
                    }
                    break;
                case "f34":
                    if (slotId.equals("f34_1")) {
                        id = "t2001";
                    }else{
                        id = "t2002";
                    }
                    break;
                case "f36":
                    if (slotId.equals("f36_1")) {
                        id = "t2101";
                    }else{
                        id = "t2102";
                    }
                    break;
                case "f38":
                    if (slotId.equals("f38_1")) {
                        id = "t2201";
                    }else{
                        id = "t2202";
                    }
                    break;
            }
        }
        // The width is computed before the isAdOpen check, so the result is simply unused when ads
        // are off.
        float margin = DensityUtils.dpToPx(activity, 40f);
        float adWidth = UIUtil.getScreenWidth(activity) - margin * 2;
        float expressViewWidth = DensityUtils.pxToDp(activity, adWidth);
        final String placeId = id;
        logAdState(AppAdManager.getInstance().isAdOpen(), placeId);
        if (AppAdManager.getInstance().isAdOpen()) {
            c_2.i().a(activity, placeId, expressViewWidth, new AdShowListener() {
                @Override
                public void onAdShow(String slot) {
                    super.onAdShow(slot);
                    SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
                    // Shares the counter with the full-screen variant, so the rotation spans both
                    // paths.
                    sp.put("pref_record_current_" + adSlot, current + 1);
                }

                @Override
                public void onAdClose(String slot) {
                    super.onAdClose(slot);
                    if (finishWhenClose){
                        activity.finish();
                    }
                }
                @Override
                public void onError(String slot, int code, String msg) {
                    // An error always finishes the activity, even when finishWhenClose is false.
                    activity.finish();
                }
            });
        }
    }
}
