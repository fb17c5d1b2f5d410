package com.fenlano.android.hayyloapp.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker dialog whose title can be fixed: once setPermanentTitle is called, the title
 * stays as given while the picked time changes.
 */
public class CustomTimePickerDialog extends TimePickerDialog {
    private String permanentTitle;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public void setPermanentTitle(String title) {
        permanentTitle = title;
        setTitle(title);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (permanentTitle != null) {
            setTitle(permanentTitle);
        }
    }
}
