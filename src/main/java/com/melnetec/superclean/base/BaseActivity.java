/*
 * Base for the screens: onCreate sets the subclass layout, binds ButterKnife fields and clicks,
 * then calls initViews. This order makes sure the bound views exist before initViews uses them.
 */
package com.melnetec.superclean.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }
}
