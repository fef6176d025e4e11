/*
 * Runs the power-saving clean as soon as the screen is created. It calls
 * MemoryUtils.killPowerApps, records the clean time under the power key, and then calls
 * showAfterClean, which posts task 600 and opens the result screen with type 112.
 */
package com.melnetec.superclean.activity.battery;

import android.content.Context;
import android.content.Intent;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.MemoryUtils;

/**
 * Power saving: stops the other running apps.
 */
public class BatteryScanActivity extends BaseActivity {

    /**
     * autoOpen does not change the intent.
     */
    public static Intent createIntent(Context context, boolean autoOpen) {
        return new Intent(context, BatteryScanActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_scan;
    }

    @Override
    protected void initViews() {
        MemoryUtils.killPowerApps(this);
        CleanTimeUtils.saveCleanTime(this, CleanTimeUtils.KEY_POWER);
        ResultActivity.showAfterClean(this, 600, 112);
    }
}
