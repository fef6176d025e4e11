/*
 * Runs the cooling clean when the screen is created. It calls the same MemoryUtils.killPowerApps
 * as the power clean, records the time under the temperature key, and shows result type 113 after
 * posting task 601.
 */
package com.melnetec.superclean.activity.temperature;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.MemoryUtils;

/**
 * Cooling: stops the background apps that keep the phone busy.
 */
public class TemperatureScanActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_scan;
    }

    @Override
    protected void initViews() {
        MemoryUtils.killPowerApps(this);
        CleanTimeUtils.saveCleanTime(this, CleanTimeUtils.KEY_TEMPERATURE);
        ResultActivity.showAfterClean(this, 601, 113);
    }
}
