/*
 * Wraps one message of a shift schedule response as a FlexibleAdapter row. The adapter asks
 * getLayoutRes for the row layout, createViewHolder builds a ShiftMessageViewHolder on it, and
 * bindViewHolder hands the message to the holder's bindViewData. Two items whose messages have the
 * same messageID count as the same row.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.ShiftMessageViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.MessageScheduleResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * A message row of ShiftMessegesActivity.
 */
public class ShiftMessageItem extends AbstractFlexibleItem<ShiftMessageViewHolder> {

    /**
     * The message this row shows. Both equals and hashCode read its messageID, so data and that id
     * must be non-null or they throw NullPointerException.
     */
    private MessageScheduleResponse.MessageDatum data;

    public ShiftMessageItem(MessageScheduleResponse.MessageDatum data) {
        this.data = data;
    }

    /** Rows are matched by message id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ShiftMessageItem && data.messageID.equals(((ShiftMessageItem) o).data.messageID);
    }

    @Override
    public int hashCode() {
        return data.messageID.hashCode();
    }

    @Override
    public ShiftMessageViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ShiftMessageViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ShiftMessageViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_shift_message_row;
    }
}
