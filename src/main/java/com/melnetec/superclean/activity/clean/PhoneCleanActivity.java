/*
 * Deletes the cache folder of each app in the list that the App object holds from the last scan.
 * It then records the clean time under the ROM key and calls showAfterClean with task 604 and
 * result type 122.
 */
package com.melnetec.superclean.activity.clean;

import android.content.Context;
import android.content.Intent;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.io.File;

/**
 * One-tap clean: deletes the cache folders the home screen's scan found.
 */
public class PhoneCleanActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneCleanActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_scan;
    }

    @Override
    protected void initViews() {
        // The list starts empty in App, so without an earlier scan nothing is deleted. This screen
        // stores no cleaned byte count, so the 122 result shows whatever
        // CleanTimeUtils.getRomCleanedBytes returns.
        for (BN_AppInfo app : ((App) getApplication()).getAppList()) {
            FileSizeUtils.delete(new File(app.getCachePath()));
        }
        CleanTimeUtils.saveCleanTime(this, CleanTimeUtils.KEY_ROM);
        ResultActivity.showAfterClean(this, 604, 122);
    }
}
