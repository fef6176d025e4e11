/*
 * Thin int get and put over one SharedPrefsHelper made at construction. The package-private
 * constructor means instances come from inside config.local, as LocalConfig does.
 */
package config.local;

import android.content.Context;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;

/**
 * Persisted local flags, in the app's prefs file.
 */
public class ConfigStore {

    private final SharedPrefsHelper prefs;

    ConfigStore(Context context) {
        prefs = new SharedPrefsHelper(context, PrefConstants.SP_FILE_NAME);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.put(key, value);
    }
}
