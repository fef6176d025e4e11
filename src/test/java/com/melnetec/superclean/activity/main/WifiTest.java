/*
 * Robolectric tests that drive the WiFi side of the app: the home panel, the nearby-network list,
 * the detection and result screens, and the WifiStateReceiver dispatch. Each test fakes radio,
 * permission and location state through shadows of the system services, sends the matching system
 * broadcast, and then asserts on views, started intents or AD_SDK log lines. The main looper is
 * paused, so every helper that triggers work calls idle() before the test reads the UI. Tests that
 * use launch() leave a controller behind, and tearDown destroys that activity.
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
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.util.SharedPrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultFragment;
import com.melnetec.superclean.activity.wifi.WifiDetectionActivity;
import com.melnetec.superclean.activity.wifi.WifiDetectionResultActivity;
import com.melnetec.superclean.service.WifiStateReceiver;
import com.melnetec.superclean.utils.WifiManagerHelper;

import config.local.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    /**
     * Both location permissions. The panel requests them together, and the simulated permission
     * results pass them back in the same order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Robolectric creates a fresh application for each test, so permissions granted on it and
     * state set on these service shadows do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        // Only tests that call launch() set controller. The detection, result and receiver tests
        // build their own activities or objects and skip this step.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Drains work that pause, stop and destroy post, so none of it runs during the next test.
        idle();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving the clock. Delayed
        // tasks stay queued, which is why frames() exists.
        shadowOf(getMainLooper()).idle();
    }

    private void launch() {
        // Gives the first scan an explicit empty list before the activity starts reading scan
        // results.
        shadowOf(wm).setScanResults(new ArrayList<>());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Delivers anything that onCreate or onResume posted, so the first assertion sees the
        // settled screen.
        idle();
    }

    private void send(Intent intent) {
        // Idling after the send delivers the broadcast to any receiver the screen registered
        // before the caller asserts.
        main.sendBroadcast(intent);
        idle();
    }

    private static Intent wifiSwitch(int state) {
        return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
    }

    /**
     * Builds a CONNECTED WiFi NetworkInfo (subtype 0, available) under EXTRA_NETWORK_INFO.
     * connectTo pulls the same object back out, so the broadcast and the ConnectivityManager state
     * agree.
     */
    private static Intent connected() {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * This helper only grants permissions. Passing false leaves an earlier grant in place, so
     * within one test permission can go from denied to granted but never back. The GPS provider
     * flag is set on every call.
     */
    private void location(boolean granted, boolean on) {
        if (granted) {
            shadowOf(app).grantPermissions(LOCATION);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * Sets both the WiFi network info and the connection SSID. A later connected() broadcast tells
     * the screen to read this state again.
     */
    private void connectTo(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected().getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /**
     * Arguments come in pairs of SSID and level in dBm. For example, ("Cafe", "-60") yields one
     * result with BSSID ending ":00", and a second pair gets index 2, so ":02". All results use
     * 2412 MHz and WPA2. An odd number of arguments throws on the missing level.
     */
    private void scanResults(String... ssidAndLevel) {
        ShadowWifiManager.setSignalLevelInPercent(0.7f);
        List<android.net.wifi.ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssidAndLevel.length; i += 2) {
            results.add(ShadowScanResult.newInstance(ssidAndLevel[i], "00:00:00:00:00:0" + i, "[WPA2-PSK]", Integer.parseInt(ssidAndLevel[i + 1]), 2412));
        }
        shadowOf(wm).setScanResults(results);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(Activity activity, int id) {
        // Idles so handlers that the click listener posts have run before the caller checks the
        // result.
        activity.findViewById(id).performClick();
        idle();
    }

    private HomeFragment home() {
        // Permission answers go straight to this fragment, because the test never shows the system
        // permission dialog.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private RecyclerView list() {
        return list(1920);
    }

    /**
     * RecyclerView creates rows only after a layout pass, so the item counts and view-holder
     * lookups depend on this measure at 1080 px wide and the given height.
     */
    private RecyclerView list(int height) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Explicit intents carry only a component, while settings and permission intents carry an
     * action. This returns whichever one is set. Each call consumes one started intent, so
     * successive calls see successive launches.
     */
    private String nextAction() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void panelFollowsPermissionLocationSwitchAndConnection() {
        launch();
        // No permission has been granted yet, so the permission message wins even though WiFi is
        // on.
        send(wifiSwitch(WifiManager.WIFI_STATE_ENABLED));
        assertEquals("WiFi位置权限未开启", text(main, R.id.tv_wifi_title_status_bottom));
        // The permission is now granted but GPS is off, so the location-service message shows and
        // the not-open panel stays visible.
        location(true, false);
        send(wifiSwitch(WifiManager.WIFI_STATE_ENABLED));
        assertEquals("手机位置服务未开启", text(main, R.id.tv_wifi_title_status_bottom));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_wifi_not_open).getVisibility());
        location(true, true);
        // With location ready, only the WiFi switch state decides the panel text from here on.
        send(wifiSwitch(WifiManager.WIFI_STATE_DISABLED));
        assertEquals("WiFi未开启", text(main, R.id.tv_small_wifi_status));
        assertEquals("立即开启", text(main, R.id.tv_open_wifi));
        send(wifiSwitch(WifiManager.WIFI_STATE_ENABLED));
        assertEquals("WiFi未连接", text(main, R.id.tv_small_wifi_status));
        assertEquals("立即连接", text(main, R.id.tv_open_wifi));
        assertEquals(View.GONE, main.findViewById(R.id.cl_wifi_not_open).getVisibility());
        connectTo("Home");
        send(connected());
        assertEquals("Home", text(main, R.id.tv_small_wifi_status));
        assertEquals("一键WiFi安全检测", text(main, R.id.tv_open_wifi));
    }

    @Test
    public void panelButtonsActForEachState() {
        // Seeded before launch() so both values are already stored when the activity starts.
        LocalConfig.INSTANCE.getStore().putInt("k8037_1", 1);
        new SharedPrefsHelper(app, PrefConstants.SP_FILE_NAME).put(PrefConstants.KEY_AD_CONFIG, "{}");
        launch();
        send(wifiSwitch(WifiManager.WIFI_STATE_ENABLED));
        // The first click with permissions missing requests both location permissions through the
        // system request-permissions intent.
        click(main, R.id.tv_open_wifi);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(LOCATION)));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextAction());
        // A denial with request code 1024 leads to the app-settings holder activity instead of
        // another request.
        home().onRequestPermissionsResult(1024, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), nextAction());

        location(true, true);
        // One scan result, so the list granted below holds exactly one network.
        scanResults("Cafe", "-60");
        home().onRequestPermissionsResult(1024, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("立即连接", text(main, R.id.tv_open_wifi));
        // A 150 px window leaves the list below the visible area, so the scroll that the next
        // click starts has room to move.
        assertEquals(1, list(150).getAdapter().getItemCount());
        click(main, R.id.tv_open_wifi);
        // Four 125 ms steps advance the smooth scroll by 500 ms. computeScroll then applies the
        // scroller's current offset.
        frames(4);
        NestedScrollView scroll = main.findViewById(R.id.nestscroll);
        scroll.computeScroll();
        assertTrue(scroll.getScrollY() > 0);

        // The permission stays granted while GPS turns off, so the button now opens the
        // location-source settings.
        location(true, false);
        send(wifiSwitch(WifiManager.WIFI_STATE_ENABLED));
        click(main, R.id.tv_open_wifi);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextAction());

        location(true, true);
        send(wifiSwitch(WifiManager.WIFI_STATE_DISABLED));
        // With WiFi off, the turn-on button opens the system WiFi panel for a result.
        click(main, R.id.tv_wifi_turn_on);
        Intent panel = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.Panel.ACTION_WIFI, panel.getAction());
        // Clearing the log first makes entries 0 and 1 belong only to the handling of this result.
        ShadowLog.clear();
        shadowOf(main).receiveResult(panel, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("AD_SDK").get(0).msg.endsWith("fv2301"));
        assertTrue(ShadowLog.getLogsForTag("AD_SDK").get(1).msg.endsWith("t2301"));

        connectTo("Cafe");
        send(connected());
        // In the connected state, the same button starts the detection screen.
        click(main, R.id.tv_open_wifi);
        assertEquals(WifiDetectionActivity.class.getName(), nextAction());
    }

    @Test
    public void listShowsNetworksRefreshesAndConnects() {
        // Location and connection are set before launch(), so the first render already treats Home
        // as connected.
        location(true, true);
        connectTo("Home");
        launch();
        // Four pairs: two Cafe entries at -80 and -62, and one entry with a blank SSID at -40.
        scanResults("Home", "-50", "Cafe", "-80", "Cafe", "-62", "", "-40");
        send(connected());
        RecyclerView list = list();
        // Two rows: the duplicate Cafe collapses into one row and the blank SSID is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        View home = list.findViewHolderForAdapterPosition(0).itemView;
        View cafe = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Home", ((TextView) home.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_wifi_connected).getVisibility());
        assertEquals("信号较好", ((TextView) cafe.findViewById(R.id.tv_wifi_level)).getText().toString());
        assertEquals(View.GONE, cafe.findViewById(R.id.tv_wifi_connected).getVisibility());

        scanResults("Home", "-50", "Cafe", "-62", "Library", "-90");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // Calls the registered refresh listener through its private field, which is the same
        // callback a pull gesture ends in.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        assertEquals(3, list().getAdapter().getItemCount());

        // Tapping the connected network opens no dialog.
        home.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        cafe.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("较好", ((TextView) dialog.findViewById(R.id.tv_wifi_level)).getText().toString());
        // An empty password shows a toast and keeps the dialog open. Only a non-empty one closes
        // it.
        dialog.findViewById(R.id.tv_connect).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.findViewById(R.id.tv_connect).performClick();
        assertFalse(dialog.isShowing());
        // The saved configuration stores the SSID wrapped in double quotes, and that network's id
        // is the one enabled.
        assertEquals("\"Cafe\"", wm.getConfiguredNetworks().get(0).SSID);
        assertEquals(wm.getConfiguredNetworks().get(0).networkId, (int) shadowOf(wm).getLastEnabledNetwork().first);
    }

    /** Advances the clock frame by frame, 125 ms a step. */
    private static void frames(int steps) {
        // Each step runs everything due within the next 125 ms, so n steps move the clock n × 125
        // ms. For example, frames(10) moves it 1.25 s.
        for (int i = 0; i < steps; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(125));
        }
    }

    @Test
    public void detectionCountsThenOpensResultAndBackCancels() {
        // Pausing the choreographer makes animation frames advance only as the looper clock moves
        // in frames().
        ShadowChoreographer.setPaused(true);
        WifiDetectionActivity check = Robolectric.buildActivity(WifiDetectionActivity.class).setup().get();
        // After 1250 ms, the shown percentage is strictly between 30 and 70.
        frames(10);
        int shown = Integer.parseInt(text(check, R.id.tv_progress).replace("%", ""));
        assertTrue(shown > 30 && shown < 70);
        // Twelve more steps bring the total to 2750 ms, by which time the detection has finished,
        // started the result screen and finished itself.
        frames(12);
        assertEquals(WifiDetectionResultActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());

        check = Robolectric.buildActivity(WifiDetectionActivity.class).setup().get();
        frames(4);
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(check.isFinishing());
        // 24 × 125 = 3000 ms is longer than the 2750 ms that sufficed above, yet nothing starts,
        // so back at 500 ms cancels the pending result launch.
        frames(24);
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void resultScreenShowsMoreOpensMainTabsAndClosesOnBack() {
        WifiDetectionResultActivity result = Robolectric.buildActivity(WifiDetectionResultActivity.class).setup().get();
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ResultFragment);
        assertEquals("检测完成，当前WiFi安全", text(result, R.id.tv_result));
        click(result, R.id.ll_show_more);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_more).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_show_more).getVisibility());
        int[] ids = {R.id.news_img, R.id.video_img};
        // Flag 1 comes from news_img and flag 2 from video_img. The mask checks that CLEAR_TOP is
        // set whatever other flags the intent carries.
        for (int flag = 1; flag <= 2; flag++) {
            click(result, ids[flag - 1]);
            Intent intent = shadowOf(result).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(flag, intent.getIntExtra("flag", 0));
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(result.isFinishing());
    }

    @Test
    public void rulesSignalSsidQuotesAndReceiverDispatch() {
        connectTo("Home");
        // The SSID comes back as set on the connection info, without surrounding quotes.
        assertEquals("Home", WifiManagerHelper.helper.getConnectedSsid(app));

        final List<String> calls = new ArrayList<>();
        WifiStateReceiver receiver = new WifiStateReceiver();
        receiver.setStateListener(new WifiStateReceiver.StateListener() {
            public void onWifiSwitchChanged(boolean isOpen) {
                calls.add("switch " + isOpen);
            }

            public void onWifiConnectionChanged(boolean isConnected) {
                calls.add("connected " + isConnected);
            }

            public void onScanResultsUpdated() {
                calls.add("scan");
            }
        });
        // These three intents are ignored: the ENABLING state, a network change with no info
        // extra, and the supplicant action.
        receiver.onReceive(app, wifiSwitch(WifiManager.WIFI_STATE_ENABLING));
        receiver.onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        receiver.onReceive(app, new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        assertTrue(calls.isEmpty());
        // Only DISABLED, a connected network info and scan results reach the listener, each once
        // and in that order.
        receiver.onReceive(app, wifiSwitch(WifiManager.WIFI_STATE_DISABLED));
        receiver.onReceive(app, connected());
        receiver.onReceive(app, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(Arrays.asList("switch false", "connected true", "scan"), calls);
    }
}
