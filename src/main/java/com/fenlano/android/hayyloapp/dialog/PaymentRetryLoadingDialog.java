/*
 * Frameless panel that shows only the retry-loading layout. It binds no views, has the base
 * class's showViewPayment flag turned off, and its owner shows and dismisses it around a network
 * call.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.fenlano.android.hayyloapp.R;

public class PaymentRetryLoadingDialog extends BasePopupInternetDialogFragment {
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        showViewPayment = false;
    }
    @Override public int setLayoutResourceId() {
        return R.layout.dialog_payment_retry_loading;
    }
    @Override public void initLayout(View rootView) {
    }
}
