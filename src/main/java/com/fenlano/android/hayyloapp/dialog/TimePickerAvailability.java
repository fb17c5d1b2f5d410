package com.fenlano.android.hayyloapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.view.NumberPickerFormat;

import java.util.Calendar;

/**
 * Hour/minute picker of the availability and non-working day dialogs. Done writes the chosen time
 * into the TextView it was given: the text "h:mm am" for the eye, and the tag "HH:mm", the value
 * those dialogs save and read back. Cancelling leaves the TextView as it was.
 */
public class TimePickerAvailability extends DialogFragment {

    private NumberPicker hourPicker;
    private NumberPicker minuterPicker;
    private TextView textView;
    private int hourDefault, minuterDefault;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View localView = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker_new_appointment, null, false);
        hourPicker = (NumberPicker) localView.findViewById(R.id.time_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hourDefault);
        hourPicker.setFormatter(NumberPickerFormat.TWO_DIGIT_FORMATTER);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        minuterPicker = (NumberPicker) localView.findViewById(R.id.time_minuter);
        minuterPicker.setMinValue(0);
        minuterPicker.setMaxValue(59);
        minuterPicker.setValue(minuterDefault);
        minuterPicker.setFormatter(NumberPickerFormat.TWO_DIGIT_FORMATTER);
        minuterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle(R.string.non_working_time_picker_title);
        builder.setView(localView);
        builder.setPositiveButton(R.string.non_working_btn_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onTimeSet();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    private void onTimeSet() {
        if (textView != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minuterPicker.getValue());
            textView.setText(DateUtils.dateToString(calendar.getTime(), "h:mm a").toLowerCase());
            textView.setTag(DateUtils.dateToString(calendar.getTime(), "HH:mm"));
        }
    }

    /** The hour (0-23) the picker opens on; set before it is shown. */
    public void setDefaultHour(int hour) {
        this.hourDefault = hour;
    }

    /** The minute the picker opens on; set before it is shown. */
    public void setDefaultMinuter(int minute) {
        this.minuterDefault = minute;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
