package com.common.android.library_common.fragment.utils;

public class PrefConstants {

    /** The app's one preferences file. */
    public static final String SP_FILE_NAME = "sp_app_config";

    /** The ad configuration JSON; ads are on only while it is stored. */
    public static final String KEY_AD_CONFIG = "key_ad_config";
}
