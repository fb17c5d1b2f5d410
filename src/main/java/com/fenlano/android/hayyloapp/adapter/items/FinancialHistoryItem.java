/*
 * Wraps one FinalcialHistoryData record as a FlexibleAdapter row grouped under a
 * FinancialHistoryHeaderItem section. The adapter creates a FinancialHistoryViewHolder for the row
 * layout and hands it the record on each bind. The header is given at construction and setHeader
 * can replace it. Rows cannot be swiped.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.data.FinalcialHistoryData;
import com.fenlano.android.hayyloapp.adapter.viewholder.FinancialHistoryViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class FinancialHistoryItem extends AbstractFlexibleItem<FinancialHistoryViewHolder>
        implements ISectionable<FinancialHistoryViewHolder, FinancialHistoryHeaderItem> {

    private FinalcialHistoryData data;
    /**
     * Section header this row is grouped under.
     */
    private FinancialHistoryHeaderItem header;

    public FinancialHistoryItem(FinalcialHistoryData data, FinancialHistoryHeaderItem header) {
        this.data = data;
        this.header = header;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FinancialHistoryItem) {
            FinancialHistoryItem inItem = (FinancialHistoryItem) o;
            // Equality is by reference: two items built from separate but identical records count
            // as different rows.
            return this.data == inItem.getData();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is taken from the wrapped record itself.
        return data.hashCode();
    }

    @Override
    public FinancialHistoryViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new FinancialHistoryViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, FinancialHistoryViewHolder holder, int position, List payloads) {
        // Only the record is passed, because position and payloads are not used, so each bind
        // refills the whole row.
        holder.bindViewData(data);
    }

    public FinalcialHistoryData getData() {
        return data;
    }

    @Override
    public FinancialHistoryHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(FinancialHistoryHeaderItem header) {
        this.header = header;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_financial_hist_row_flex;
    }

}
