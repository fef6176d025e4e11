/*
 * Runs the home tab: four status cards (battery, RAM, storage, temperature), a WiFi panel with a
 * list of nearby networks, and buttons that open the matching scan, clean or result screens. Each
 * card's text and color come from a PhoneStateUtils check plus saved preferences. Cards refresh in
 * onViewCreated, and again when an ET_Clean event with task id 600, 601, 602 or 604 arrives on the
 * main thread; these are the same ids each card passes to TaskTimerUtils while in its good state.
 * The WiFi panel keeps its mode in wifiState, which refreshWifiState, updateWifiPanel and the
 * WifiStateReceiver callbacks set and the click handlers branch on. The activity field is held
 * from onAttach until onDetach, and the background app scan checks isActivityAlive before it
 * touches the screen.
 */
package com.melnetec.superclean.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.fragment.utils.PrefConstants;
import com.common.android.library_common.log.LogUtils;
import com.common.android.library_common.util.DialogUtil;
import com.common.android.library_common.util.SharedPrefsHelper;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtil;
import com.common.android.library_custom_dialog.CustomDialog;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.cleandeep.DeepCleanScanActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.setting.SettingActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.activity.wifi.WifiDetectionActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.AppAdManager;
import com.melnetec.superclean.bean.WifiItem;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.customview.VerPicTextView;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.service.WifiStateReceiver;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnalyticsUtils;
import com.melnetec.superclean.utils.AppInstallUtils;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.MemoryUtils;
import com.melnetec.superclean.utils.PhoneStateUtils;
import com.melnetec.superclean.utils.TaskTimerUtils;
import com.melnetec.superclean.utils.TemperatureSensor;
import com.melnetec.superclean.utils.TextSpanUtils;
import com.melnetec.superclean.utils.WifiManagerHelper;
import com.melnetec.superclean.utils.WifiStateUtils;

