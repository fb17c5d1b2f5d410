package com.fenlano.android.hayyloapp.view;

import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Formatters of the hour and minute NumberPickers.
 */
public class NumberPickerFormat {

    /** Two digits: 5 shows "05". */
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };
}
