/*
 * Keeps one lazily created instance that holds the application context, the NotificationManager
 * and the ids of notifications posted under the SESSION_ID tag. showNotification reads switches
 * from the "sugarBean" SharedPreferences and builds a Notification with a custom RemoteViews
 * layout. It wraps a click Intent in a PendingIntent and posts the result under the caller's tag
 * with a random id. Only ids posted with the SESSION_ID tag are recorded, and cancelNotifications
 * and cancelAll can remove only those. Static helpers ask ActivityManager whether this package is
 * in the foreground or owns the top task.
 */
package com.melnetec.superclean.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.common.android.library_common.log.LogUtils;
import com.melnetec.superclean.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class NotificationHelper {
    private Context context;

    private static NotificationHelper instance = null;

    /**
     * A new random value is made each time the class is loaded, so a tag from an earlier process
     * never equals it and such notifications are not in notificationIds.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();

    private NotificationManager notificationManager;
    /**
     * Filled by showNotification only for the SESSION_ID tag, and emptied by cancelNotifications
     * after it has cancelled each id.
     */
    private List<Integer> notificationIds = null;

    /**
     * A 24-hour pattern, so a notification posted at 2:05 pm shows "14:05" in its time field.
     */
    private SimpleDateFormat timeFormat;

    private NotificationHelper(Context context) {
        super();
        // Only the application context is stored, so this singleton never holds on to an Activity
        // passed in by a caller.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationIds = new ArrayList<Integer>();
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Only the application context of the first caller's context is kept; the argument of every
     * later call is ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Finds the process whose name equals the package name and returns true when its importance is
     * anything but IMPORTANCE_FOREGROUND. For example, IMPORTANCE_VISIBLE counts as background. It
     * returns false when the process list is null, when no process matches and when any exception
     * is caught.
     */
    public static boolean isAppInBackground(Context context) {
        try {
            ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = acm.getRunningAppProcesses();
            if (appProcessInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo process : appProcessInfoList) {
                    if (process.processName.equals(context.getPackageName())) {

                        LogUtils.logWithTag(context.getPackageName(),"此appimportace ="+process.importance+",context.getClass().getName()="+context.getClass().getName());

                        if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            LogUtils.logWithTag(context.getPackageName(),"处于后台" + process.processName);
                            return true;
                        } else {
                            LogUtils.logWithTag(context.getPackageName(),"处于前台" + process.processName);

                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void cancelAll() {
        // Cancels only the ids recorded in this process under SESSION_ID, not notifications posted
        // under other tags.
        cancelNotifications(SESSION_ID);
    }

    /**
     * 检查本应用是否位于任务栈顶部
     *
     * @param context
     * @return 栈顶Activity属于本应用时返回true
     */
    public static boolean isAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Asks for one task at most, and returns false when the list is empty or when the top
        // activity's package differs from this one.
        if (taskInfo.size() > 0) {
            if (TextUtils.equals(context.getPackageName(), taskInfo.get(0).topActivity
                    .getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // This runs on every API 26+ notification, and recreating a channel with an existing id
        // does not change that channel's importance.
        manager.createNotificationChannel(channel);
    }

    /**
     * 显示通知
     *
     * @param gid     通知标签
     * @param title   标题
     * @param content 内容
     * @param intent  点击打开的Intent
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void showNotification(String gid, String title, String content,
                                 Intent intent) {
        // The "newMessage_remind" and "newMessage_exit" flags both default to true, so a missing
        // key lets the notification through and a stored false for either one stops it.
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_remind", true)) {
            return;
        }
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
            return;
        }
        if (!context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_exit", true)) {
            return;
        }


        Notification n = null;
        // On API 26 and up the notification is built on the "push" channel. Older releases use the
        // legacy constructor, with ticker text made from the app name and a fixed suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("push","push",NotificationManager.IMPORTANCE_HIGH);
            n = new Notification.Builder(context,"push")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .build();
        }else {
            n = new Notification(R.mipmap.ic_launcher, context.getResources().getString(R.string.app_name) + "下载中...", System.currentTimeMillis());
        }

        // Sound and vibration are ORed into defaults separately, each allowed unless its
        // preference is stored as false.
        if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_sound",true))
            n.defaults |= Notification.DEFAULT_SOUND;
        if (context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_vibration",true))
            n.defaults |= Notification.DEFAULT_VIBRATE;

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_view);
        remoteViews.setImageViewResource(R.id.notification_large_icon,
                R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_text, content);
        remoteViews.setTextViewText(R.id.notification_time,
                timeFormat.format(new Date()));
        // Setting contentView directly replaces the standard layout with notification_view, filled
        // in above with the icon, title, content and the current time.
        n.contentView = remoteViews;

        // The cast keeps only the low 32 bits of the clock, so the request code may be negative.
        // It still differs between calls made in different milliseconds.
        int requestCode = (int) System.currentTimeMillis();
        if (intent != null) {
            // The random action makes each Intent distinct to PendingIntent matching, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's
            // PendingIntent. The caller's Intent is modified in place.
            intent.setAction(UUID.randomUUID().toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.contentIntent = pendingIntent;
        } else {
            // With no Intent given, an empty Intent with the same flags and a random action is
            // wrapped, so contentIntent is always set.
            Intent notificationIntent = new Intent();
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.setAction(UUID.randomUUID().toString());

            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.contentIntent = pendingIntent;
        }
        // A random int id means successive calls with the same tag add notifications rather than
        // replace one another.
        final int notificationID = UUID.randomUUID().hashCode();
        // gid must be non-null, since equals is called on it here and in cancelNotifications.
        if (gid.equals(NotificationHelper.SESSION_ID)) {
            notificationIds.add(notificationID);
        }
        notificationManager.notify(gid, notificationID, n);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void cancelNotifications(String gid) {
        // This local shadows the field and stays null for any tag other than SESSION_ID, so such
        // calls cancel nothing.
        List<Integer> notificationIds = null;
        if (gid.equals(NotificationHelper.SESSION_ID)) {
            notificationIds = this.notificationIds;
        }
        // 取消Notification
        if (notificationIds != null) {
            int count = notificationIds.size();
            for (int i = 0; i < count; i++) {
                // 取消该标签下的通知
                notificationManager.cancel(gid, notificationIds.get(i));
            }
            // Clearing after the loop means a second call finds no ids and does nothing.
            notificationIds.clear();
        }
    }

    /**
     * 输出堆栈顶部的Activity信息
     *
     * @throws Exception
     */
    public void logTopActivity() throws Exception {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // get(0) throws when no task is returned, and getPackageInfo can throw
        // NameNotFoundException; both reach the caller through the throws clause.
        ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
        String packageName = cinfo.topActivity.getPackageName();

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

        // appName
        String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        LogUtils.log("#### ->" + cinfo.topActivity.getClassName());
        LogUtils.log("#### ->" + appName);
    }
}
