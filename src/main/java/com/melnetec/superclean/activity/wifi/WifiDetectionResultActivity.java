/*
 * Shows the result screen after the scan. It logs the page, starts a chained ad through
 * AdUtils.showAdThenShowNext, fills rlAd with a native ad and adds a ResultFragment into
 * fl_container. Taps either expand a hidden section or open MainActivity on a tab chosen by an int
 * flag. The back icon and the back key both go to AdUtils.showRotatingAd instead of closing here.
 */
package com.melnetec.superclean.activity.wifi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.result.ResultFragment;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnalyticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class WifiDetectionResultActivity extends BaseActivity {

    @BindView(R.id.ll_show_more)
    LinearLayout ll_show_more;

    @BindView(R.id.ll_more)
    LinearLayout ll_more;

    @BindView(R.id.rl_ad)
    ViewGroup rlAd;

    @Override
    protected int getLayoutId() {

        return R.layout.act_wifi_detection_result;
    }

    @Override
    protected void initViews() {
        AnalyticsUtils.onEvent("security_check_results_page_show");

        ImmersionBar.with(this).statusBarColor(R.color.main_color).fitsSystemWindows(true).init();

        AdUtils.showAdThenShowNext(this, "fv2304", "t2304");

        HashMap<String, ViewGroup> adIdMap = new HashMap<>();
        adIdMap.put("l2301", rlAd);
        AdUtils.showNativeAdsWithMargin(this, adIdMap, 0);

        showResultFragment();
    }

    private void showResultFragment() {

        // Both values come from intent extras. When opened by WifiDetectionActivity, which adds
        // none, the defaults 0 and false are used.
        ResultFragment resultFragment = ResultFragment.newInstance("WIFI检测结果页", getIntent().getIntExtra("result_act", 0), getIntent().getBooleanExtra("result_fg_need_interest", false));

        // The fragment is added, not replaced, and commit() applies the change later rather than
        // at once.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, resultFragment).commit();
    }

    @OnClick({R.id.iv_back, R.id.ll_show_more, R.id.news_img, R.id.video_img})
    public void onClick(View view) {

        if (view.getId() == R.id.iv_back) {
            AdUtils.showRotatingAd(WifiDetectionResultActivity.this, "f41");
        } else if (view.getId() == R.id.ll_show_more) {

            // The expansion is one-way: no branch hides ll_more again.
            ll_show_more.setVisibility(View.GONE);
            ll_more.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.news_img) {
            AnalyticsUtils.onEvent("security_check_results_page_click_news_icon");

            // Flag 1 is sent for the news icon and 2 for the video icon.
            openMainTab(1);
        } else if (view.getId() == R.id.video_img) {
            AnalyticsUtils.onEvent("security_check_results_page_click_video_icon");

            openMainTab(2);
        }
    }

    /**
     * 打开主页并传入 flag
     */
    private void openMainTab(int flag) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in the task, this one
        // among them when it sits above.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tab number travels under the extra key "flag".
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Down and up back events are both consumed, so the key never reaches the superclass. Only
        // ACTION_DOWN makes the ad call, which keeps it to one call per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                AdUtils.showRotatingAd(WifiDetectionResultActivity.this, "f41");
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
