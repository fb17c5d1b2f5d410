package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Row holder of the FlexibleAdapter lists: an item hands it its data with bindViewData, which
 * keeps the data, fills the views and hooks up the row's events.
 */
public abstract class BaseHolder<T> extends FlexibleViewHolder {

    protected T data;

    public BaseHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }

    public void bindViewData(T data) {
        this.data = data;
        bindData(data);
        bindEvent();
    }

    protected abstract void bindData(T data);

    /** Hooks up the row's events; rows without any keep the adapter's row click. */
    protected void bindEvent() {
    }
}
