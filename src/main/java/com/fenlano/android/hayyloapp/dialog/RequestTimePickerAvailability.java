/*
 * Lets the user pick an hour (0–23) and a minute (0–59) in an AlertDialog. mCalendar holds the
 * chosen time and is updated on every picker change. When the dialog closes for any reason, the
 * time is written to the optional TextView and sent to the listener. The text shows the time as
 * "h:mm a" in lower case, the TextView tag holds "HH:mm", and the listener's tag holds an unpadded
 * hour. setDefaultHour and setDefaultMinuter only take effect if they are called before
 * onCreateDialog, because initView reads them there.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.NumberPickerFormat;

import java.util.Calendar;
import java.util.Locale;

public class RequestTimePickerAvailability extends DialogFragment {

    private NumberPicker hourPicker;
    private NumberPicker minuterPicker;
    private TextView textView;
    private Calendar mCalendar;

    public static final String AM = "am";
    public static final String PM = "pm";
    private Listener listener;
    /**
     * These values are used only when the matching has-flag is true, so a default of 0 can be told
     * apart from no default.
     */
    private int hourDefault, minuterDefault;
    private boolean hasDefaultHour, hasDefaultMinuter;


    public interface Listener {
        void onSetTimeListener(String textValue, String tagValue);
    }

    public static RequestTimePickerAvailability newInstance() {
        return new RequestTimePickerAvailability();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View localView = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker_new_appointment, null, false);
        initView(localView);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        localBuilder.setTitle("Set Time");
        // The Done button has no listener of its own; pressing it simply closes the dialog, and
        // onDismiss then delivers the time.
        localBuilder.setPositiveButton("Done", null);
        localBuilder.setView(localView);
        AlertDialog localAlertDialog = localBuilder.create();
        if (localAlertDialog.getWindow() != null)
            localAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return localAlertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onTimeSet();
        if (listener != null) {
            String formMinute = getMinuteFormat(getTimeOfDay(Calendar.MINUTE));
            // The listener's tag is built here rather than with getTagFormat, so the hour is not
            // padded. With 09:30 chosen, the listener gets "9:30" while the TextView tag gets
            // "09:30".
            String timeFormat = String.format(Locale.getDefault(), "%d:%s", getTimeOfDay(Calendar.HOUR_OF_DAY), formMinute);
            listener.onSetTimeListener(getTextFormat(), timeFormat);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    private void initView(View rootview) {
        hourPicker = (NumberPicker) rootview.findViewById(R.id.time_hour);
        minuterPicker = (NumberPicker) rootview.findViewById(R.id.time_minuter);
        // The calendar starts at the current moment, and only the hour and minute fields are
        // changed afterwards.
        mCalendar = Calendar.getInstance();
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Without a default the calendar already holds the current hour, so only the picker needs
        // setting. With a default both must be set so that they agree.
        if (hasDefaultHour) {
            hourPicker.setValue(hourDefault);
            mCalendar.set(Calendar.HOUR_OF_DAY, hourDefault);
        } else {
            hourPicker.setValue(getTimeOfDay(Calendar.HOUR_OF_DAY));
        }
        hourPicker.setFormatter(NumberPickerFormat.TWO_DIGIT_FORMATTER);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.setNumberPickerDividerColor(hourPicker, ContextCompat.getDrawable(getActivity(), R.color.number_picker));
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCalendar.set(Calendar.HOUR_OF_DAY, newVal);
            }
        });

        minuterPicker.setMinValue(0);
        minuterPicker.setMaxValue(59);
        // Lets scrolling past 59 wrap back to 00 and the reverse.
        minuterPicker.setWrapSelectorWheel(true);
        if (hasDefaultMinuter) {
            minuterPicker.setValue(minuterDefault);
            mCalendar.set(Calendar.MINUTE, minuterDefault);
        } else {
            minuterPicker.setValue(getTimeOfDay(Calendar.MINUTE));
        }
        minuterPicker.setFormatter(NumberPickerFormat.TWO_DIGIT_FORMATTER);
        minuterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.setNumberPickerDividerColor(minuterPicker, ContextCompat.getDrawable(getActivity(), R.color.number_picker));
        minuterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCalendar.set(Calendar.MINUTE, newVal);
            }
        });
    }

    public void setDefaultMinuter(int minute) {
        this.hasDefaultMinuter = true;
        this.minuterDefault = minute;
    }

    public void setDefaultHour(int hour) {
        this.hasDefaultHour = true;
        this.hourDefault = hour;
    }
    @SuppressLint("DefaultLocale")
    public void onTimeSet() {
        if (textView != null) {
            textView.setText(getTextFormat());
            textView.setTag(getTagFormat());
        }
    }

    private String getTextFormat() {
        // Lower-casing turns the AM/PM marker into "am"/"pm", so 14:30 is shown as "2:30 pm".
        return DateUtils.dateToString(mCalendar.getTime(), "h:mm a").toLowerCase();
    }

    private String getTagFormat() {
        return DateUtils.dateToString(mCalendar.getTime(), "HH:mm").toLowerCase();
    }

    private String getMinuteFormat(int minuter) {
        return Utils.twoDigitFormatter(minuter);
    }

    /**
     * Reads whichever Calendar field constant is passed, hour or minute, from mCalendar.
     */
    private int getTimeOfDay(int mintuteOfHour) {
        return mCalendar.get(mintuteOfHour);
    }
}
