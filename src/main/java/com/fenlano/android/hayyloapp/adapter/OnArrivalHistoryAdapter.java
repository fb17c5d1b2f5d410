/*
 * Binds strings to rows whose root view is itself the text view; each holder's bindData sets the
 * text from the row at the bound position.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the arrival history (OnArrivalHistoryFragment), one text a row; the app gives it
 * none yet, as the fragment ignores the pager's updates.
 */
public class OnArrivalHistoryAdapter extends RecyclerView.Adapter<BaseHolder<String>> {
    private final LayoutInflater inflater;
    private final List<String> rows = new ArrayList<>();

    public OnArrivalHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindData casts itemView to TextView, so the row layout's root must be a TextView or
        // binding throws ClassCastException.
        return new BaseHolder<String>(inflater.inflate(R.layout.adapter_on_arrival_history_row, parent, false)) {
            @Override
            public void bindData(String data) {
                ((TextView) itemView).setText(data);
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseHolder<String> holder, int position) {
        // Positions stay below getItemCount, so while rows is empty this is never called.
        holder.bindData(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
