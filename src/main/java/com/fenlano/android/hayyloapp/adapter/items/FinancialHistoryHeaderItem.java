/*
 * Header row that groups financial history entries by date in a FlexibleAdapter list. It shows the
 * date string as given and inflates the financial history header layout.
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
 * The date over a group of financial history rows; headers of the same date are equal.
 */
public class FinancialHistoryHeaderItem extends AbstractHeaderItem<FinancialHistoryHeaderItem.HeaderViewHolder> {
    private final String date;

    public FinancialHistoryHeaderItem(String date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null date into the text null, so a null date compares without
        // throwing and equals another header whose date is null.
        return o instanceof FinancialHistoryHeaderItem
                && String.valueOf(date).equals(String.valueOf(((FinancialHistoryHeaderItem) o).date));
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, so equal headers always hash alike.
        return String.valueOf(date).hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_financial_hist_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Sets the raw date, null included, with no formatting.
        holder.txtDate.setText(date);
    }

    static class HeaderViewHolder extends FlexibleViewHolder {
        final TextView txtDate;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
        }
    }
}
