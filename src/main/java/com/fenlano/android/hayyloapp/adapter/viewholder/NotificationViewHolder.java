/*
 * Draws one notification. bindData copies the message and time text and sets the unread dot from
 * the isRead flag on every bind.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NotificationList;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One notification row: its message and time, with a dot while it is unread.
 */
public class NotificationViewHolder extends BaseHolder<NotificationList> {
    private TextView txtMessage;
    private TextView txtTime;
    private View viewUnread;

    public NotificationViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        viewUnread = itemView.findViewById(R.id.viewUnread);
    }

    @Override
    protected void bindData(NotificationList data) {
        txtMessage.setText(data.getMessage());
        txtTime.setText(data.getMessageTime());
        // Only isRead 0 shows the dot; any other value counts as read. INVISIBLE rather than GONE
        // keeps the dot's space in the layout whether the notification is read or not.
        viewUnread.setVisibility(data.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
