/*
 * Hosts the home fragment in fl_container and passes each activity result on to every fragment the
 * fragment manager holds.
 */
package com.melnetec.superclean.activity.main;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;

/**
 * The launcher: shows the home screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void initViews() {
        // After recreation the fragment manager restores the old fragment, so adding one only when
        // the container is empty keeps a single home fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, HomeFragment.newInstance()).commit();
        }
    }

    /** Results of screens the fragments started through this activity are handed on to them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, so each one has to check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
