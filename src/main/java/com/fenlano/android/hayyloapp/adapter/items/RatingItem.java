/*
 * Wraps one RatingData as a FlexibleAdapter row in the rating row layout, bound through
 * RatingViewHolder.bindViewData. getData hands the same object to callers.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.RatingViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RatingData;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * A badge to give with a rating; a tap chooses it or not.
 */
public class RatingItem extends AbstractFlexibleItem<RatingViewHolder> {
    private final RatingData data;

    public RatingItem(RatingData data) {
        this.data = data;
    }

    public RatingData getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Badges are matched by their numeric badge type, so two items of one type are the same
        // row.
        return o instanceof RatingItem && ((RatingItem) o).data.getBadgeType() == data.getBadgeType();
    }

    @Override
    public int hashCode() {
        // The badge type number itself serves as the hash, which keeps it consistent with equals.
        return data.getBadgeType();
    }

    @Override
    public RatingViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new RatingViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RatingViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_rating_row;
    }
}
