package com.fenlano.android.hayyloapp;

/**
 * The main screen as the client's and family's home: its menu follows their payment rights.
 */
public abstract class BaseLaunchActivity extends BaseFragmentActivity {

    /** Shows or hides the payment entry after LoginHelper's payment flag has been saved. */
    public void visibleViewPayment() {
        if (getTabletMenu() != null) {
            getTabletMenu().refreshMenu();
        }
    }
}
