package com.fenlano.android.hayyloapp.adapter.viewholder;

/**
 * A tap on a list's row, by the row's position.
 */
public interface OnListItemListener {
    void onListItemClick(int position);

    /** A tap on a shift row's status icon: the shift, its date and time, its status. */
    default void onClickItemInList(int shiftID, String dateTime, String status) {
    }
}
