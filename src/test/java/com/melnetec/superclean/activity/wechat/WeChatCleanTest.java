/*
 * Robolectric tests for the WeChat cleaning screens, mainly the voice-file screen. They write
 * files under a fake external-storage MicroMsg tree, wait for the background scan to fill the
 * list, and then check rows, selection, deletion and closing. The file helpers, layout helpers and
 * an EventBus subscriber share the test instance. The cleaned list records ET_Clean events, but
 * only while the test is registered.
 */
package com.melnetec.superclean.activity.wechat;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.utils.PrefConstants;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatCleanTest {
    /**
     * A 32-character folder name followed by voice2. The scan test derives non-matching paths from
     * it by dropping a character, adding one, or swapping voice2 for image2.
     */
    private static final String V = "0123456789abcdef0123456789abcdef/voice2/";
    /**
     * Calendar months are zero-based, so month index 2 is March, and the rows show "-03-" as the
     * month.
     */
    private static final long TIME = new GregorianCalendar(2021, 2, 4, 12, 0).getTimeInMillis();
    private final List<Integer> cleaned = new ArrayList<>();

    /**
     * Stores an ad config with an f31 entry. The delete dialog's ad slot and the back-press tests
     * depend on it.
     */
    private static void adsOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefConstants.SP_FILE_NAME, 0).edit()
                .putString(PrefConstants.KEY_AD_CONFIG, "{\"params\":{\"f31\":{\"plaque\":\"1\","
                        + "\"full_screen\":\"1\",\"plaque_show\":\"1\",\"full_screen_show\":\"0\"}}}").commit();
    }

    @After
    public void idle() {
        // Drains leftover main-looper work after each test so it does not leak into the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onClean(ET_Clean event) {
        cleaned.add(event.taskId);
    }

    @Test
    public void voiceEntryOpensVoiceScreen() {
        WeChatCleanActivity a = Robolectric.buildActivity(WeChatCleanActivity.class).setup().get();
        click(a, R.id.tv_voice);
        assertEquals(WeChatVoiceActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanListsAudioInAccountVoiceFoldersOnly() throws Exception {
        // Listed: .amr, nested .MP3 (upper case) and .silk under a 32-character folder's voice2.
        // Skipped: .txt, a name with no extension, image2, and the 31- and 33-character folders.
        makeFiles(V + "a.amr", V + "x/y/b.MP3", V + "c.silk", V + "d.txt", V + "notamr",
                V.replace("voice2", "image2") + "e.amr", V.substring(1) + "f.amr", "x" + V + "g.amr");
        WeChatVoiceActivity a = launchVoice();
        assertEquals(new HashSet<>(Arrays.asList("a.amr", "b.MP3", "c.silk")), new HashSet<>(names(a)));
        for (View row : rows(a)) {
            assertEquals("2021-03-04", text(row, R.id.tv_date));
            // Each file holds 2000 bytes, shown as "2.00 kB", so the size is divided by 1000.
            assertEquals("2.00 kB", text(row, R.id.tv_size));
        }
        assertEquals(View.GONE, a.findViewById(R.id.iv_progress).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void nothingFoundShowsEmptyView() throws Exception {
        WeChatVoiceActivity a = launchVoice();
        assertEquals(View.GONE, a.findViewById(R.id.iv_progress).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void deleteWithNothingCheckedAsksToCheck() throws Exception {
        makeFiles(V + "a.amr");
        click(launchVoice(), R.id.tv_delete);
        // No row is checked, so only a toast appears and no dialog opens.
        assertEquals("请勾选要删除的文件", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmDeletesCheckedFiles() throws Exception {
        List<File> files = makeFiles(V + "a.amr", V + "b.amr", V + "c.amr");
        WeChatVoiceActivity a = launchVoice();
        List<View> rows = rows(a);
        rows.get(0).findViewById(R.id.check_box).performClick();
        rows.get(2).findViewById(R.id.check_box).performClick();
        // Rows 0 and 2 are checked, so the middle row's file is the one left.
        String kept = text(rows.get(1), R.id.tv_name);
        // Enabled before the dialog opens, so the dialog places one ad view in fl_ad.
        adsOn();
        Dialog dialog = deleteDialog(a);
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.fl_ad)).getChildCount());
        // Registered only around the confirm click, so cleaned holds just the event that this
        // deletion posts.
        EventBus.getDefault().register(this);
        dialog.findViewById(R.id.tv_confirm).performClick();
        EventBus.getDefault().unregister(this);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(kept), names(a));
        for (File f : files) {
            // A file still exists exactly when it is the unchecked one.
            assertEquals(f.getName().equals(kept), f.exists());
        }
        assertEquals(Arrays.asList(607), cleaned);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkOutlivesRowRecyclingAndDeleteTakesIt() throws Exception {
        // Forty files are more than one 1920 px screen shows, so rows get recycled while
        // scrolling.
        String[] paths = new String[40];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = V + i + ".amr";
        }
        List<File> files = makeFiles(paths);
        WeChatVoiceActivity a = launchVoice();
        View first = rows(a).get(0);
        String checked = text(first, R.id.tv_name);
        first.findViewById(R.id.check_box).performClick();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.scrollToPosition(39);
        // After scrolling to the end, the checked row's view is detached, since rows() sees only
        // attached children.
        assertFalse(names(a).contains(checked));
        list.scrollToPosition(0);
        // The check mark comes back after scrolling, so selection is kept with the item rather
        // than the recycled view.
        assertTrue(((CheckBox) rows(a).get(0).findViewById(R.id.check_box)).isChecked());
        deleteDialog(a).findViewById(R.id.tv_confirm).performClick();
        // Only the one checked file goes: 40 − 1 = 39 items remain.
        assertEquals(39, list.getAdapter().getItemCount());
        for (File f : files) {
            assertEquals(!f.getName().equals(checked), f.exists());
        }
    }

    @Test
    public void selectAllThenCancelKeepsFiles() throws Exception {
        List<File> files = makeFiles(V + "a.amr", V + "b.amr");
        WeChatVoiceActivity a = launchVoice();
        // The screen-level check_box selects all rows.
        click(a, R.id.check_box);
        for (View row : rows(a)) {
            assertTrue(((CheckBox) row.findViewById(R.id.check_box)).isChecked());
        }
        Dialog dialog = deleteDialog(a);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(files.get(0).exists() && files.get(1).exists());
        assertEquals(2, rows(a).size());
    }

    @Test
    public void tapsDuringTheScanLeaveItsListAlone() throws Exception {
        makeFiles(V + "a.amr", V + "b.amr");
        List<Runnable> scans = new ArrayList<>();
        // Captures the scan task instead of running it, so the list stays empty during the clicks
        // below.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        WeChatVoiceActivity a = Robolectric.buildActivity(WeChatVoiceActivity.class).setup().get();
        click(a, R.id.check_box);
        // Select-all had no rows to check, so delete reports that nothing is checked.
        click(a, R.id.tv_delete);
        assertEquals("请勾选要删除的文件", ShadowToast.getTextOfLatestToast());
        // Runs the captured scan on this thread, then idles to deliver its result. Both files
        // still appear.
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(a).size());
    }

    @Test
    public void uncheckingRowClearsSelectAll() throws Exception {
        makeFiles(V + "a.amr", V + "b.amr");
        WeChatVoiceActivity a = launchVoice();
        click(a, R.id.check_box);
        rows(a).get(0).findViewById(R.id.check_box).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void backClosesThroughF31Ad() throws Exception {
        adsOn();
        WeChatVoiceActivity a = launchVoice();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosedByF31(a);
        WeChatVoiceActivity b = launchVoice();
        click(b, R.id.iv_back);
        assertClosedByF31(b);
    }

    private static void assertClosedByF31(Activity a) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AD_SDK");
        // The last AD_SDK log line must end with " t1810", and the screen must be finishing.
        assertTrue(logs.get(logs.size() - 1).msg.endsWith(" t1810"));
        assertTrue(a.isFinishing());
    }

    private static List<File> makeFiles(String... paths) throws Exception {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            // Each file gets 2000 zero bytes and the fixed TIME modification stamp, so date and
            // size text are predictable.
            File f = new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/MicroMsg/" + path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[2000]);
            f.setLastModified(TIME);
            files.add(f);
        }
        return files;
    }

    private static WeChatVoiceActivity launchVoice() throws Exception {
        WeChatVoiceActivity a = Robolectric.buildActivity(WeChatVoiceActivity.class).setup().get();
        View progress = a.findViewById(R.id.iv_progress);
        // Polls up to 1000 × 10 ms = 10 s for the background scan to hide the progress view,
        // idling so its posted result is delivered. If the wait runs out, it returns anyway and
        // later assertions fail.
        for (int i = 0; i < 1000 && progress.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return a;
    }

    private static Dialog deleteDialog(Activity a) {
        click(a, R.id.tv_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除操作", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        return dialog;
    }

    private static List<View> rows(Activity a) {
        View root = a.getWindow().getDecorView();
        // The list creates rows only after this layout pass. Only attached children are returned,
        // not every adapter item.
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a)) {
            names.add(text(row, R.id.tv_name));
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles so work posted by the click, such as toasts and dialogs, is in place before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
