package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * CALCULATE_TRAVEL_KM's answer: the shift's travel distance in km.
 */
public class ShiftTravelKM {
    public float travelKm;
}
