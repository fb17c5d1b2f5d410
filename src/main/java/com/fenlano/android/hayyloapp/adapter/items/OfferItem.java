/*
 * Wraps one Offer as a FlexibleAdapter row identified by its offerID. It also carries a per-item
 * flag telling the holder whether to show its percent view. getTitle gives callers the offer
 * title.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.OfferViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Offer;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class OfferItem extends AbstractFlexibleItem<OfferViewHolder> {

    private Offer data;
    /**
     * Set only by the constructor and read on every bind.
     */
    private boolean mIsShowPercentView = false;
    /**
     * @param pIsShowPercentView whether the view holder should show the percent view for this offer
     */
    public OfferItem(Offer data, boolean pIsShowPercentView) {
        this.data = data;
        mIsShowPercentView = pIsShowPercentView;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof OfferItem) {
            OfferItem inItem = (OfferItem) o;
            // equals and hashCode both use offerID, so equal items always hash the same.
            return this.data.offerID == inItem.getId();
        }
        return false;
    }

    public int getId() {
        return data.offerID;
    }
    public String getTitle() {
        return data.title;
    }

    @Override
    public int hashCode() {
        return data.offerID;
    }

    @Override
    public OfferViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new OfferViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, OfferViewHolder holder, int position, List payloads) {
        // The percent view flag is set on every bind, before the data, because a recycled holder
        // may still show the setting of the item it held before.
        holder.showPercentView(mIsShowPercentView);
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_offers_activities_row;
    }
}
