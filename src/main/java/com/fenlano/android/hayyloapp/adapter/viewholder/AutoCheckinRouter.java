package com.fenlano.android.hayyloapp.adapter.viewholder;

/**
 * The screen that lists the clients nearby (AutoCheckinAdapter): told when a check-in is done.
 */
public interface AutoCheckinRouter {
    void onDoneCheckin();
}
