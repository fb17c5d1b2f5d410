/*
 * afterTextChanged rebuilds the whole text on each edit from its digits alone and keeps the result
 * in current, so text already in that form is passed over.
 */
package com.fenlano.android.hayyloapp.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Keeps an amount field in dollar form while it is typed: the digits are read as cents, so typing
 * 1, 2, 5, 0 shows "$0.01", "$0.12", "$1.25", "$12.50".
 */
public class CurrencyTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * US symbols keep '.' and ',' whatever the device locale; 123456 cents gives "$1,234.56".
     */
    private final DecimalFormat format = new DecimalFormat("$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private String current = "";

    public CurrencyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.equals(current)) {
            return;
        }
        // Deleting works too: "$1.25" less its '5' is "$1.2", digits "12", so "$0.12"; no digits
        // gives "$0.00".
        String digits = text.replaceAll("[^0-9]", "");
        double value = digits.isEmpty() ? 0 : Double.parseDouble(digits) / 100;
        current = format.format(value);
        // Removed while setting so the rewrite does not call this method again.
        editText.removeTextChangedListener(this);
        editText.setText(current);
        editText.setSelection(current.length());
        editText.addTextChangedListener(this);
    }
}
