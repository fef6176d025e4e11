package com.common.android.library_common.fragment.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the tab fragments: inflates the layout and binds ButterKnife to the fragment.
 */
public class FG_Tab extends Fragment {

    protected View inflateView(int layoutId, ViewGroup container) {
        return getLayoutInflater().inflate(layoutId, container, false);
    }

    protected View buildRootView(View rootView, String title) {
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
