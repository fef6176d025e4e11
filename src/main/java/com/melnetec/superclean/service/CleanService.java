/*
 * Rebuilds the app notification from one stored percentage and shows nothing else. It reads state
 * only: the figure must already be saved in the shared prefs file under the key below, and nothing
 * is computed here.
 */
package com.melnetec.superclean.service;

import android.content.Context;
import android.content.Intent;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.utils.NotificationHelper;

/**
 * Keeps the app's status notification up to date.
 */
public class CleanService {

    /** Replaces the session's notification with one showing the last memory reading. */
    public static void updateNotification(Context context) {
        NotificationHelper helper = NotificationHelper.getInstance(context.getApplicationContext());
        // Runs before showing, so the notification built below replaces whatever this helper had
        // posted before.
        helper.cancelAll();
        // Defaults to 0 when the key was never written, so the text then reads 0%.
        int percent = new SharedPrefsHelper(context, PrefConstants.SP_FILE_NAME).getInt("notification_boost_present_red", 0);
        // Title is the app name and the body is the stored figure, so a stored 70 shows 内存占用70%.
        helper.showNotification(NotificationHelper.SESSION_ID, context.getString(R.string.app_name),
                "内存占用" + percent + "%", new Intent(context, MainActivity.class));
    }
}
