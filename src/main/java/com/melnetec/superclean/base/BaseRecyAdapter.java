/*
 * Generic RecyclerView adapter: subclasses supply a row layout and a convert step. This class
 * inflates rows from mContext and binds each position's item from mDatas.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    /**
     * Held by reference, so changes to the caller's list show once a notify call is made.
     */
    protected List<T> mDatas;

    public BaseRecyAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemLayoutId(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(parent, viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mDatas == null ? 0 : mDatas.size();
    }
}
