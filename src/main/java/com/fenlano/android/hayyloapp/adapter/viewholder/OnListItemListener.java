package com.fenlano.android.hayyloapp.adapter.viewholder;

/**
 * A tap on a list's row, by the row's position.
 */
public interface OnListItemListener {
    void onListItemClick(int position);
}
