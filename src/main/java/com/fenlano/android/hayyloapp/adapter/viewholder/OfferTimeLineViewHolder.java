package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;

/**
 * A post of an offer (social type 8) in a post's detail: shown as the feed shows a post.
 */
public class OfferTimeLineViewHolder extends DashBoardTimeLineViewHolder {

    public OfferTimeLineViewHolder(View itemView, OnOriginItemChangeListener itemChangeListener,
                                   OnFirstItemChangeListener firstItemChangeListener, DashBoardRouter router) {
        super(itemView, itemChangeListener, firstItemChangeListener, router);
    }
}
