package com.fenlano.android.hayyloapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the plain RecyclerView adapters (not the FlexibleAdapter lists): rows fill their
 * views in bindData, calling this one first.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bindData(T data) {
    }
}
