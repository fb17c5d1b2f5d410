package com.fenlano.android.hayyloapp.adapter.viewholder;

/**
 * Told when the list's first row (a post over its comments) changed and must be drawn again.
 */
public interface OnFirstItemChangeListener {
    void notifyFirstItemChange();
}
