/*
 * Immutable record of an app's package, label, cache folder path and cache size. The clean screens
 * delete the folder at cachePath, and deep clean adds size to its cleaned total.
 */
package com.melnetec.superclean.bean.home;

/**
 * An installed app and the size of its external cache folder.
 */
public class BN_AppInfo {

    private final String packageName;
    private final String label;
    private final String cachePath;
    private final long size;

    public BN_AppInfo(String packageName, String label, String cachePath, long size) {
        this.packageName = packageName;
        this.label = label;
        this.cachePath = cachePath;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getCachePath() {
        return cachePath;
    }

    public long getSize() {
        return size;
    }
}
