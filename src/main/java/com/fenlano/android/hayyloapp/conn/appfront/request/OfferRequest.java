package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * A client's offers (OFFER_LIST), one offer (OFFER_DETAIL) or taking part in it (OFFER_JOIN):
 * the client is the user, or the client a worker visits.
 */
public class OfferRequest extends AbstractRequest {
    private String clientID;
    private String offerID;

    public OfferRequest(String clientID, String offerID) {
        this.clientID = clientID;
        this.offerID = offerID;
    }
}
