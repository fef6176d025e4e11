package com.melnetec.superclean.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.melnetec.superclean.bean.eventtypes.ET_Clean;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts ET_Clean(id) on the main thread after a delay; a new schedule of an id replaces the
 * pending one.
 */
public class TaskTimerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final SparseArray<Runnable> TASKS = new SparseArray<>();

    public static void scheduleTask(final int id, long delayMs) {
        Runnable pending = TASKS.get(id);
        if (pending != null) {
            HANDLER.removeCallbacks(pending);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TASKS.remove(id);
                EventBus.getDefault().post(new ET_Clean(id));
            }
        };
        TASKS.put(id, task);
        HANDLER.postDelayed(task, Math.max(0L, delayMs));
    }
}
