package com.fenlano.android.hayyloapp.adapter;

/**
 * The adapter CurrentShiftsFragment declares for its shift list. The fragment never creates or
 * sets it, so no member is called.
 */
public class ShiftListAdapter {
}
