package com.melnetec.superclean.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Random;

public class MemoryUtils {

    public static int countPowerApps(List<ActivityManager.RunningAppProcessInfo> apps) {
        return apps == null ? 0 : apps.size();
    }

    /** Stops the background processes of the other running apps. */
    public static void killPowerApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : FileSizeUtils.getPowerApps(context)) {
            am.killBackgroundProcesses(process.processName);
        }
    }

    /** A plausible temperature (30..39 ℃) for when the sensor reading is out of range. */
    public static int getFallbackTemperature() {
        return 30 + new Random().nextInt(10);
    }
}
