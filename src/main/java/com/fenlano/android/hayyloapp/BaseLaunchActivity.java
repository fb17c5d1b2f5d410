package com.fenlano.android.hayyloapp;

import android.view.View;

import com.fenlano.android.hayyloapp.dialog.PaymentRetryDialog;
import com.fenlano.android.hayyloapp.util.LoginHelper;

/**
 * The main screen as the client's and family's home: its menu and its payment banner follow their
 * payment rights. The banner, like the dialogs' one, asks for the payment; tapping it opens
 * PaymentRetryDialog (retry the payment, or update the card details first).
 */
public abstract class BaseLaunchActivity extends BaseFragmentActivity {

    @Override
    public void initLayout() {
        super.initLayout();
        findViewById(R.id.txtPaymentInformation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PaymentRetryDialog().show(getSupportFragmentManager(), "PaymentRetryDialog");
            }
        });
        showPaymentInformation();
    }

    /** Shows or hides the payment entry and banner after LoginHelper's payment flag has been saved. */
    public void visibleViewPayment() {
        if (getTabletMenu() != null) {
            getTabletMenu().refreshMenu();
        }
        showPaymentInformation();
    }

    private void showPaymentInformation() {
        findViewById(R.id.txtPaymentInformation).setVisibility(LoginHelper.isPayment() ? View.VISIBLE : View.GONE);
    }
}
