package com.fenlano.android.hayyloapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with one row layout: subclasses give the layout, the holder of an inflated
 * row, the binding of a position and the row count.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemResourceId();

    public abstract RecyclerView.ViewHolder onItemViewHolder(View itemView);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getCount();

    /** Removes all rows. */
    public abstract void clearData();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onItemViewHolder(LayoutInflater.from(context).inflate(getItemResourceId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }
}
