/*
 * Wraps one NotificationList entry as a FlexibleAdapter row grouped under a NotificationHeaderItem
 * section. Both equals and hashCode use the notification ID, so the adapter treats items with the
 * same ID as the same row even when their data objects differ. The header is given at construction
 * and setHeader can swap it later.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.NotificationViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NotificationList;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class NotificationItem extends AbstractFlexibleItem<NotificationViewHolder>
        implements ISectionable<NotificationViewHolder, NotificationHeaderItem> {

    private NotificationHeaderItem header;
    private NotificationList data;
    public NotificationItem(NotificationHeaderItem header, NotificationList data) {
        this.header = header;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NotificationItem) {
            NotificationItem inItem = (NotificationItem) o;
            // The int IDs are compared with ==, so an item built from a refreshed copy of the same
            // notification still equals the old one.
            return this.data.getNotificationID() == inItem.getId();
        }
        return false;
    }

    public int getId() {
        return data.getNotificationID();
    }

    @Override
    public int hashCode() {
        return data.getNotificationID();
    }

    @Override
    public NotificationViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new NotificationViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, NotificationViewHolder holder, int position, List payloads) {
        // The whole entry goes to the holder, and position and payloads are not used.
        holder.bindViewData(data);
    }

    @Override
    public NotificationHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(NotificationHeaderItem header) {
        this.header = header;
    }

    public NotificationList getData() {
        return data;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_notification_row;
    }
}
