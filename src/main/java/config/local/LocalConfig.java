/*
 * Enum singleton whose getStore builds a new ConfigStore on every call.
 */
package config.local;

import com.common.android.library_common.app.ContextHolder;

public enum LocalConfig {
    INSTANCE;

    public ConfigStore getStore() {
        return new ConfigStore(ContextHolder.getContext());
    }
}
