// Stand-in for the Braintree drop-in library (a billing service that cannot be had here): the kinds
// of payment method the app tells apart.
package com.braintreepayments.api.dropin.utils;

public enum PaymentMethodType {
    VISA(android.R.drawable.ic_menu_agenda, android.R.string.ok),
    ANDROID_PAY(android.R.drawable.ic_menu_agenda, android.R.string.ok),
    GOOGLE_PAYMENT(android.R.drawable.ic_menu_agenda, android.R.string.ok);

    private final int drawable;
    private final int localizedName;

    PaymentMethodType(int drawable, int localizedName) {
        this.drawable = drawable;
        this.localizedName = localizedName;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getLocalizedName() {
        return localizedName;
    }
}
