/*
 * Draws one shift message for ShiftMessageItem. The three text views are found once, and each bind
 * through BaseHolder.bindViewData copies sender name, message and post date straight from the data
 * fields.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.MessageScheduleResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One message of a shift: its sender, text and post date.
 */
public class ShiftMessageViewHolder extends BaseHolder<MessageScheduleResponse.MessageDatum> {
    private TextView txtSender;
    private TextView txtMessage;
    private TextView txtDate;

    public ShiftMessageViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtSender = (TextView) itemView.findViewById(R.id.txtSender);
        txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
    }

    @Override
    protected void bindData(MessageScheduleResponse.MessageDatum data) {
        // All three fields are written on every bind, so a recycled row holds nothing from its
        // last message.
        txtSender.setText(data.senderName);
        txtMessage.setText(data.message);
        txtDate.setText(data.postDate);
    }
}
