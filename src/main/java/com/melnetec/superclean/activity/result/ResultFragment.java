/*
 * Shows a title and a one-line outcome chosen by the result type. Both are read from the arguments
 * Bundle that newInstance fills, so they survive the fragment being recreated.
 */
package com.melnetec.superclean.activity.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnetec.superclean.R;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

/**
 * The title and the done line of a finished clean or check.
 */
public class ResultFragment extends Fragment {

    /** needInterest asks for a recommendations block, which this app does not have. */
    public static ResultFragment newInstance(String title, int type, boolean needInterest) {
        // Only the title and the type are stored in the arguments.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_result, container, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        ((TextView) root.findViewById(R.id.tv_result)).setText(resultText(getArguments().getInt("type")));
        return root;
    }

    /**
     * Types 112, 113 and 121 give fixed texts, and 122 formats the stored ROM byte count through
     * FileSizeUtils.formatSize. Any other value, including the 0 that a missing extra gives, falls
     * to the WiFi check text.
     */
    private String resultText(int type) {
        switch (type) {
            case 112:
                return "省电完成，已延长待机时间";
            case 113:
                return "降温完成，手机温度已降低";
            case 121:
                return "加速完成，内存已释放";
            case 122:
                // getContext is needed here, so this must run while the fragment is attached, as
                // it is when called from onCreateView.
                return "已清理" + FileSizeUtils.formatSize(getContext(), CleanTimeUtils.getRomCleanedBytes(getContext()));
            default:
                return "检测完成，当前WiFi安全";
        }
    }
}
