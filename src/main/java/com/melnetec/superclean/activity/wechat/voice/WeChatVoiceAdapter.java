/*
 * Binds each AudioFileBean to a row that shows its name, date, formatted size and a checkbox, over
 * the list instance the activity passes in. A row's checkbox writes straight into its bean and
 * then reports the new state through OnCheckBoxChangeListener, so the activity sees selections in
 * its own list without asking the adapter.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.utils.DateUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.List;

public class WeChatVoiceAdapter extends BaseRecyAdapter<AudioFileBean> {

    private Context context;
    private List<AudioFileBean> items;
    private OnCheckBoxChangeListener checkListener;

    public WeChatVoiceAdapter(Context context, List<AudioFileBean> items) {
        super(context, items);

        this.context = context;
        this.items = items;
    }


    /**
     * Returns the same list reference given to the constructor.
     */
    public List<AudioFileBean> getItems() {
        return items;
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AudioFileBean bean, int position) {

        holder.setText(R.id.tv_name, bean.getName());

        holder.setText(R.id.tv_date, DateUtils.formatDate(bean.getCreateTime(), DateUtils.PATTERN_DATE));
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(context, bean.getSize()));

        // A recycled row still carries the listener of the bean it showed before: drop it first,
        // or setChecked would write this row's state into that other bean.
        ((CheckBox) holder.getView(R.id.check_box)).setOnCheckedChangeListener(null);
        // The listener was just cleared, so this sets the box without writing to any bean and
        // without calling checkListener.
        holder.setChecked(R.id.check_box, bean.isCheck());

        ((CheckBox) holder.getView(R.id.check_box)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                bean.setCheck(isChecked);

                // The listener is null until setOnCheckBoxChangeListener is called, and taps
                // before that only update the bean.
                if (checkListener != null) {
                    checkListener.onCheckChanged(isChecked);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {

        return R.layout.item_wechat_voice_clean_list;
    }

    /**
     * Called with the new state after each row tap, true or false.
     */
    public interface OnCheckBoxChangeListener {
        void onCheckChanged(boolean isCheck);
    }
}
