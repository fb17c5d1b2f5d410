/*
 * Draws one offer. bindData sets the title, the price and the percent text, while showPercentView,
 * called separately, decides whether the percent text is visible.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Offer;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One offer row: title, price, and how much off when the row shows the percent.
 */
public class OfferViewHolder extends BaseHolder<Offer> {
    private final TextView txtTitle;
    private final TextView txtPrice;
    private final TextView txtPercent;

    public OfferViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        txtPercent = (TextView) view.findViewById(R.id.txtPercent);
    }

    /**
     * bindData never touches this visibility, so a recycled row keeps whatever the last call set
     * until this is called again for the new offer.
     */
    public void showPercentView(boolean show) {
        txtPercent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindData(Offer offer) {
        txtTitle.setText(offer.title);
        // Joined offers show the price inside the offers_joined string; others show the bare
        // price.
        txtPrice.setText(offer.isJoined ? itemView.getContext().getString(R.string.offers_joined, offer.price) : offer.price);
        txtPercent.setText(itemView.getContext().getString(R.string.offers_percent, offer.percent));
    }
}
