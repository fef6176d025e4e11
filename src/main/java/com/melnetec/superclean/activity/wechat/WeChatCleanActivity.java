/*
 * Entry screen for WeChat file cleaning; its only bound actions are back, which closes it, and the
 * voice entry, which opens WeChatVoiceActivity.
 */
package com.melnetec.superclean.activity.wechat;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceActivity;
import com.melnetec.superclean.base.BaseActivity;

/**
 * WeChat clean: the entries to each kind of WeChat file.
 */
public class WeChatCleanActivity extends BaseActivity {

    public interface ScanFinishListener {
        void onScanFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_clean;
    }

    /**
     * Nothing needs setting up here; the layout and the click bindings cover the whole screen.
     */
    @Override
    protected void initViews() {
    }

    @OnClick({R.id.iv_back, R.id.tv_voice})
    public void onClick(View view) {
        // Any other id reaching here is tv_voice, the only other view bound.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else {
            startActivity(new Intent(this, WeChatVoiceActivity.class));
        }
    }
}
