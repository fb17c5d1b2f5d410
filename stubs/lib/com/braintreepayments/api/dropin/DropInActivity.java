// Stand-in for the Braintree drop-in library (a billing service that cannot be had here): its card
// screen. No card can be entered: it says so, and the user backs out, which answers RESULT_CANCELED
// (unpaid). Only test code can deliver a RESULT_OK with a DropInResult to the app.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DropInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("Card payments cannot be made here. Go back to leave without adding a card.");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
