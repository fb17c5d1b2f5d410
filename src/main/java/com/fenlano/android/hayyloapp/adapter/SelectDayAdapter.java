/*
 * Shows a list of SelectDay entries as checkable day rows and keeps each entry's checked flag in
 * step with taps. The list set here is the one the caller reads back through getSelectDayList, so
 * the taps show up in those same objects. The Listener only signals that something changed,
 * without saying which day.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SelectDay;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the week, each with a check: a tap ticks or unticks it and tells the listener.
 */
public class SelectDayAdapter extends RecyclerView.Adapter<SelectDayAdapter.DayHolder> {

    public interface Listener {
        /**
         * Called after each tap, once the tapped day's flag has already flipped.
         */
        void onClickItemListener();
    }

    private final Activity activity;
    private List<SelectDay> selectDayList = new ArrayList<>();
    private Listener listener;

    public SelectDayAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectDayList(List<SelectDay> selectDayList) {
        this.selectDayList = selectDayList;
        notifyDataSetChanged();
    }

    public List<SelectDay> getSelectDayList() {
        return selectDayList;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(activity.getLayoutInflater().inflate(R.layout.adapter_select_day_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        final SelectDay item = selectDayList.get(position);
        holder.ctvDay.setText(item.getDay());
        holder.ctvDay.setChecked(item.isChecked());
        // A new listener is set on every bind because a recycled view must act on the item at its
        // current position. The captured item and holder are the ones bound here.
        holder.ctvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's flag flips first and the view copies it, so model and view match even
                // if the view's own state had drifted.
                item.setChecked(!item.isChecked());
                holder.ctvDay.setChecked(item.isChecked());
                if (listener != null) {
                    listener.onClickItemListener();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectDayList.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final CheckedTextView ctvDay;

        DayHolder(View itemView) {
            super(itemView);
            ctvDay = (CheckedTextView) itemView.findViewById(R.id.ctvDay);
        }
    }
}
