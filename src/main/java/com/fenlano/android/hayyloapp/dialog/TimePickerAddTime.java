/*
 * Builds an AlertDialog around two NumberPickers from one layout. The hour picker runs from 0 to
 * 23. The minute picker's positions 0 to 3 display the MINUTES strings. The listener gets the hour
 * as its number and the minute as the string shown at the chosen position.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.fenlano.android.hayyloapp.R;

/**
 * Hours and minutes picker (minutes in quarter hours). Done returns the picked values as plain
 * numbers ("2", "45") to the ListenerTime; an optional extra button (setOnClickListener) does the
 * caller's own thing, e.g. "anytime". The defaults may be set before or after show().
 */
public class TimePickerAddTime extends DialogFragment {
    /**
     * The minute picker holds an index into this array, not minutes: index 2 shows, and returns,
     * "30".
     */
    private static final String[] MINUTES = {"0", "15", "30", "45"};

    public interface ListenerTime {
        void onReturnTimeListener(String hour, String minute);
    }

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private int hourDefault, minuteDefault;
    private ListenerTime listenerTime;
    private String otherText;
    private DialogInterface.OnClickListener otherListener;

    public void setDefaultHour(int hour) {
        hourDefault = hour;
        if (hourPicker != null) hourPicker.setValue(hour);
    }

    public void setDefaultMinuter(int minute) {
        // Turns minutes into an index by integer division, rounding down. For example 44 gives 2,
        // shown as "30", and 45 gives 3.
        minuteDefault = minute / 15;
        if (minutePicker != null) minutePicker.setValue(minuteDefault);
    }

    public void setListenerTime(ListenerTime listenerTime) {
        this.listenerTime = listenerTime;
    }

    /** An extra button with this text and action. */
    public void setOnClickListener(String text, DialogInterface.OnClickListener listener) {
        otherText = text;
        otherListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker_new_appointment, null, false);
        hourPicker = view.findViewById(R.id.time_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hourDefault);
        minutePicker = view.findViewById(R.id.time_minuter);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(MINUTES.length - 1);
        minutePicker.setDisplayedValues(MINUTES);
        // The stored index, not the minute value, is what the picker opens on.
        minutePicker.setValue(minuteDefault);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.time_picker_add_time_title)
                .setView(view)
                .setPositiveButton(R.string.time_picker_add_time_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listenerTime != null) {
                            // The minute picker's value is an index, so it is mapped through
                            // MINUTES. The hour is passed as its own number.
                            listenerTime.onReturnTimeListener(String.valueOf(hourPicker.getValue()), MINUTES[minutePicker.getValue()]);
                        }
                    }
                });
        // The neutral button is added only when a listener was set; text set with a null listener
        // shows no button.
        if (otherListener != null) {
            builder.setNeutralButton(otherText, otherListener);
        }
        return builder.create();
    }
}
