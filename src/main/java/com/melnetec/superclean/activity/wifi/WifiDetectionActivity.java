/*
 * Plays a scan animation and counts a progress label from 0% to 100% over 2.5 seconds, then opens
 * WifiDetectionResultActivity and finishes. scanAnimator is the shared state. Reaching 100 moves
 * the user forward, while the back icon, the back key and onDestroy each cancel the animator,
 * which stops updates before 100 so the result screen is not opened. Back actions then hand over
 * to AdUtils.showRotatingAd.
 */
package com.melnetec.superclean.activity.wifi;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnalyticsUtils;
import com.melnetec.superclean.utils.ViewAnimUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 检测页面
 */
public class WifiDetectionActivity extends BaseActivity {

    @BindView(R.id.iv_wifi_scan_arc)
    ImageView iv_wifi_scan_arc;

    @BindView(R.id.tv_progress)
    TextView tv_progress;

    private ValueAnimator scanAnimator;

    public static Intent createIntent(Context context, boolean autoOpen) {
        Intent intent = new Intent(context, WifiDetectionActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wifi_detection;
    }

    @Override
    protected void initViews() {

        ImmersionBar.with(this).statusBarColor(R.color.main_color).fitsSystemWindows(true).init();

        startScanAnimation();
    }

    private void startScanAnimation() {

        AnalyticsUtils.onEvent("security_check_show");

        ViewAnimUtils.startScanAnim(iv_wifi_scan_arc);

        // The count is linear, 0 to 100 over 2500 ms, about 25 ms per percent; one second in, the
        // label reads 40%.
        scanAnimator = ValueAnimator.ofInt(0, 100);

        scanAnimator.setDuration(2500);
        scanAnimator.setInterpolator(new LinearInterpolator());

        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // ofInt animators yield Integer values, so the cast gives whole percents.
                int animatedValue = (int) animation.getAnimatedValue();
                tv_progress.setText(animatedValue + "%");

                // The last frame lands exactly on 100, at fraction 1. cancel() does not jump to
                // the end value, so a cancelled scan never gets here.
                if (animatedValue == 100) {
                    Intent intent = new Intent(WifiDetectionActivity.this, WifiDetectionResultActivity.class);
                    startActivity(intent);

                    // Finishing means back on the result screen does not return to this scan.
                    finish();
                }
            }
        });

        scanAnimator.start();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {

        scanAnimator.cancel();
        AdUtils.showRotatingAd(WifiDetectionActivity.this, "f40");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Both down and up back events are consumed, so the superclass never sees the back key.
        // Only ACTION_DOWN cancels the scan and makes the ad call.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                scanAnimator.cancel();

                AdUtils.showRotatingAd(WifiDetectionActivity.this, "f40");
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still running must not open the result screen for a screen that is gone.
        scanAnimator.cancel();
    }
}
