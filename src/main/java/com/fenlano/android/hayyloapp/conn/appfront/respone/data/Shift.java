package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A shift of CurrentShiftsFragment's list. That fragment only keeps a list of them (nothing fills
 * it), so no member is read.
 */
public class Shift {
}
