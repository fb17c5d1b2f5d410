/*
 * Header row that groups notifications by their message date in a FlexibleAdapter list, showing
 * the date string unchanged in the notification header layout.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * The day over a group of notification rows. Headers of the same day are equal, so a day that
 * runs on into the next page keeps its one header.
 */
public class NotificationHeaderItem extends AbstractHeaderItem<NotificationHeaderItem.HeaderViewHolder> {
    private final String messageDate;

    public NotificationHeaderItem(String messageDate) {
        this.messageDate = messageDate;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf makes a null date compare as the text null rather than throw, so two
        // headers whose date is null count as one header.
        return o instanceof NotificationHeaderItem
                && String.valueOf(messageDate).equals(String.valueOf(((NotificationHeaderItem) o).messageDate));
    }

    @Override
    public int hashCode() {
        // Built from the same String.valueOf form as equals, so headers equal by date always share
        // a hash.
        return String.valueOf(messageDate).hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_notification_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // No formatting happens here; the text is exactly the string the item was built with.
        holder.txtMessageDate.setText(messageDate);
    }

    static class HeaderViewHolder extends FlexibleViewHolder {
        final TextView txtMessageDate;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtMessageDate = (TextView) view.findViewById(R.id.txtMessageDate);
        }
    }
}
