/*
 * Finds voice recordings under each 32-character account folder in the MicroMsg data directory on
 * external storage, and lets the user select them and delete them permanently. initViews starts
 * ScanAudioTask on a worker thread, which walks each account's voice2 tree. On the main thread,
 * onPostExecute moves what it found into audioFiles and calls back to initList, which builds the
 * adapter on that same list. From then on audioFiles is the shared state: the select-all box, the
 * adapter's row checkboxes and deleteChecked all read or change its beans, then have the adapter
 * redraw.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnalyticsUtils;
import com.melnetec.superclean.utils.FileTypeUtils;
import com.melnetec.superclean.utils.ViewAnimUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeChatVoiceActivity extends BaseActivity {
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.check_box)
    CheckBox checkBox;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.iv_progress)
    ImageView ivProgress;

    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    private WeChatVoiceAdapter adapter;

    /**
     * Filled with ScanAudioTask's finds on the main thread when the scan ends, then handed to the
     * adapter as the same list instance, so removals here show after notifyDataSetChanged.
     */
    private List<AudioFileBean> audioFiles = new ArrayList<>();
    /**
     * Read once when the activity is constructed; doInBackground builds the scan path from it on
     * the worker thread.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Set by the delete tap and cleared by deleteChecked; each delete tap recomputes it from the
     * beans.
     */
    private boolean hasChecked;
    private ConfirmDialog deleteDialog;

    /**
     * Kept so onDestroy can cancel a scan that is still running.
     */
    private ScanAudioTask scanTask;

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_voice_clean;
    }

    @Override
    protected void initViews() {

        ImmersionBar.with(this)
                .statusBarColor("#00C459")
                .fitsSystemWindows(true)
                .init();

        // The callback runs from onPostExecute on the main thread, after audioFiles has been
        // filled, so initList can touch views.
        scanTask = new ScanAudioTask(new WeChatCleanActivity.ScanFinishListener() {
            @Override
            public void onScanFinish() {
                initList();
            }
        });
        // The thread-pool executor runs the task at once, instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The animation keeps running until initList hides ivProgress.
        ViewAnimUtils.startLoadingAnim(ivProgress);

        showAd();

        AnalyticsUtils.onEvent("wechat_voice_detail_page_show");
    }

    private void showAd() {
        HashMap<String, ViewGroup> adIdMap = new HashMap<>();
        adIdMap.put("l1815", rlAd);
        AdUtils.showNativeAdsWithMargin(this, adIdMap, 0);
    }

    /**
     * Runs once, when the scan ends. With no files found, the empty view is shown and an adapter
     * is still attached over the empty list.
     */
    private void initList() {

        ivProgress.setVisibility(View.GONE);
        if (audioFiles.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }

        adapter = new WeChatVoiceAdapter(this, audioFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnCheckBoxChangeListener(new WeChatVoiceAdapter.OnCheckBoxChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {

                // Only unticking reaches the select-all box. For example, if three rows were
                // ticked by it and one row is unticked, the box clears; ticking that row again
                // does not tick the box.
                if (!isCheck && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        });
    }

    /**
     * An inner class, so it reads the activity's rootPath and writes its audioFiles; only
     * onPostExecute touches audioFiles.
     */
    private class ScanAudioTask extends AsyncTask<Void, String, String> {

        private WeChatCleanActivity.ScanFinishListener callback;
        // Filled on the worker thread, so taps during the scan never meet a list being filled.
        private final List<AudioFileBean> found = new ArrayList<>();


        public ScanAudioTask(WeChatCleanActivity.ScanFinishListener callback) {
            this.callback = callback;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        /**
         * AsyncTask skips this after cancel, so a scan cancelled in onDestroy never fills the list
         * or calls initList.
         */
        @Override
        protected void onPostExecute(String s) {

            audioFiles.addAll(found);
            if (callback != null) {
                callback.onScanFinish();
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            File dir = new File(rootPath + "/Android/data/com.tencent.mm/MicroMsg");
            // 账号目录名为 32 位
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.length() == 32;
                }
            });

            // listFiles gives null when the folder is missing or can't be read; the scan then ends
            // with nothing found.
            if (files == null) {
                return null;
            }

            for (File file : files) {
                // An account folder without voice2 is harmless: scanDirectory stops at its own
                // null check.
                scanDirectory(file.getAbsolutePath() + "/voice2");
            }

            return null;
        }

        /**
         * Walks depth first with no depth limit, adding each file that FileTypeUtils accepts as
         * audio; directories are never added as items.
         */
        public void scanDirectory(String path) {

            File[] files = new File(path).listFiles();

            if (files == null) {
                return;
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    scanDirectory(file.getAbsolutePath());
                } else {
                    long fileSize = file.length();
                    String filePath = file.getPath();

                    if (FileTypeUtils.isAudioFile(filePath)) {
                        // Size and modification time are taken now; later changes on disk are not
                        // shown.
                        found.add(new AudioFileBean(file.getPath(), file.getName(), fileSize, file.lastModified()));
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.check_box, R.id.tv_delete})
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.iv_back) {

            AnalyticsUtils.onEvent("wechat_voice_detail_page_show_click_back");
            // The back icon does not finish the activity here; it makes the same ad call as the
            // back key.
            AdUtils.showConfiguredAd(this, "f31", "f31_2", true);
        } else if (id == R.id.check_box) {
            toggleAllChecked();
        } else if (id == R.id.tv_delete) {

            // If the scan has not ended, audioFiles is still empty, so this falls through to the
            // toast. The loop stops at the first checked bean.
            hasChecked = false;
            for (AudioFileBean bean : audioFiles) {
                if (bean.isCheck()) {
                    hasChecked = true;
                    break;
                }
            }

            if (hasChecked) {
                showDeleteDialog();
            } else {
                ToastUtil.show(this, "请勾选要删除的文件");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the worker and stops onPostExecute, so no views are touched
        // after destroy.
        scanTask.cancel(true);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every back event except ACTION_UP is consumed. Repeats while the key is held are
        // ACTION_DOWN too, and each one makes the ad call; the up event goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {

            AdUtils.showConfiguredAd(this, "f31", "f31_2", true);

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void toggleAllChecked() {

        // The click has already flipped the box, so this reads the new state that every bean
        // should take.
        boolean isCheck = checkBox.isChecked();

        for (AudioFileBean bean : audioFiles) {
            bean.setCheck(isCheck);
        }

        // Before the scan ends there is no adapter and no row to show.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is kept in a field because its listener dismisses it through that field.
     */
    public void showDeleteDialog() {

        AnalyticsUtils.onEvent("wechat_voice_detail_page_delete_dialog");

        deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel() {

                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {

                        deleteDialog.dismiss();

                        AnalyticsUtils.onEvent("wechat_voice_detail_page_ok_delete");

                        // Deletion runs after the dialog is dismissed and before the ad call.
                        deleteChecked();

                        AdUtils.showConfiguredAd(WeChatVoiceActivity.this, "f31", "f31_1", false);
                    }
                });
        deleteDialog.show();
        AdUtils.showNativeAds(this, deleteDialog.getAdContainer("l1816"));
    }

    /**
     * The iterator's remove keeps this loop valid while shrinking the list. A checked file that is
     * still there after File.delete keeps its row, still checked.
     */
    private void deleteChecked() {

        boolean failed = false;
        Iterator<AudioFileBean> iterator = audioFiles.iterator();
        while (iterator.hasNext()) {

            AudioFileBean bean = iterator.next();
            if (!bean.isCheck()) {
                continue;
            }

            File file = new File(bean.getPath());
            // If delete returns false but the file is already gone, the row is still dropped and
            // not counted as a failure; only a file that is still there sets failed.
            if (!file.delete() && file.exists()) {
                failed = true;
                continue;
            }

            iterator.remove();
        }

        hasChecked = false;

        // deleteChecked is only reached with a checked bean, and beans exist only after initList,
        // so the adapter is set here.
        adapter.notifyDataSetChanged();
        // The select-all box is only cleared when nothing is left. If some rows remain, it keeps
        // its state.
        if (audioFiles.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
        }

        // 发送清理事件
        EventBus.getDefault().post(new ET_Clean(607));

        // A single failed file makes the whole message report failure, even though the rows
        // deleted before it are gone.
        ToastUtil.show(this, failed ? "部分文件删除失败" : "删除成功");
    }
}
