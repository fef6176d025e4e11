/*
 * Finishing point for the clean screens: showAfterClean posts an ET_Clean for the card, opens this
 * screen with the result type, and closes the caller. This screen then puts a ResultFragment with
 * that type into fl_container.
 */
package com.melnetec.superclean.activity.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows what a clean did (type 112 power, 113 cooling, 121 boost, 122 clean).
 */
public class ResultActivity extends BaseActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, ResultActivity.class).putExtra("result_act", type));
    }

    /** Ends a clean screen: tells the home which card changed, shows the result and closes. */
    public static void showAfterClean(Activity activity, int taskId, int type) {
        EventBus.getDefault().post(new ET_Clean(taskId));
        start(activity, type);
        // finish removes the clean screen from the back stack, so going back from the result skips
        // it.
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_result;
    }

    @Override
    protected void initViews() {
        // A missing extra gives 0, which ResultFragment shows with its default text.
        int type = getIntent().getIntExtra("result_act", 0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, ResultFragment.newInstance("清理结果", type, false)).commit();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
