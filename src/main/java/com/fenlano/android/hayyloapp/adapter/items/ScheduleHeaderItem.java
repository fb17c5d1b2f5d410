package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Section header of the schedule: the month its shifts fall in. Headers with the same title are
 * the same section, so a later page adds its shifts under the header already shown.
 */
public class ScheduleHeaderItem extends AbstractHeaderItem<ScheduleHeaderItem.HeaderViewHolder> {

    private final String title;

    public ScheduleHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleHeaderItem && title.equals(((ScheduleHeaderItem) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_schedule_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        holder.txtHeader.setText(title);
    }

    static class HeaderViewHolder extends FlexibleViewHolder {
        private final TextView txtHeader;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtHeader = view.findViewById(R.id.txtHeader);
        }
    }
}
