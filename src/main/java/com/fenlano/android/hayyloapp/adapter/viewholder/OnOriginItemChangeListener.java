package com.fenlano.android.hayyloapp.adapter.viewholder;

/**
 * Told when the data of the row at a position changed (a like), so the list draws it again.
 */
public interface OnOriginItemChangeListener {
    void notifyItemDataChange(int position);
}
