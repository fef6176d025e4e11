/*
 * Ties three switches to booleans in the sugarBean preferences file: each switch shows its stored
 * value and writes the new value back on every change.
 */
package com.melnetec.superclean.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;

/**
 * Notification switches, stored where NotificationHelper reads them.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.sw_remind)
    SwitchCompat swRemind;
    @BindView(R.id.sw_sound)
    SwitchCompat swSound;
    @BindView(R.id.sw_vibration)
    SwitchCompat swVibration;

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initViews() {
        SharedPreferences sp = getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
        bind(sp, swRemind, "newMessage_remind");
        bind(sp, swSound, "newMessage_sound");
        bind(sp, swVibration, "newMessage_vibration");
    }

    private void bind(final SharedPreferences sp, SwitchCompat switchView, final String key) {
        // A key that was never written reads as true, so on a new install all three switches start
        // on.
        switchView.setChecked(sp.getBoolean(key, true));
        // The listener is set after setChecked, so loading the stored state does not write it
        // back.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory value at once and writes the file in the background.
                sp.edit().putBoolean(key, isChecked).apply();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
