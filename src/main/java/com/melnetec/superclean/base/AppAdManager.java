/*
 * A single shared instance that answers whether ads are enabled, judged from the stored ad config,
 * and keeps a pause flag.
 */
package com.melnetec.superclean.base;

import android.text.TextUtils;

import com.common.android.library_common.app.ContextHolder;
import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;

public class AppAdManager {

    private static final AppAdManager INSTANCE = new AppAdManager();

    private boolean adPaused;

    public static AppAdManager getInstance() {
        return INSTANCE;
    }

    /** Ads are on only while an ad config is stored. */
    public boolean isAdOpen() {
        // A new helper is built on every call, so the preferences file is read fresh each time; a
        // missing key reads as empty, which means ads are off.
        SharedPrefsHelper sp = new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME);
        return !TextUtils.isEmpty(sp.getString(PrefConstants.KEY_AD_CONFIG, ""));
    }

    public void setAdPaused(boolean adPaused) {
        this.adPaused = adPaused;
    }
}
