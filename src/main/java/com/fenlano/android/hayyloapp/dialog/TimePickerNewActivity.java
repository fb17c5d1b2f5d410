/*
 * Offers three fixed times of day (Morning, Midday and Evening) on one wheel, and writes the
 * matching clock string into a caller-supplied EditText when the dialog closes. The wheel listener
 * updates timeSet through getTimeSet, and onDismiss copies timeSet into the field, so the field is
 * touched only at dismissal. If no field was set through setEditText, nothing is written.
 */
package com.fenlano.android.hayyloapp.dialog;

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

/**
 * A simple {@link DialogFragment} subclass.
 */
public class TimePickerNewActivity extends DialogFragment {
    /**
     * Wheel labels. getTimeSet matches the shown label against these to choose the time string.
     */
    public static final String MORNING_KEY ="Morning";
    public static final String MIDDAY_KEY ="Midday";
    public static final String EVENING_KEY ="Evening";

    public static final String MORNING_VALUE ="8:00 AM";
    public static final String MIDDAY_VALUE ="12:00 PM";
    public static final String EVENING_VALUE ="6:00 PM";

    private NumberPicker timePicker;
    private String[] mTimeDisplay;
    private EditText edtTime;
    /**
     * Starts at the midday value to match the wheel's starting index 1, so closing without
     * scrolling writes 12:00 PM.
     */
    private String timeSet =MIDDAY_VALUE;



    public static TimePickerNewActivity newInstance() {
        return new TimePickerNewActivity();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker_new_activity, null, false);
        initView(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("Set Time");
        builder.setPositiveButton("Done",null);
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


    public void setEditText(EditText edtTime) {
        this.edtTime = edtTime;
    }

    private void initView(View view) {
        initTimeDisplay();

        timePicker = (NumberPicker) view.findViewById(R.id.timePicker);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(2);
        // Indices 0 to 2 map one to one onto mTimeDisplay, so the min and max values must stay in
        // step with the array length.
        timePicker.setDisplayedValues(mTimeDisplay);
        timePicker.setValue(1);
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.setNumberPickerDividerColor(timePicker, ContextCompat.getDrawable(getActivity(),R.color.number_picker));
        timePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The new index is turned into a label, and the label into a time string.
                getTimeSet(newVal);
            }
        });
        initTimeDisplay();
    }

    private void initTimeDisplay() {
        mTimeDisplay = new String[3];
        mTimeDisplay[0] = MORNING_KEY;
        mTimeDisplay[1] = MIDDAY_KEY;
        mTimeDisplay[2] = EVENING_KEY;
    }

    /**
     * Looks up the label at index c, so c must lie within 0 to 2 or the array access throws.
     */
    public void getTimeSet(int c) {
        switch (mTimeDisplay[c]){
            case MORNING_KEY:
                timeSet =MORNING_VALUE;
                break;
            case MIDDAY_KEY:
                timeSet =MIDDAY_VALUE;
                break;
            // Any label other than Morning or Midday, which here means index 2, gives the evening
            // time.
            default:
                timeSet =EVENING_VALUE;
        }
    }

    public void onTimeSet() {
        if (edtTime != null) {
            // Replaces the field's text rather than adding to it, so repeated dismissals leave one
            // time string.
            edtTime.setText(timeSet);
        }
    }
}
