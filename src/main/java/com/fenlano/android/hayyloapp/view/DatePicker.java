package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The day strip of a service request: today is chosen until the user taps another day; getDate
 * answers the chosen day as yyyy-MM-dd.
 */
public class DatePicker extends RecyclerViewDatePicker implements RecyclerViewDatePicker.OnDatePickerListener {
    private final Calendar date = Calendar.getInstance();

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // From midnight: getPositionOfDate rounds, so a time after noon would mark tomorrow.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        selectDate(date.getTime());
        setOnDatePickerListener(this);
    }

    @Override
    public void onDatePicked(String dayOfWeek, int dayOfMonth, int month, int year) {
        date.set(year, month, dayOfMonth);
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }
}
