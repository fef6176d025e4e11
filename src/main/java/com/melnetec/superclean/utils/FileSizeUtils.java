/*
 * Gathers memory figures from ActivityManager, lists other apps' running processes, and sizes or
 * deletes file trees recursively. scanApps runs on the caller's thread, sizing each non-system
 * app's external cache folder with sizeOf and calling ProgressListener synchronously after each
 * app. getModuleSwitch reads a string flag through the global ContextHolder context instead of a
 * passed one.
 */
package com.melnetec.superclean.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;

import com.common.android.library_common.app.ContextHolder;
import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;
import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSizeUtils {

    public interface ProgressListener {
        /**
         * percent is a fraction from 0 to 1, not 0 to 100. scannedSize is the running byte total
         * so far.
         */
        void onProgress(float percent, long scannedSize);
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // A new MemoryInfo is filled on each call, so getTotalMemory and getAvailableMemory each
        // make a separate system query.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static String formatSize(Context context, long bytes) {
        // Formatter chooses the unit and the locale-dependent rounding.
        return Formatter.formatFileSize(context, bytes);
    }

    /** The running processes of other apps. */
    public static List<ActivityManager.RunningAppProcessInfo> getPowerApps(Context context) {
        List<ActivityManager.RunningAppProcessInfo> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> running =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // A null process list is treated as no running processes.
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                // The prefix match excludes this app's main process and also its named
                // sub-processes, such as package:service.
                if (!process.processName.startsWith(context.getPackageName())) {
                    apps.add(process);
                }
            }
        }
        return apps;
    }

    /**
     * Sizes the external cache folder (Android/data/&lt;package&gt;/cache) of every installed
     * non-system app, reporting the fraction done and the bytes found so far after each app.
     */
    public static List<BN_AppInfo> scanApps(Context context, ProgressListener listener) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Keeps only apps without FLAG_SYSTEM. Updated system apps still carry that flag, so
            // they are skipped too.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info);
            }
        }
        List<BN_AppInfo> result = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo info = apps.get(i);
            // The path is built from the primary external storage root, and the folder need not
            // exist.
            File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + info.packageName + "/cache");
            // A missing folder sizes to 0, but the app is still added to the result.
            long size = sizeOf(cache);
            total += size;
            result.add(new BN_AppInfo(info.packageName, String.valueOf(info.loadLabel(pm)), cache.getAbsolutePath(), size));
            // For two apps of 100 and 300 bytes, this reports (0.5, 100) and then (1.0, 400). With
            // no apps it is never called.
            listener.onProgress((i + 1) / (float) apps.size(), total);
        }
        return result;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for plain files, missing paths and unreadable folders. Only a
        // real file then counts its length.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes a file or a folder with all it holds. */
    public static void delete(File file) {
        // Children are deleted first because File.delete cannot remove a folder that still has
        // entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** A module switch stored in the app's prefs ("1" = on). */
    public static String getModuleSwitch(String key, String defValue) {
        // Returns defValue when the key is absent. The value is text, so callers compare strings
        // such as "1".
        return new SharedPrefsHelper(ContextHolder.getContext(), PrefConstants.SP_FILE_NAME).getString(key, defValue);
    }
}
