package com.fenlano.android.hayyloapp.adapter.data;

/**
 * One line of a user's financial history: its date, what it was for and the amount.
 */
public class FinalcialHistoryData {
    public String date;
    public String description;
    public String amount;
}
