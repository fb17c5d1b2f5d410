package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * An offer or activity of the care company for a client, as OFFER_LIST and OFFER_DETAIL answer it.
 */
public class Offer {
    public int offerID;
    public String title;
    public String content;
    /** The price as shown, e.g. "$15". */
    public String price;
    /** How much off the usual price, in percent; 0 for none. */
    public int percent;
    /** The client takes part already. */
    public boolean isJoined;
}
