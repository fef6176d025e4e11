/*
 * Robolectric tests for AdUtils and NotificationHelper. The ad tests store a JSON ad config in
 * shared preferences and call AdUtils on ResultActivity pages. They then check three things: the
 * slot ids logged under "AD_SDK", which pages finish, and the per-slot counters in preferences.
 * The notification tests post and cancel through NotificationHelper and inspect the shadow
 * NotificationManager and ActivityManager. All tests share one Application, and ad results depend
 * on whatever config was last stored.
 */
package com.melnetec.superclean.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.qb.adsdk.c_2;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdAndNotificationTest {

    /**
     * Tag that cancelAll is expected to clear, unlike the "other" tag used below.
     */
    private static final String SID = NotificationHelper.SESSION_ID;
    private final Application app = RuntimeEnvironment.getApplication();

    // Banner and full-screen ads fail, native ads close.
    @Implements(c_2.class)
    public static class FailingSdk {
        /**
         * Robolectric routes c_2's banner request here when a test names this shadow, so the
         * listener gets onError with code 1 and an empty message instead of show and close.
         */
        @Implementation
        public void a(Activity a, String id, float w, c_2.b_2 l) {
            l.onError(id, 1, "");
        }

        @Implementation
        public void a(Activity a, String id, boolean f, c_2.f_2 l) {
            l.onError(id, 1, "");
        }

        /**
         * Native requests never call onAdLoaded here, so the containers get no child views.
         */
        @Implementation
        public void a(Activity a, String id, float w, int n, c_2.h_2 l) {
            l.onAdClose(id);
        }
    }

    @After
    public void idle() {
        // Runs work still queued on the paused main looper, so callbacks that AdUtils posted are
        // executed before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adsOffRequestNothingButRotationCloses() {
        // No config is stored here, so the interstitial leaves its page open while rotating and
        // configured ads close theirs, all without a logged request.
        Activity a = page(), b = page();
        AdUtils.showInterstitialAd(a, "t1");
        assertFalse(a.isFinishing());
        AdUtils.showRotatingAd(a, "f40");
        AdUtils.showConfiguredAd(b, "f31", "f31_1", false);
        assertTrue(a.isFinishing() && b.isFinishing());
        assertTrue(requestedIds().isEmpty());
    }

    @Test
    public void slotAdFirstWhenPlaqueTotalNotLarger() {
        // Each count string gives plaque, full_screen, plaque_show and full_screen_show in that
        // order, e.g. "2221" gives 2, 2, 2, 1.
        store(cfg(slot("f40", "2221"), slot("f31", "2221"), slot("f41", "1202")));
        Activity a = page(), b = page();
        for (int n = 0; n < 4; n++) {
            AdUtils.showRotatingAd(a, "f40");
            AdUtils.showConfiguredAd(b, "f31", "f31_1", false);
        }
        AdUtils.showRotatingAd(a, "f41");
        assertEquals(Arrays.asList("t2303", "t1809", "t2303", "t1809", "fv2303", "fv1809", "t2303", "t1809", "fv2305"),
                requestedIds());
        // Eight calls were made for f40 and f31, and the stored counters add up to eight, so every
        // successful show was counted once.
        assertEquals(8, counter("f40") + counter("f31"));
        assertTrue(a.isFinishing());
        assertFalse(b.isFinishing());
    }

    @Test
    public void fullScreenFirstWhenPlaqueTotalLarger() {
        store(cfg(slot("f40", "3112"), slot("f31", "3112"), slot("f29", "2110")));
        Activity a = page(), b = page();
        // Page a gets both slots and b gets only the forced-close call, so only b is checked for
        // finishing.
        for (int n = 0; n < 3; n++) {
            AdUtils.showRotatingAd(a, "f40");
            AdUtils.showConfiguredAd(a, "f31", "f31_2", false);
        }
        AdUtils.showConfiguredAd(a, "f29", "f29_1", false);
        AdUtils.showConfiguredAd(b, "f31", "f31_1", true);
        assertEquals(Arrays.asList("fv2303", "fv1810", "fv2303", "fv1810", "t2303", "t1810", "t1805", "fv1809"),
                requestedIds());
        assertTrue(b.isFinishing());
    }

    @Test
    public void unusableConfigClosesPageWithoutRequest() {
        // Six unusable configs in turn: not JSON, no params, params without f40, f40 with no
        // fields, counts "1100", and a non-digit count.
        String[] configs = {"x", "{}", cfg("\"f9\":{}"), cfg("\"f40\":{}"),
                cfg(slot("f40", "1100")), cfg(slot("f40", "11x1"))};
        for (String config : configs) {
            store(config);
            Activity a = page(), b = page();
            AdUtils.showRotatingAd(a, "f40");
            AdUtils.showConfiguredAd(b, "f40", "f40_1", false);
            assertTrue(a.isFinishing() && b.isFinishing());
        }
        assertTrue(requestedIds().isEmpty());
    }

    @Test
    public void interstitialClosesWhenAskedAndChainsBanner() {
        // An empty JSON object is stored so the calls below run with no slot settings.
        store("{}");
        Activity a = page(), b = page();
        // The false flag leaves page a open and the true flag below finishes b.
        AdUtils.showInterstitialAdWithClose(a, "fv1", false);
        AdUtils.showAdThenShowNext(a, "fv2304", "t2304");
        AdUtils.showInterstitialAdWithClose(b, "fv3", true);
        assertEquals(Arrays.asList("fv1", "fv2304", "t2304", "fv3"), requestedIds());
        assertFalse(a.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void nativeAdsShowAndFillEachContainer() {
        store("{}");
        // Containers start GONE, so VISIBLE with exactly one child proves each entry point filled
        // its own container.
        for (ViewGroup box : natives(page(), View.GONE)) {
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(1, box.getChildCount());
        }
    }

    @Test
    @Config(shadows = FailingSdk.class)
    public void failedAdsKeepCounterClosedNativesHide() {
        // FailingSdk is active, so each request still logs its id but fails.
        store(cfg(slot("f40", "1111"), slot("f31", "1101")));
        Activity a = page(), b = page(), c = page();
        AdUtils.showRotatingAd(a, "f40");
        AdUtils.showConfiguredAd(b, "f31", "f31_1", false);
        AdUtils.showAdThenShowNext(c, "fv2304", "t2304");
        assertEquals(Arrays.asList("t2303", "fv1809", "fv2304"), requestedIds());
        // Failed shows must not raise the counters, so both stay at the default 0.
        assertEquals(0, counter("f40") + counter("f31"));
        assertTrue(a.isFinishing() && b.isFinishing());
        // Containers start VISIBLE here so that the GONE check proves the native close handler hid
        // them.
        for (ViewGroup box : natives(c, View.VISIBLE)) {
            assertEquals(View.GONE, box.getVisibility());
        }
    }

    @Test
    public void notificationHasCustomViewAndTapIntent() {
        helper().showNotification(SID, "Title", "Text", new Intent(app, MainActivity.class));
        Notification n = shadowOf(nm()).getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
        View v = n.contentView.apply(app, null);
        assertEquals("Title", text(v, R.id.notification_title));
        assertEquals("Text", text(v, R.id.notification_text));
        // Only the shape is checked, two digits, colon, two digits, because the time depends on
        // the clock.
        assertTrue(text(v, R.id.notification_time).matches("\\d\\d:\\d\\d"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void switchesOffPostNothing() {
        for (String key : new String[] {"newMessage_remind", "newMessage_exit"}) {
            // Clearing first means only one switch is off per round, so each key alone must
            // suppress posting.
            app.getSharedPreferences("sugarBean", 0).edit().clear().putBoolean(key, false).commit();
            helper().showNotification(SID, "T", "X", null);
        }
        assertEquals(0, shadowOf(nm()).size());
    }

    @Test
    public void cancelRemovesOnlySessionNotifications() {
        NotificationHelper h = helper();
        h.showNotification(SID, "A", "a", null);
        h.showNotification(SID, "B", "b", null);
        h.showNotification("other", "C", "c", null);
        // Three remain after cancelNotifications("other"), so that call does not remove the
        // notification tagged "other".
        h.cancelNotifications("other");
        assertEquals(3, shadowOf(nm()).size());
        h.cancelAll();
        // cancelAll removes the two SID-tagged notifications and leaves the one tagged "other".
        assertEquals(1, shadowOf(nm()).size());
        assertEquals("other", nm().getActiveNotifications()[0].getTag());
    }

    @Test
    public void activityManagerAnswers() throws Exception {
        String pkg = app.getPackageName();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the app's own process decides, so a foreground process with another name must not
        // count.
        am.setProcesses(Arrays.asList(proc("other", false), proc(pkg, true)));
        assertFalse(NotificationHelper.isAppInBackground(app));
        am.setProcesses(Arrays.asList(proc(pkg, false)));
        assertTrue(NotificationHelper.isAppInBackground(app));
        // isAppOnTop goes by the package of the first task's top activity.
        am.setTasks(Arrays.asList(task("other")));
        assertFalse(NotificationHelper.isAppOnTop(app));
        am.setTasks(Arrays.asList(task(pkg)));
        assertTrue(NotificationHelper.isAppOnTop(app));
        helper().logTopActivity();
        // Both the top activity's class name and the app name must appear, each after the "####
        // ->" prefix.
        assertTrue(logs("LogUtils").containsAll(Arrays.asList("#### ->" + MainActivity.class.getName(),
                "#### ->" + app.getString(R.string.app_name))));
    }

    private Activity page() {
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    /**
     * Sets up one container per native entry point (slots l0 to l3), then drains the looper so
     * callbacks run before the containers are returned.
     */
    private ViewGroup[] natives(Activity a, int visibility) {
        ViewGroup[] b = new ViewGroup[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = new FrameLayout(a);
            b[i].setVisibility(visibility);
            a.addContentView(b[i], new ViewGroup.LayoutParams(-1, -2));
        }
        AdUtils.showNativeAds(a, map("l0", b[0]));
        AdUtils.showNativeAdsWithMargin(a, map("l1", b[1]), 0);
        AdUtils.showNativeAdsWithDimen(a, map("l2", b[2]));
        AdUtils.showBannerInView(a, "l3", b[3]);
        shadowOf(Looper.getMainLooper()).idle();
        return b;
    }

    private static HashMap<String, ViewGroup> map(String slot, ViewGroup box) {
        // Copies into a HashMap because singletonMap returns an immutable map of another type.
        return new HashMap<>(Collections.singletonMap(slot, box));
    }

    // counts: plaque, full_screen, plaque_show, full_screen_show, one character each
    private static String slot(String name, String counts) {
        // split("") turns "2221" into four one-character strings, one per %s. Fewer than four
        // characters makes format throw, and more are ignored. Result:
        // "f40":{"plaque":"2","full_screen":"2","plaque_show":"2","full_screen_show":"1"}.
        return String.format("\"" + name + "\":{\"plaque\":\"%s\",\"full_screen\":\"%s\",\"plaque_show\":\"%s\","
                + "\"full_screen_show\":\"%s\"}", (Object[]) counts.split(""));
    }

    private static String cfg(String... slots) {
        // Wraps the slot entries in {"params":{...}}, and with no slots it gives {"params":{}}.
        return "{\"params\":{" + String.join(",", slots) + "}}";
    }

    private void store(String config) {
        // commit writes synchronously, so the very next AdUtils call reads this config.
        app.getSharedPreferences(PrefConstants.SP_FILE_NAME, 0).edit()
                .putString(PrefConstants.KEY_AD_CONFIG, config).commit();
    }

    private int counter(String slot) {
        // Returns 0 when the slot has never been counted.
        return app.getSharedPreferences(PrefConstants.SP_FILE_NAME, 0).getInt("pref_record_current_" + slot, 0);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).collect(Collectors.toList());
    }

    private static List<String> requestedIds() {
        // The prefix "adIsOpen = true  " is 17 characters, two spaces included, so substring(17)
        // leaves just the requested id.
        return logs("AD_SDK").stream().filter(m -> m.startsWith("adIsOpen = true  "))
                .map(m -> m.substring(17)).collect(Collectors.toList());
    }

    // Drop the instance bound to an earlier test's app.
    private NotificationHelper helper() {
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        return NotificationHelper.getInstance(app);
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RunningAppProcessInfo proc(String name, boolean foreground) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(name, 1, null);
        // pid 1 and a null package list. Only the importance differs, foreground versus cached.
        p.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        return p;
    }

    private static RunningTaskInfo task(String pkg) {
        RunningTaskInfo t = new RunningTaskInfo();
        // The class name is always MainActivity, so only the package separates the cases.
        t.topActivity = new ComponentName(pkg, MainActivity.class.getName());
        return t;
    }
}
