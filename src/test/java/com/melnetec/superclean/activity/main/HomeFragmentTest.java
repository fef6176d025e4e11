/*
 * Robolectric tests that drive the home screen of MainActivity end to end. Each test seeds system
 * state through shadows (running processes, memory info, installed packages, cache files, sticky
 * battery broadcasts, prefs) and launches the screen. It then checks card texts and colours,
 * clicks a card, runs the screen that was started, and checks that it hands off to ResultActivity
 * with the expected type code. The helpers drain the main looper after every launch and click so
 * assertions see settled UI. setUp clears the NotificationHelper singleton and tearDown destroys
 * the activity, so no notification or screen carries over between tests.
 */
package com.melnetec.superclean.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.cleandeep.DeepCleanScanActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.setting.SettingActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.NotificationHelper;
import com.melnetec.superclean.utils.PhoneStateUtils;
import com.melnetec.superclean.utils.TaskTimerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Task ids received by onEvent, in arrival order. The list fills only while this object is
     * registered on EventBus.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Set by launch. Tests that destroy the screen themselves set it back to null so tearDown
     * skips it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Subscriber for ET_Clean events. Only dueRulesAndTimerReplacement registers this object.
     */
    @Subscribe
    public void onEvent(ET_Clean event) {
        events.add(event.taskId);
    }

    @Before
    public void setUp() {
        // Clears the static singleton by reflection. The field name must match the one in
        // NotificationHelper.
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Drives the activity through its remaining lifecycle callbacks.
            controller.pause().stop().destroy();
        }
        // Flushes work that was posted during destroy.
        shadowOf(getMainLooper()).idle();
    }

    private MainActivity launch() {
        // setup runs create, start and resume and makes the window visible. Idling then runs
        // whatever the screen posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private String text(int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the screen that the home screen just started, as the system would. */
    private <T extends Activity> T run(Class<T> screen) {
        // Takes the oldest start not yet consumed. The assertion fails if the click started a
        // different screen.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Passes the real intent so its extras reach the new screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void assertResult(Activity from, int type) {
        // Reads only what the given screen started, not what the home screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0, which fails against any nonzero type code.
        assertEquals(type, intent.getIntExtra("result_act", 0));
    }

    private SharedPrefsHelper prefs() {
        return new SharedPrefsHelper(app, PrefConstants.SP_FILE_NAME);
    }

    /**
     * Nested two folders deep, matching the scanApps path layout, so recursive sizing and
     * child-first deletion are both exercised. The bytes are all zero.
     */
    private static File cacheFile(String pkg, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/a/b.tmp");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * The ApplicationInfo flags stay 0, so the package lacks FLAG_SYSTEM and scanApps includes it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void await(Activity activity) throws InterruptedException {
        // Polls at most 500 times 10 ms, about 5 s, draining the main looper each round. It
        // returns silently on timeout and leaves the caller's assertions to fail.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void batteryCardStopsOtherAppsAndTurnsGreen() {
        // Two foreign processes plus this app's own. getPowerApps drops the own one, so the card
        // counts 2.
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.other.a", 1, null),
                new ActivityManager.RunningAppProcessInfo("com.other.b", 2, null),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 3, null)));
        launch();
        assertEquals("2个应用耗电", text(R.id.vptv_battery));
        Spanned red = (Spanned) ((TextView) controller.get().findViewById(R.id.vptv_battery)).getText();
        // The red span ends at index 2 and covers the digit and the character after it.
        ForegroundColorSpan span = red.getSpans(0, red.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF2929, span.getForegroundColor());
        assertEquals(2, red.getSpanEnd(span));

        click(R.id.vptv_battery);
        BatteryScanActivity scan = run(BatteryScanActivity.class);
        // The last background kill recorded is com.other.b, the second foreign process.
        assertEquals("com.other.b", shadowOf(am).getBackgroundPackage());
        assertResult(scan, 112);
        // After the clean the card text changes, and its green span starts at index 4.
        assertEquals("延长时间30分钟", text(R.id.vptv_battery));
        Spanned green = (Spanned) ((TextView) controller.get().findViewById(R.id.vptv_battery)).getText();
        span = green.getSpans(0, green.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFF00C459, span.getForegroundColor());
        assertEquals(4, green.getSpanStart(span));

        // A second click while the card is green skips the scan and goes straight to
        // ResultActivity.
        click(R.id.vptv_battery);
        assertResult(controller.get(), 112);
    }

    @Test
    public void ramCardShowsUsedShareBoostsAndUpdatesTheNotification() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 1000 total and 300 available, (1000 - 300) / 1000 gives 70% used.
        memory.totalMem = 1000;
        memory.availMem = 300;
        shadowOf(am).setMemoryInfo(memory);
        launch();
        assertEquals("内存占用70%", text(R.id.vptv_clean_ram));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Launch also shows exactly one notification, carrying the same percentage.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Inflates the custom RemoteViews so its text can be read.
        View view = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
        assertEquals("内存占用70%", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        click(R.id.vptv_clean_ram);
        assertResult(run(PhoneBoostActivity.class), 121);
        // The boost stored a fresh RAM clean time, so the card is no longer due.
        assertFalse(PhoneStateUtils.isRamHigh(app));
        CleanTimeUtils.saveRamBoostDelta(app, 20);
        // With a saved delta of 20, event 602 makes the card show 70 - 20 = 50%.
        EventBus.getDefault().post(new ET_Clean(602));
        assertEquals("内存占用50%", text(R.id.vptv_clean_ram));

        click(R.id.vptv_clean_ram);
        // While not due, a click goes straight to the result screen.
        assertResult(controller.get(), 121);
    }

    @Test
    public void storageCardScansAppCachesAndCleansThem() throws Exception {
        install("com.other.app");
        File cache = cacheFile("com.other.app", 2048);
        // The expected text uses the same formatter the app uses, so the unit and rounding match.
        String size = FileSizeUtils.formatSize(app, 2048);
        launch();
        // The scan runs off the main thread, so this polls up to about 5 s until the card has
        // text.
        for (int i = 0; i < 500 && text(R.id.vptv_clean_rom).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(size + "待清理", text(R.id.vptv_clean_rom));

        click(R.id.vptv_clean_rom);
        assertResult(run(PhoneCleanActivity.class), 122);
        // PhoneCleanActivity removed the whole cache tree.
        assertFalse(cache.exists());
        assertEquals("已清理" + size, text(R.id.vptv_clean_rom));

        click(R.id.vptv_clean_rom);
        assertResult(controller.get(), 122);
    }

    @Test
    public void storageScanEndingAfterTheScreenClosesIsDropped() throws Exception {
        // The scan is known to have published when the app's list is a different object from this
        // one.
        List<BN_AppInfo> before = ((App) app).getAppList();
        // Holding the main queue keeps the scan's UI step from being posted until the screen is gone.
        synchronized (getMainLooper().getQueue()) {
            launch();
            // Waits up to about 5 s for the background scan to swap in a new list.
            for (int i = 0; i < 500 && ((App) app).getAppList() == before; i++) {
                Thread.sleep(10);
            }
            // Gives the scan thread time to reach its post, which then blocks on the held queue
            // lock.
            Thread.sleep(100);
            // Destroys the screen while the scan's UI step is still waiting.
            controller.pause().stop().destroy();
            controller = null;
        }
        // Releasing the lock lets the waiting step run. The test passes only if handling it after
        // destroy throws nothing.
        shadowOf(getMainLooper()).idle();
        assertTrue(((App) app).getAppList() != before);
    }

    @Test
    public void temperatureCardCoolsDownAndFallsBackOutOfRange() {
        // The sticky broadcast is read by TemperatureSensor, and 415 tenths becomes 41.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
        launch();
        assertEquals("温度高达41℃", text(R.id.cooling_temp_tv));
        View button = controller.get().findViewById(R.id.cooling_tv);
        // Identifies the red and normal button backgrounds by the drawable resource they were
        // created from.
        assertEquals(R.drawable.bg_clean_btn_corner_red, shadowOf(button.getBackground()).getCreatedFromResId());

        click(R.id.cooling_tv);
        assertResult(run(TemperatureScanActivity.class), 113);
        // After cooling, the label changes form but shows the same reading.
        assertEquals("CPU温度41℃", text(R.id.cooling_temp_tv));
        assertEquals(R.drawable.bg_clean_btn_corner, shadowOf(button.getBackground()).getCreatedFromResId());
        click(R.id.cooling_tv);
        assertResult(controller.get(), 113);

        // 600 tenths is 60, an out-of-range reading. Resetting the clean time to 0 makes the card
        // due again.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 600));
        prefs().put(CleanTimeUtils.KEY_TEMPERATURE, 0L);
        // Posting event 601 makes the home screen re-read the temperature card.
        EventBus.getDefault().post(new ET_Clean(601));
        // Keeps only the digits of the label and expects a value from 25 to 48 rather than 60.
        int shown = Integer.parseInt(text(R.id.cooling_temp_tv).replaceAll("\\D", ""));
        assertTrue(shown >= 25 && shown <= 48);
    }

    @Test
    public void greenCardsTurnRedThirtyMinutesAfterTheirClean() throws Exception {
        // Backdates every clean time so that each card becomes due 3 s from now.
        long due = System.currentTimeMillis() + 3000;
        for (String key : new String[]{CleanTimeUtils.KEY_POWER, CleanTimeUtils.KEY_RAM, CleanTimeUtils.KEY_ROM, CleanTimeUtils.KEY_TEMPERATURE}) {
            prefs().put(key, due - 30 * 60 * 1000L);
        }
        launch();
        assertTrue(text(R.id.vptv_battery).startsWith("延长时间"));
        assertTrue(text(R.id.vptv_clean_rom).startsWith("已清理"));
        assertTrue(text(R.id.cooling_temp_tv).startsWith("CPU温度"));
        // Sleeps on the wall clock until just past the due moment. Idling for 5 s then lets the
        // scheduled refreshes fire.
        Thread.sleep(Math.max(0, due - System.currentTimeMillis() + 100));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(text(R.id.vptv_battery).endsWith("个应用耗电"));
        assertTrue(text(R.id.vptv_clean_rom).endsWith("待清理"));
        assertTrue(text(R.id.cooling_temp_tv).startsWith("温度高达"));
        // The refresh wrote 0 under this key, because an unwritten key would read the default -1.
        assertEquals(0, prefs().getInt("notification_boost_present_red", -1));
    }

    @Test
    public void dueRulesAndTimerReplacement() {
        // 29 minutes is inside the interval and 31 minutes is outside. ROM was never written, so
        // it is due.
        prefs().put(CleanTimeUtils.KEY_POWER, System.currentTimeMillis() - 29 * 60 * 1000L);
        prefs().put(CleanTimeUtils.KEY_RAM, System.currentTimeMillis() - 31 * 60 * 1000L);
        assertFalse(PhoneStateUtils.isPowerAbnormal(app));
        assertTrue(PhoneStateUtils.isRamHigh(app));
        assertTrue(PhoneStateUtils.isRomFull(app));

        EventBus.getDefault().register(this);
        // Rescheduling 600 removes the 1 s run, leaving only the 5 s one.
        TaskTimerUtils.scheduleTask(600, 1000);
        TaskTimerUtils.scheduleTask(600, 5000);
        // A negative delay is clamped to 0, so 601 fires on the first idle.
        TaskTimerUtils.scheduleTask(601, -5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s only 601 has fired.
        assertEquals(Arrays.asList(601), events);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        EventBus.getDefault().unregister(this);
        // 600 arrives once the 5 s mark has passed.
        assertEquals(Arrays.asList(601, 600), events);
    }

    @Test
    public void scanReportsProgressAndRunningTotal() throws Exception {
        install("com.other.one");
        install("com.other.two");
        cacheFile("com.other.one", 100);
        cacheFile("com.other.two", 300);
        final List<Float> fractions = new ArrayList<>();
        final List<Long> totals = new ArrayList<>();
        // The listener is called synchronously once per non-system app. The count includes any
        // other non-system packages present.
        int apps = FileSizeUtils.scanApps(app, (percent, scanned) -> {
            fractions.add(percent);
            totals.add(scanned);
        }).size();
        assertEquals(apps, fractions.size());
        // The last call divides n by n, which is exactly 1.0.
        assertEquals(1f, fractions.get(apps - 1), 0f);
        // 100 + 300. Any other listed app has no cache files and adds nothing.
        assertEquals(400L, (long) totals.get(apps - 1));
        for (int i = 1; i < apps; i++) {
            // Fractions strictly increase, and totals never decrease because sizes are never
            // negative.
            assertTrue(fractions.get(i) > fractions.get(i - 1) && totals.get(i) >= totals.get(i - 1));
        }
    }

    @Test
    public void settingsSwitchTurnsTheNotificationOff() {
        launch();
        // The tools panel stays hidden while moduleSwitch is not set.
        assertEquals(View.GONE, controller.get().findViewById(R.id.practical_tool_cl).getVisibility());
        click(R.id.iv_setting);
        // Turns the reminder switch off in the settings screen.
        run(SettingActivity.class).findViewById(R.id.sw_remind).performClick();
        assertFalse(app.getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("newMessage_remind", true));
        // With reminders off, the update leaves no notification showing.
        CleanService.updateNotification(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void toolsAskForStorageThenDeepCleanAndWeChatClean() throws Exception {
        // "1" turns the module switch on, so the tools panel shows.
        prefs().put("moduleSwitch", "1");
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.practical_tool_cl).getVisibility());
        click(R.id.deep_clean_tv);
        // Without storage permission, tapping deep clean only requests WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Robolectric records the permission request as a started intent. It must be consumed
        // here, or a later run() would read it instead.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.clean_wechat_tv);
        // With the package missing, a toast is shown and no screen starts.
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        click(R.id.clean_wechat_tv);
        run(WeChatCleanActivity.class);

        // The cache is created before the package is installed. The deep clean must delete it and
        // record 512 bytes.
        File cache = cacheFile("com.other.app", 512);
        install("com.other.app");
        click(R.id.deep_clean_tv);
        DeepCleanScanActivity deep = run(DeepCleanScanActivity.class);
        // Deep clean works in the background and finishes its screen when done, so this waits for
        // that.
        await(deep);
        assertFalse(cache.exists());
        assertEquals(512, CleanTimeUtils.getRomCleanedBytes(app));
        assertResult(deep, 122);
    }

    @Test
    public void firstPermissionResultBoostsOnce() {
        launch();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 1024 is granted twice. Only the first grant starts PhoneBoostActivity.
        home.onRequestPermissionsResult(1024, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhoneBoostActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        home.onRequestPermissionsResult(1024, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // The second grant starts nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
