package com.fenlano.android.hayyloapp.util.listener;

import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;

/**
 * The answer of a check-in (Utility.requestCheckinApi).
 */
public interface AutocheckinApiListener {
    void onSuccess(ResponseContainer responseContainer);

    void onFail();
}