import config.local.ConfigStore;
import config.local.LocalConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends FG_Tab implements EasyPermissions.PermissionCallbacks {

    /**
     * Location requests from the click handlers and storage requests from
     * requestStoragePermissions share this code, so both kinds of result pass through
     * onRequestPermissionsResult and then EasyPermissions.
     */
    private static final int REQUEST_PERMISSIONS = 1024;
    @BindView(R.id.rl_ad_top)
    ViewGroup rlAdTop;
    @BindView(R.id.rl_ad_bottom)
    ViewGroup rlAdBottom;
    @BindView(R.id.vptv_clean_ram)
    VerPicTextView vptv_clean_ram;
    @BindView(R.id.vptv_clean_rom)
    VerPicTextView vptv_clean_rom;
    @BindView(R.id.vptv_battery)
    VerPicTextView vptv_battery;
    @BindView(R.id.practical_tool_cl)
    ConstraintLayout practicalToolCl;
    @BindView(R.id.cooling_tv)
    TextView coolingTv;
    @BindView(R.id.cooling_temp_tv)
    TextView coolingTempTv;
    /**
     * One handler serves every bound button and dispatches on the view id; the WiFi panel buttons
     * branch on wifiState, the rest go to a helper per feature.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_wifi_turn_on,   R.id.iv_setting, R.id.cooling_tv, R.id.vptv_clean_rom, R.id.tv_open_wifi, R.id.cl_wifi_not_open, R.id.vptv_battery, R.id.vptv_clean_ram,R.id.deep_clean_tv,R.id.clean_wechat_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wifi_turn_on:
            case R.id.cl_wifi_not_open:
                // The banner and bottom panel act only when WiFi is off, location permission is
                // missing or location service is off; in the connected, not-connected or initial 0
                // state a tap here does nothing.
                if (wifiState == WIFI_CLOSED) {
                    WifiSwitchHelper.openWifi(activity, REQUEST_OPEN_WIFI);
                } else if (wifiState == LOCATION_PERMISSION_DENIED) {
                    //申请位置权限
                    EasyPermissions.requestPermissions(HomeFragment.this, "请允许获取位置信息，否则功能无法正常使用", REQUEST_PERMISSIONS, locationPermissions);
                } else if (wifiState == LOCATION_SERVICE_OFF) {
                    AnalyticsUtils.onEvent("home_page_click_user_positioning");
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
                }
                break;
            case R.id.iv_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.cooling_tv:
                onCoolingClick();
                break;
            case R.id.vptv_battery:
                onPowerSaveClick();
                break;
            case R.id.vptv_clean_ram:
                startBoost(false);
                break;
            case R.id.vptv_clean_rom:
                onCleanClick();
                break;
            case R.id.tv_open_wifi:
                onWifiOpenClick();
                break;
            case R.id.deep_clean_tv:
                onDeepCleanClick();
                break;
            case R.id.clean_wechat_tv:
                onWechatCleanClick();
                break;
        }
    }

    private void onWechatCleanClick() {
        AnalyticsUtils.onEvent("home_page_wechat_clean_click");
        // Without storage permission the tap only starts a permission request, and the user must
        // tap again after granting to open the WeChat cleaner.
        if (lacksStoragePermissions()) {
            requestStoragePermissions();
        }else {
            if (AppInstallUtils.isWechatInstalled(activity)) {
                startActivity(new Intent(activity, WeChatCleanActivity.class));
            }else {
                ToastUtil.show(activity,"您尚未安装微信");
            }
        }
    }

    /**
     * Unlike the banner handler, this button also covers the not-connected state, where it scrolls
     * to the list, and the connected state, where it opens WiFi detection.
     */
    private void onWifiOpenClick() {
        if (wifiState == WIFI_CLOSED) {
            WifiSwitchHelper.openWifi(activity, REQUEST_OPEN_WIFI);
            AnalyticsUtils.onEvent("home_click_open");
        } else if (wifiState == WIFI_NOT_CONNECTED) {
            // 滚动到WiFi列表位置
            int[] location = new int[2];
            recyclerView.getLocationOnScreen(location);
            // location[1] is the list's current y on screen, so scrolling by it minus the status
            // bar height and 20 pixels brings the list just under the status bar; for example, a
            // list at y 1500 with a 60 pixel status bar scrolls by 1420.
            nestscroll.smoothScrollBy(0,location[1]-ScreenUtil.getStatusBarHeight(activity)-20);
        } else if (wifiState == WIFI_CONNECTED || (wifiState == LOCATION_SERVICE_OFF && WifiStateUtils.isWifiConnected())) {
            // This branch also takes location-off while WiFi is still connected, so the later
            // LOCATION_SERVICE_OFF branch is reached only when WiFi is not connected.
            startActivity(WifiDetectionActivity.createIntent(activity, false));
            AnalyticsUtils.onEvent("home_click_open_a_key_test");
        } else if (wifiState == LOCATION_PERMISSION_DENIED) {
            //申请位置权限
            EasyPermissions.requestPermissions(HomeFragment.this, "请允许获取位置信息，否则功能无法正常使用", REQUEST_PERMISSIONS, locationPermissions);
        } else if (wifiState == LOCATION_SERVICE_OFF) {
            AnalyticsUtils.onEvent("home_page_click_user_positioning");
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
        }
    }

    /**
     * onActivityResult recognizes these codes: returning from the WiFi switch shows an ad, and
     * returning from location settings re-reads the WiFi state.
     */
    private static final int REQUEST_OPEN_WIFI = 555;
    private static final int REQUEST_LOCATION_SETTINGS = 556;

    @BindView(R.id.iv_big_wifi_status)
    ImageView iv_big_wifi_status;
    @BindView(R.id.tv_small_wifi_status)
    TextView tv_small_wifi_status;
    @BindView(R.id.tv_wifi_title_status)
    TextView tv_wifi_title_status;
    @BindView(R.id.tv_wifi_tip_bottom)
    TextView tv_wifi_tip_bottom;
    @BindView(R.id.tv_wifi_title_status_bottom)
    TextView tv_wifi_title_status_bottom;
    @BindView(R.id.tv_open_wifi)
    TextView tv_open_wifi;
    @BindView(R.id.cl_wifi_not_open)
    ConstraintLayout cl_wifi_not_open;
    @BindView(R.id.tv_phone_label)
    TextView tvPhoneLabel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.nestscroll)
    NestedScrollView nestscroll;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Activity activity;
    private WifiStateReceiver wifiReceiver;
    private WifiListAdapter wifiAdapter;
    private List<WifiItem> wifiList;
    private CustomDialog connectDialog;
    /**
     * Holds one of the five constants below; it starts at 0, which matches none of them, until a
     * state method or receiver callback assigns it.
     */
    private int wifiState = 0;
    private static final int WIFI_CLOSED = -1;
    private static final int WIFI_NOT_CONNECTED = 1;

    private static final int WIFI_CONNECTED = 3;
    private static final int LOCATION_PERMISSION_DENIED = -2;
    private static final int LOCATION_SERVICE_OFF = -3;

    /**
     * Resolved once in onViewCreated and used only by the temperature card for its highlighted
     * text.
     */
    private int colorGood;
    private int colorSerious;

    /**
     * Nearby networks are listed only when both location permissions are held; refreshWifiState,
     * updateWifiPanel and refreshWifiList each check this array first.
     */
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public boolean isActivityAlive() {
        // activity is null once onDetach has run, which counts as gone.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
    /**
     * Estimated cache size written by the background scan in loadAppList and read by
     * refreshRomCard; it stays 0 until a scan has reported progress.
     */
    private long cacheBytes;

    /**
     * Returns true when either storage permission is missing, so a single missing permission is
     * enough to send the deep-clean and WeChat taps into the permission request.
     */
    private boolean lacksStoragePermissions() {
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        return !EasyPermissions.hasPermissions(activity, perms);
    }
    /**
     * Returns true when nothing needs asking (below API 23, or both permissions already granted)
     * and false after launching a request whose result comes back through
     * onRequestPermissionsResult.
     */
    private boolean requestStoragePermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Asks for write storage and phone state only. Read storage is not requested here, even
        // though lacksStoragePermissions checks it.
        List<String> permissionList = new ArrayList<>();
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissionList.isEmpty()) {
            return true;
        } else {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            requestPermissions(permissions, REQUEST_PERMISSIONS);
            return false;
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private static final String TAG = HomeFragment.class.getSimpleName();
    private static final String MODULE_SWITCH_KEY = "moduleSwitch";
    private static final String MODULE_SWITCH_DEFAULT = "sygj";
    private SharedPrefsHelper prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wrapped through the FG_Tab helpers; views bound with
        // @BindView are used only from onViewCreated onward.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflateView(R.layout.fragment_home, container);
        return buildRootView(rootView, "");
    }

    /**
     * Shows the count of power-hungry apps in red when power use is abnormal, otherwise the saved
     * extra battery time in green.
     */
    private void refreshBatteryCard() {
        if (PhoneStateUtils.isPowerAbnormal(activity)) {
            int powerHungryCount = MemoryUtils.countPowerApps(FileSizeUtils.getPowerApps(activity));
            prefs.put("save_power_app_num", powerHungryCount);
            String power = powerHungryCount + "个应用耗电";
            // The span runs from 0 to the count's digit length plus one, covering the number and
            // the character after it; for 12 apps the text is "12个应用耗电" and the span is 0 to 3.
            vptv_battery.setHighlightText(power, 0, String.valueOf(powerHungryCount).length() + 1, "#FF2929");
        } else {
            long time = CleanTimeUtils.getPowerCleanTime(activity);
            // 1801000 ms is thirty minutes plus one second, less the time since the last power
            // clean; a clean ten minutes ago (600000 ms) gives 1201000. Task id 600 is the one
            // onEventMainThread maps back to this card.
            TaskTimerUtils.scheduleTask(600, 1801000L - (System.currentTimeMillis() - time));
            String save_battery_more_time = prefs.getString("save_battery_more_time", "30分钟");
            String power = "延长时间" + save_battery_more_time;
            // Highlights only the trailing time text, so the span starts at the full length minus
            // that text's length; with the default "30分钟" it covers the last four characters.
            vptv_battery.setHighlightText(power, power.length() - save_battery_more_time.length(), power.length(), "#00C459");

        }
        // Every card refresh also updates the service notification, so the notification follows
        // the latest card values.
        CleanService.updateNotification(activity);
    }

    /**
     * In the high state the live usage percent is shown in red and saved under two keys; in the
     * normal state the saved percent minus a boost delta is shown in green.
     */
    private void refreshRamCard() {
        if (PhoneStateUtils.isRamHigh(activity)) {
            long totalMemory = FileSizeUtils.getTotalMemory(activity);
            // Used share is (total minus available) divided by total, times 100, truncated by the
            // int cast; 8000 total and 2000 available give 6000 / 8000 * 100 = 75.
            int percent = (int) ((float) (totalMemory - FileSizeUtils.getAvailableMemory(activity)) / totalMemory * 100);
            String ramText = "内存占用" + percent + "%";
            prefs.put("save_phone_boost_percent", percent);
            prefs.put("notification_boost_present_red", percent);

            // "内存占用" is four characters, so a span starting at 4 colors only the number and the
            // percent sign.
            vptv_clean_ram.setHighlightText(ramText, 4, ramText.length(), getString(R.string.color_red));
        } else {
            long time = CleanTimeUtils.getRamCleanTime(activity);
            TaskTimerUtils.scheduleTask(602, 1801000L - (System.currentTimeMillis() - time));
            // Without a saved value the base is 20; with a saved 75 and a delta of 15 the card
            // reads "内存占用60%".
            int phoneBoostPercent = prefs.getInt("save_phone_boost_percent", 20);
            int delta = CleanTimeUtils.getRamBoostDelta(activity);
            String str = "内存占用" + (phoneBoostPercent - delta) + "%";
            vptv_clean_ram.setHighlightText(str, 4, str.length(), getString(R.string.color_green));
        }
        CleanService.updateNotification(activity);
    }

    /**
     * The red state formats cacheBytes, which is 0 unless loadAppList has already run; the green
     * state shows the total bytes recorded as cleaned.
     */
    private void refreshRomCard() {
        if (PhoneStateUtils.isRomFull(activity)) {
            // The size text comes first in the string, so the highlight spans from 0 to its length
            // and leaves "待清理" uncolored.
            String sizeText = FileSizeUtils.formatSize(activity, cacheBytes);
            String romText = sizeText + "待清理";
            vptv_clean_rom.setHighlightText(romText, 0, sizeText.length(), getString(R.string.color_red));
        } else {
            long time = CleanTimeUtils.getRomCleanTime(activity);
            // Same thirty-minute-plus-one-second window as the other cards, measured from the last
            // storage clean, under task id 604.
            TaskTimerUtils.scheduleTask(604, 1801000L - (System.currentTimeMillis() - time));
            long cleanBytes = CleanTimeUtils.getRomCleanedBytes(activity);
            String cleanText = "已清理" + FileSizeUtils.formatSize(activity, cleanBytes);
            // "已清理" is three characters, so the span starting at 3 covers only the formatted size.
            vptv_clean_rom.setHighlightText(cleanText, 3, cleanText.length(), getString(R.string.color_green));
        }
        CleanService.updateNotification(activity);
    }

    /**
     * The list and adapter are created once here; refreshWifiList later hands new lists to the
     * adapter through updateData.
     */
    private void initWifiList() {
        wifiList = new ArrayList<>();
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page, which the
        // scroll offset in onWifiOpenClick relies on.
        recyclerView.setNestedScrollingEnabled(false);
        wifiAdapter = new WifiListAdapter(activity, wifiList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(wifiAdapter);
        wifiAdapter.setOnItemClickListener(new WifiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WifiItem wifiItem) {
                AnalyticsUtils.onEvent("wifi_list_click");
                // Tapping the network already connected does nothing, so the password dialog
                // appears only for other networks.
                if (wifiItem.getSsid().equals(WifiManagerHelper.helper.getConnectedSsid(activity)))
                    return;
                // Ads are paused before the dialog opens; nothing in this class resumes them.
                AppAdManager.getInstance().setAdPaused(true);
                showConnectDialog(wifiItem);
            }
        });
    }

    /**
     * Like the other cards, the high state shows a live reading in red and saves it, and the
     * normal state shows the saved value in a good color and schedules task 601.
     */
    private void refreshTemperatureCard() {
        if (PhoneStateUtils.isTempHigh(activity)) {
            int temperatureReal = TemperatureSensor.getInstance().getTemperature();
            // Readings above 48 or below 25 are replaced by MemoryUtils.getFallbackTemperature(),
            // so 52 shows the fallback value while 30 shows as 30.
            int temper = (temperatureReal > 48 || temperatureReal < 25) ? MemoryUtils.getFallbackTemperature() : temperatureReal;
            coolingTv.setBackgroundResource(R.drawable.bg_clean_btn_corner_red);
            String coolDownText = "温度高达" + temper + "℃";
            coolingTempTv.setText(TextSpanUtils.highlightText(coolDownText, 4, coolDownText.length(), colorSerious));
            prefs.put("save_temper_real", temper);
        } else {
            // Unlike the other cards, the last-clean time is read straight from preferences, and a
            // missing key yields 0, which makes the elapsed time the full current epoch time.
            long temperatureTime = prefs.getLong("clean_time_temperature", 0L);
            TaskTimerUtils.scheduleTask(601, 1801000L - (System.currentTimeMillis() - temperatureTime));
            int temperatureCached = prefs.getInt("save_temper_real", 0);
            String coolDownText = "CPU温度" + temperatureCached + "℃";
            // "CPU温度" is five characters, so the span from 5 colors only the degrees; with no
            // saved reading the text shows 0℃.
            coolingTempTv.setText(TextSpanUtils.highlightText(coolDownText, 5, coolDownText.length(), colorGood));
            coolingTv.setBackgroundResource(R.drawable.bg_clean_btn_corner);
        }
        CleanService.updateNotification(activity);
    }

    /**
     * Delivered on the main thread, so the card refreshes can touch views directly; ids other than
     * the four card ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        int taskId = event.taskId;
        if (taskId == 600) {
            refreshBatteryCard();
        } else if (taskId == 602) {
            refreshRamCard();
        } else if (taskId == 604) {
            refreshRomCard();
        } else if (taskId == 601) {
            refreshTemperatureCard();
        }
    }


    /**
     * 初始化广告
     */
    private void initAdBanners() {
        // Each placement key maps to the container that should hold its native ad; both are shown
        // with a margin of 0.
        HashMap<String, ViewGroup> map = new HashMap<>();
        map.put("l205", rlAdTop);
        map.put("l206", rlAdBottom);
        AdUtils.showNativeAdsWithMargin(activity, map, 0);
    }

    /**
     * Below API 23 the Context overload may not run, so the host is also stored here.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is always hosted by an Activity; any other Context would
        // throw ClassCastException.
        this.activity = (Activity) context;
    }

    // 初始化接收器
    private void registerWifiReceiver() {
        // wifiReceiver is never reset to null, so registration happens at most once per fragment
        // instance, and later calls from permission and settings results return immediately.
        if (wifiReceiver != null) return;
        wifiReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // A failing registerReceiver is caught and ignored; the state listener below is still
        // attached.
        try {
            activity.registerReceiver(wifiReceiver, filter);
        } catch (Exception e) {
        }

        // 添加状态监听
        wifiReceiver.setStateListener(new WifiStateReceiver.StateListener() {
            @Override
            public void onWifiSwitchChanged(boolean isOpen) {
                // Turning WiFi on checks the current connection at once, so the panel shows
                // connected or not-connected rather than a generic "on" state.
                if (isOpen) {
                    if (WifiStateUtils.isWifiConnected()) {
                        onWifiConnected();
                    } else {
                        onWifiNotConnected();
                    }
                } else {
                    onWifiOff();
                }
            }

            @Override
            public void onWifiConnectionChanged(boolean isConnected) {
                // After a connection change the list is also reloaded, so the adapter's connected
                // marker and the scan results stay in step.
                if (isConnected) {
                    onWifiConnected();
                } else {
                    onWifiNotConnected();
                }
                refreshWifiList(); // 变化后更新wifi列表
            }

            @Override
            public void onScanResultsUpdated() {
                refreshWifiList();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Runs after every permission result, whatever the request code or outcome, which is what
        // triggers the one-time boost in checkFirstRun.
        checkFirstRun();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Also called for granted storage permissions, because both requests share
        // REQUEST_PERMISSIONS; re-reading the WiFi state is harmless in that case.
        refreshWifiState();
        registerWifiReceiver();
        AnalyticsUtils.onEvent("user_positioning_ok");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 如果被明确拒绝，引导到设置页面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only for permanently denied permissions; returning from the settings page
            // arrives in onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限设置")
                    .setRationale("请在权限中打开《位置信息》权限")
                    .build()
                    .show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids registering twice when the view is recreated for the same fragment
        // instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        colorGood = ContextCompat.getColor(activity, R.color.ColorGood);
        colorSerious = ContextCompat.getColor(activity, R.color.ColorSerious);
        tvPhoneLabel.setText("手机型号：" + Build.MODEL);
        prefs = new SharedPrefsHelper(activity, PrefConstants.SP_FILE_NAME);
        initAdBanners();
        initWifiList();
        registerWifiReceiver();
        refreshBatteryCard();
        refreshRamCard();
        refreshTemperatureCard();
        // When storage is full, the card is filled only after loadAppList has measured the cache;
        // otherwise cacheBytes would still be 0.
        if(PhoneStateUtils.isRomFull(activity)) {
            loadAppList();
        }else {
            refreshRomCard();
        }
        // 刷新逻辑
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a new scan and clears the spinner after 800 ms whether or not
                // results have arrived; new results reach the list through the receiver's scan
                // callback.
                WifiManagerHelper.helper.scanWifi(activity);
                mSwipeRefreshLayout.postDelayed(
                        () -> {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        },
                        800);
            }
        });
        // The tools panel is visible only when the switch value is exactly "1"; an empty value or
        // any other value hides it.
        String moduleSwitch = FileSizeUtils.getModuleSwitch(MODULE_SWITCH_KEY, MODULE_SWITCH_DEFAULT);
        if(!TextUtils.isEmpty(moduleSwitch)) {
            if ("1".equals(moduleSwitch)) {
                practicalToolCl.setVisibility(View.VISIBLE);
            } else {
                practicalToolCl.setVisibility(View.GONE);
            }
        }else {
            practicalToolCl.setVisibility(View.GONE);
        }
    }
    /**
     * isHalfMode is true only on the automatic first-run boost from checkFirstRun; a manual tap
     * passes false.
     */
    private void startBoost(boolean isHalfMode) {
        AnalyticsUtils.onEventWithLabel("phone_to_speed_up", "首页一键加速");
        if (PhoneStateUtils.isRamHigh(activity)) {
            PhoneBoostActivity.start(activity,isHalfMode);
            AnalyticsUtils.onEvent("home_page_push_to_pass_false");
        }else {
            // Without high RAM usage no boost runs, and the result page opens directly with 121.
            ResultActivity.start(activity,121);
        }
    }
    /**
     * Same pattern as the other card buttons: the problem state opens the scan screen, the normal
     * state opens ResultActivity with a fixed code.
     */
    private void onCoolingClick() {
        if (PhoneStateUtils.isTempHigh(activity)) {
            AnalyticsUtils.onEvent("home_page_instant_cooling_false");
            Intent intent = new Intent(activity, TemperatureScanActivity.class);
            startActivity(intent);
        } else {
            ResultActivity.start(activity,113);
        }
    }
    /**
     * Like the WeChat cleaner, a missing storage permission only triggers the request, and the
     * scan opens on a later tap.
     */
    private void onDeepCleanClick() {
        AnalyticsUtils.onEvent("home_page_deep_clean_click");

        if (lacksStoragePermissions()) {
            requestStoragePermissions();

        } else {
            startActivity(new Intent(activity, DeepCleanScanActivity.class));

        }
    }

    /**
     * Opens the battery scan only when power use is abnormal, otherwise the result page with 112.
     */
    private void onPowerSaveClick() {
        AnalyticsUtils.onEventWithLabel("phone_save_electricity", "首页超强省电");
        if (PhoneStateUtils.isPowerAbnormal(activity)) {
            startActivity(BatteryScanActivity.createIntent(activity, false));
            AnalyticsUtils.onEvent("home_page_power_saving_false");

        } else {
            ResultActivity.start(activity,112);
        }
    }
    /**
     * Opens the clean screen only when storage is full, otherwise the result page with 122.
     */
    private void onCleanClick() {
        AnalyticsUtils.onEventWithLabel("phone_clean", "首页一键清理");
        if (PhoneStateUtils.isRomFull(activity)) {
            PhoneCleanActivity.start(activity);
            AnalyticsUtils.onEvent("home_page_a_key_to_clean_false");
        }else {
            ResultActivity.start(activity,122);
        }
    }

    private void refreshWifiState() {
        // 权限优先处理
        if (!EasyPermissions.hasPermissions(activity, locationPermissions)) {
            // Permission comes first: without it, the WiFi switch and connection are not checked
            // and the list is hidden behind the bottom panel.
            wifiState = LOCATION_PERMISSION_DENIED;
            tv_wifi_title_status_bottom.setText("WiFi位置权限未开启");
            tv_wifi_tip_bottom.setText("需打开位置权限，才能看到附近WiFi");
            cl_wifi_not_open.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (!isGpsEnabled()) {
            // 定位服务状态
            wifiState = LOCATION_SERVICE_OFF;
            tv_open_wifi.setText("立即开启");
            tv_wifi_title_status_bottom.setText("手机位置服务未开启");
            tv_wifi_tip_bottom.setText("需打开位置服务，才能看到附近WiFi");
            cl_wifi_not_open.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // WiFi开关和连接状态
            if (WifiStateUtils.isWifiEnabled()) {
                // The connected state writes the SSID into the small status label, and the
                // not-connected state changes the button text to connect.
                if (WifiStateUtils.isWifiConnected()) {
                    tv_small_wifi_status.setText(WifiManagerHelper.helper.getConnectedSsid(activity));
                    wifiState = WIFI_CONNECTED;
                } else {
                    tv_open_wifi.setText("立即连接");
                    wifiState = WIFI_NOT_CONNECTED;
                }
            } else {
                wifiState = WIFI_CLOSED;
            }
            cl_wifi_not_open.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A scan is requested in every branch, including when permission or location is missing.
        WifiManagerHelper.helper.scanWifi(activity); // 启动扫描
    }

    // 当连接WiFi时立即更新底部状态

    private void updateWifiPanel() {
        // 权限优先处理
        if (!EasyPermissions.hasPermissions(activity, locationPermissions)) {
            // Checks only permission and location service, and returns early when either is
            // missing; when both are present, wifiState keeps whatever the caller set.
            wifiState = LOCATION_PERMISSION_DENIED;
            tv_wifi_title_status_bottom.setText("WiFi位置权限未开启");
            tv_wifi_tip_bottom.setText("需打开位置权限，才能看到附近WiFi");
            cl_wifi_not_open.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        // 定位服务状态
        boolean isLocationEnabled = isGpsEnabled();
        // A missing location service overrides the caller's WiFi state with LOCATION_SERVICE_OFF,
        // so onWifiConnected and onWifiNotConnected must set their state before calling this.
        if (!isLocationEnabled) {
            wifiState = LOCATION_SERVICE_OFF;
            // While connected, the button keeps the detection label set by onWifiConnected, which
            // matches the onWifiOpenClick branch that still opens detection in this state.
            if (!WifiStateUtils.isWifiConnected()){
                tv_open_wifi.setText("立即开启");
            }
            tv_wifi_title_status_bottom.setText("手机位置服务未开启");
            tv_wifi_tip_bottom.setText("需打开位置服务，才能看到附近WiFi");
            cl_wifi_not_open.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            // Location being available is enough to show the list again; the list contents
            // themselves come from refreshWifiList.
            cl_wifi_not_open.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult main -- " + requestCode);

        if (requestCode == REQUEST_OPEN_WIFI) {
            AdUtils.showAdThenShowNext(activity, "fv2301", "t2301");
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // registerWifiReceiver returns at once if a receiver already exists, so coming back
            // from the settings page registers at most one.
            registerWifiReceiver();
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // 处理位置设置页面返回
            refreshWifiState();
            registerWifiReceiver();
        }
    }

    // 刷新Wifi列表
    private void refreshWifiList() {
        // Without location permission the list is left untouched.
        boolean hasPermission = EasyPermissions.hasPermissions(activity, locationPermissions);

        if (wifiAdapter != null && hasPermission) {
            // A new list is built on each call instead of editing the adapter's current one.
            wifiList = new ArrayList<>();
            wifiList.addAll(WifiManagerHelper.helper.getScanResults(activity));
            LogUtils.log("获取到wifi数量--"+wifiList.size());
            // An empty scan result does not clear the adapter, so the previously shown networks
            // stay visible.
            if (!wifiList.isEmpty())
                wifiAdapter.updateData(wifiList);

        }
    }


    // Wifi已连接
    private void onWifiConnected() {
        AnalyticsUtils.onEvent("user_wifi_ok");

        // wifiState is set before updateWifiPanel, which may replace it with a permission or
        // location-service state.
        wifiState = WIFI_CONNECTED;
        tv_wifi_title_status.setText("已连接");
        tv_small_wifi_status.setText(WifiManagerHelper.helper.getConnectedSsid(activity));
        tv_open_wifi.setText("一键WiFi安全检测");
        iv_big_wifi_status.setImageResource(R.drawable.icon_wifi_big_connect);
        updateWifiPanel(); // 更新底部状态
        if (null != wifiAdapter) {
            wifiAdapter.setConnectedState(true);
        }
    }

    // Wifi未连接
    private void onWifiNotConnected() {
        // Same order as onWifiConnected: this state can be overridden by updateWifiPanel when
        // permission or location is missing.
        wifiState = WIFI_NOT_CONNECTED;
        tv_wifi_title_status.setText("请连接WiFi");
        tv_small_wifi_status.setText("WiFi未连接");
        tv_open_wifi.setText("立即连接");
        iv_big_wifi_status.setImageResource(R.drawable.icon_wifi_big_not_connect);
        updateWifiPanel();
        if (null != wifiAdapter) {
            wifiAdapter.setConnectedState(false);
        }
    }

    // Wifi已关闭
    private void onWifiOff() {
        // This method does not call updateWifiPanel, so WIFI_CLOSED stands even when location
        // permission or service is also missing.
        wifiState = WIFI_CLOSED;
        tv_wifi_title_status.setText("请开启WiFi或授予相关权限");
        tv_small_wifi_status.setText("WiFi未开启");
        tv_open_wifi.setText("立即开启");
        iv_big_wifi_status.setImageResource(R.drawable.icon_wifi_big_not_open);
        // With WiFi off, the bottom panel replaces the list whatever the permission state.
        cl_wifi_not_open.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tv_wifi_title_status_bottom.setText("WiFi开关未开启");
        tv_wifi_tip_bottom.setText("需要打开开关，才能看到附近的WiFi");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        if (wifiReceiver != null) {
            try {
                // activity is still set here because onDetach, which clears it, runs after
                // onDestroy; unregister errors are caught and ignored.
                activity.unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes isActivityAlive return false, which stops the background
        // scan's callbacks from updating the screen.
        activity = null;
    }

    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with location on but GPS turned off counts
        // as location service off.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // 显示连接对话框
    private void showConnectDialog(WifiItem wifiItem) {
        // The dialog view is built each time; connectDialog keeps the most recent instance for the
        // button listeners.
        View connectView = LayoutInflater.from(activity).inflate(R.layout.dialog_connect_wifi, null);
        TextView tv_Connect = connectView.findViewById(R.id.tv_connect);
        TextView tv_Cancel = connectView.findViewById(R.id.tv_cancel);
        TextView tv_Wifi_Name = connectView.findViewById(R.id.tv_wifi_name);
        TextView tv_Wifi_Level = connectView.findViewById(R.id.tv_wifi_level);
        tv_Wifi_Name.setText(wifiItem.getSsid());
        tv_Wifi_Level.setText(signalLevelText(wifiItem.getLevel()));
        EditText passwordInput = connectView.findViewById(R.id.et_password);
        try {
            connectDialog = DialogUtil.getInstance(activity).createCustomDialog(null, null, null, null, null,
                    connectView, null, null);
            // Back and outside taps cannot close the dialog, so it closes only through Connect
            // with a password or through Cancel.
            connectDialog.setCancelableOnBack(false);
            connectDialog.setCancelableOnTouchOutside(false);
            connectDialog.setCornerRadius(20.0F).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_Connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password shows a toast and keeps the dialog open; otherwise the
                // connection starts, the dialog closes and an ad follows.
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    WifiManagerHelper.helper.connectWifi(activity, wifiItem.getSsid(), passwordInput.getText().toString());
                    connectDialog.dismiss();
                    AdUtils.showAdThenShowNext(activity, "fv2302", "t2302");
                } else {
                    ToastUtil.show(activity, "请输入密码");

                }

            }
        });
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.dismiss();
            }
        });
    }

    /**
     * Levels 0, 1 and 2 map to the first three labels; any other value, including negatives, falls
     * through to "很好".
     */
    private String signalLevelText(int level) {
        if (level == 0) return "微弱";
        if (level == 1) return "一般";
        if (level == 2) return "较好";
        return "很好";
    }

    // 首次授权回调后自动执行一次加速
    private void checkFirstRun() {
        // The config key holds 0 until the first permission result, after which it is 1 for good.
        ConfigStore config = LocalConfig.INSTANCE.getStore();
        int boostedOnce = config.getInt("k8037_1", 0);
        if (boostedOnce != 0) {
            return;
        }
        // The flag is saved before startBoost runs, so the automatic boost starts at most once
        // even if that launch fails.
        config.putInt("k8037_1", 1);
        startBoost(true);
    }

    /**
     * The scan runs on a plain background thread; only the card refresh and saving the cleaned
     * size run on the UI thread.
     */
    private void loadAppList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BN_AppInfo> appList = FileSizeUtils.scanApps(activity, new FileSizeUtils.ProgressListener() {
                        @Override
                        public void onProgress(float percent, long scannedSize) {
                            // Progress after the activity is gone is ignored; otherwise the cache
                            // estimate is scannedSize times percent, so 200 MB at 0.5 gives 100
                            // MB, and each call replaces the last.
                            if (!isActivityAlive()) return;
                            //扫描到的缓存文件大小
                            cacheBytes = (long) (scannedSize * percent);

                        }
                    });
                    ((App) activity.getApplication()).setAppList(appList);

                    // Card, saved size and notification change together on the UI thread, skipped
                    // when the activity has gone away meanwhile.
                    activity.runOnUiThread(
                            () -> {
                                if (!isActivityAlive()) return;
                                refreshRomCard();
                                // The last estimate from the scan is stored as the cleaned size,
                                // which the green state of refreshRomCard reads later.
                                CleanTimeUtils.saveCleanedBytes(activity,cacheBytes);
                                CleanService.updateNotification(activity);
                            });
                } catch (Exception e) {
                    // Any exception in the scan or hand-off is printed and otherwise ignored, so
                    // the storage card keeps its previous text.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
