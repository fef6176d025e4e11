/*
 * Scans all app cache folders on a worker thread while the label shows the percentage, then
 * deletes each folder found. Back on the UI thread, it records the time and the summed size before
 * moving to the result screen with task 604 and type 122.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.widget.TextView;

import butterknife.BindView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.io.File;
import java.util.List;

/**
 * Deep clean: scans every app's cache folder, shows the progress, then deletes what it found.
 */
public class DeepCleanScanActivity extends BaseActivity {

    @BindView(R.id.tv_scan)
    TextView tvScan;

    @Override
    protected int getLayoutId() {
        return R.layout.act_scan;
    }

    @Override
    protected void initViews() {
        // The scan and the deletes run off the UI thread, so every view update and the final
        // hand-off are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BN_AppInfo> apps = FileSizeUtils.scanApps(DeepCleanScanActivity.this, new FileSizeUtils.ProgressListener() {
                    @Override
                    public void onProgress(final float percent, long scannedSize) {
                        // percent is a fraction, and the product is cut rather than rounded: 0.457
                        // shows as 45%.
                        runOnUiThread(() -> tvScan.setText("正在扫描 " + (int) (percent * 100) + "%"));
                    }
                });
                long cleaned = 0;
                for (BN_AppInfo app : apps) {
                    FileSizeUtils.delete(new File(app.getCachePath()));
                    // The total adds the sizes the scan reported, not bytes measured after
                    // deleting.
                    cleaned += app.getSize();
                }
                final long cleanedBytes = cleaned;
                runOnUiThread(() -> {
                    CleanTimeUtils.saveCleanTime(DeepCleanScanActivity.this, CleanTimeUtils.KEY_ROM);
                    CleanTimeUtils.saveCleanedBytes(DeepCleanScanActivity.this, cleanedBytes);
                    ResultActivity.showAfterClean(DeepCleanScanActivity.this, 604, 122);
                });
            }
        }).start();
    }
}
