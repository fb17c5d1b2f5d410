package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A client's offers and activities, as OFFER_LIST answers them.
 */
public class OfferListResponse {
    private List<Offer> offers = new ArrayList<>();

    public List<Offer> getOffers() {
        return offers;
    }
}
