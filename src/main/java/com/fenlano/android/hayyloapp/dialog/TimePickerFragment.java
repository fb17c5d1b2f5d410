/*
 * Lets the user pick a time of day on an hour wheel and a two-slot minute wheel, then writes that
 * time into a caller-supplied EditText when the dialog closes. A single Calendar, created with the
 * current time in initView, is the shared state: the wheel listeners write hour and minute into
 * it, and onTimeSet reads it back on dismissal. Callers pass the target field through setEditText
 * before the dialog is dismissed. In append mode they also pass the date text through
 * setTextEdtDate. If no field is set, dismissal writes nothing.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.NumberPickerFormat;

import java.util.Calendar;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class TimePickerFragment extends DialogFragment {
    /**
     * Suffixes chosen by getTimeFormat: PM for hours 12 to 23, AM for hours 0 to 11.
     */
    public static final String AM = "AM";
    public static final String PM = "PM";

    private EditText   edtTime;
    private NumberPicker hourPicker;
    private Calendar mCalendar;
    private NumberPicker   minuterPicker;
    /**
     * Labels for the minute wheel. The wheel index is the array index, and the listener parses the
     * label back into the calendar minute.
     */
    private String[] mMinuteDisplay;
    /**
     * When true, onTimeSet rewrites both the field's tag and its text from textEdtDate instead of
     * adding to the current text.
     */
    private boolean         append;
    private String textEdtDate;


    public static TimePickerFragment newInstance() {
        return new TimePickerFragment();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker_new_appointment, null, false);
        initView(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("Set Time");
        // A null listener means Done only closes the dialog. The time is written by onDismiss, so
        // every dismissal writes it, not just a tap on Done.
        builder.setPositiveButton("Done", null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onTimeSet();
    }


    public void setEditText(EditText edtTime, boolean append) {
        this.edtTime = edtTime;
        this.append = append;
    }

    public void setTextEdtDate(String textEdtDate){
        this.textEdtDate=textEdtDate;
    }


    private void initView(View view) {
        hourPicker = view.findViewById(R.id.time_hour);

        minuterPicker = view.findViewById(R.id.time_minuter);
        mCalendar = Calendar.getInstance();

        //init hour
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The wheel starts at the current hour because mCalendar has just been created. Its 0 to
        // 23 range matches HOUR_OF_DAY, so picker value and calendar field need no conversion.
        hourPicker.setValue(getTimeOfDay(Calendar.HOUR_OF_DAY));
        hourPicker.setFormatter(NumberPickerFormat.TWO_DIGIT_FORMATTER);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so the
        // value changes only by scrolling.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.setNumberPickerDividerColor(hourPicker, ContextCompat.getDrawable(getActivity(),R.color.number_picker));
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCalendar.set(Calendar.HOUR_OF_DAY, newVal);
            }
        });


        //init minuter
        initMinuteDisplay();
        minuterPicker.setMinValue(0);
        minuterPicker.setMaxValue(1);
        minuterPicker.setDisplayedValues(mMinuteDisplay);
        minuterPicker.setWrapSelectorWheel(true);
        // This must run after mMinuteDisplay is filled and mCalendar exists, because it both snaps
        // the calendar minute and picks the starting index.
        minuterPicker.setValue(positionMinuter());
        minuterPicker.setFormatter(NumberPickerFormat.TWO_DIGIT_FORMATTER);
        minuterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.setNumberPickerDividerColor(minuterPicker, ContextCompat.getDrawable(getActivity(), R.color.number_picker));
        minuterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Index 1 parses "30" to minute 30, and index 0 gives minute 0.
                mCalendar.set(Calendar.MINUTE, Integer.parseInt(mMinuteDisplay[newVal]));
            }
        });
    }

    // Snaps the calendar minute to a half-hour slot and returns the picker index for it
    public int positionMinuter() {
        int m = getTimeOfDay(Calendar.MINUTE);
        // Minutes from 30 up go to the 30 slot: 10:30 and 10:31 both become 10:30.
        if (m >= 30) {
            mCalendar.set(Calendar.MINUTE, 30);
            return 1;
        } else {
            // Minutes 0 to 29 drop back to the full hour, so 10:29 becomes 10:00. Only MINUTE is
            // changed, so the hour stays the same.
            mCalendar.set(Calendar.MINUTE, 0);
            return 0;
        }
    }

    private void initMinuteDisplay() {
        mMinuteDisplay = new String[2];
        mMinuteDisplay[0] = "00";
        mMinuteDisplay[1] = "30";
    }

    @SuppressLint("DefaultLocale")
    public void onTimeSet() {
        if (edtTime != null){
            String str;
            if (append){
                // The tag must be a String. The text before its first '!' is kept, and the 24-hour
                // time is appended after a new '!'. For example, tag "abc!x" at 14:30 becomes
                // "abc!14:" followed by the formatted minute.
                str = String.format("%s!%d:%s",((String) edtTime.getTag()).split("!")[0],getTimeOfDay(Calendar.HOUR_OF_DAY),getMinuteFormat(getTimeOfDay(Calendar.MINUTE)));
                edtTime.setTag(str);
                // The visible text is replaced, not extended: it becomes the stored date text
                // followed by the 12-hour time.
                str=String.format("%s %s",textEdtDate,getTimeFormat());
                edtTime.setText(str);
            } else {
                // Without append, the time is added after whatever the field already shows, again
                // on each dismissal.
                str = String.format("%s %s", edtTime.getText(), getTimeFormat());
                edtTime.setText(str);
            }
        }
    }


    public String getTimeFormat() {
        int hour = getTimeOfDay(Calendar.HOUR_OF_DAY);
        int minute = getTimeOfDay(Calendar.MINUTE);

        // Converts 0 to 23 into 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 1
        // PM.
        String subfix = hour > 11 ? PM : AM;
        hour = hour > 11 ? hour - 12 : hour;
        if (hour == 0) {
            hour = 12;
        }
        String minuteFormat = getMinuteFormat(minute);
        return String.format("%d:%s %s", hour, minuteFormat, subfix);
    }

    private String getMinuteFormat(int minute) {
        return Utils.twoDigitFormatter(minute);
    }


    /**
     * Reads any Calendar field, such as HOUR_OF_DAY or MINUTE, from the shared calendar. This
     * works only after initView has created it.
     */
    private int getTimeOfDay(int timeOfDay) {
        return mCalendar.get(timeOfDay);
    }
}
