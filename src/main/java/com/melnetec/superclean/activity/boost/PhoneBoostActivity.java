package com.melnetec.superclean.activity.boost;

import android.content.Context;
import android.content.Intent;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.MemoryUtils;

/**
 * Memory boost: stops the background apps and records how far the used share of memory fell.
 */
public class PhoneBoostActivity extends BaseActivity {

    /** halfMode is the automatic first-run boost; it runs the same clean. */
    public static void start(Context context, boolean halfMode) {
        context.startActivity(new Intent(context, PhoneBoostActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_scan;
    }

    @Override
    protected void initViews() {
        int before = usedPercent();
        MemoryUtils.killPowerApps(this);
        CleanTimeUtils.saveCleanTime(this, CleanTimeUtils.KEY_RAM);
        CleanTimeUtils.saveRamBoostDelta(this, before - usedPercent());
        ResultActivity.showAfterClean(this, 602, 121);
    }

    private int usedPercent() {
        long total = FileSizeUtils.getTotalMemory(this);
        return (int) ((float) (total - FileSizeUtils.getAvailableMemory(this)) / total * 100);
    }
}
