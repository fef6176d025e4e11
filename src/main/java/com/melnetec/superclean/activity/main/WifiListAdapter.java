/*
 * Binds a list of WifiItem to item_wifi rows: the name, a signal text chosen by the item's level,
 * and a connected mark. The mark shows only while setConnectedState(true) is in force and the
 * row's SSID matches the one WifiManagerHelper reports. Row clicks go to the optional listener.
 */
package com.melnetec.superclean.activity.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.WifiItem;
import com.melnetec.superclean.utils.WifiManagerHelper;

import java.util.List;

/**
 * Nearby networks: name and signal, the connected one marked.
 */
public class WifiListAdapter extends BaseRecyAdapter<WifiItem> {

    /**
     * Indexed by WifiItem.getLevel, which yields 0 to 3, so the four texts run from weakest to
     * strongest.
     */
    private static final String[] LEVEL_TEXT = {"微弱", "一般", "较好", "很好"};

    private boolean connected;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(WifiItem wifiItem);
    }

    public WifiListAdapter(Context context, List<WifiItem> list) {
        super(context, list);
    }

    /**
     * Takes the caller's list itself as the data and redraws every row.
     */
    public void updateData(List<WifiItem> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public void setConnectedState(boolean connected) {
        this.connected = connected;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final WifiItem item, int position) {
        holder.setText(R.id.tv_wifi_name, item.getSsid());
        holder.setText(R.id.tv_wifi_level, "信号" + LEVEL_TEXT[item.getLevel()]);
        // Both conditions must hold; with connected false, for example, no row is marked, not even
        // the current network.
        boolean isConnected = connected && item.getSsid().equals(WifiManagerHelper.helper.getConnectedSsid(mContext));
        holder.getView(R.id.tv_wifi_connected).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_wifi;
    }
}
