/*
 * Wraps the platform DatePickerDialog in a DialogFragment that edits a date and reports the
 * result. The picker opens on the epoch-millisecond date passed to newInstance, or on today when
 * no date was given. An optional origin date limits the picker to a window of 365 days starting at
 * that date. The chosen day is merged into the original timestamp, then written to a TextView as
 * display text and as a tag value, and passed to the CallBack. All setters must be called before
 * the dialog is created, because onCreateDialog and onDateSet read the fields directly. A custom
 * button set through setOnClickListener marks its press so that a later onDateSet call is ignored.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogDefault extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * When set, this is the earliest selectable day, and the latest is 365 days after it.
     */
    private Date mOriginDate;
    private TextView textview;
    private String displayFormat;
    private String valueFormat;
    private CallBack mCallBack;
    private boolean checkDateCurrent;
    private CharSequence textButton;
    private int whichButton;
    private DialogInterface.OnClickListener listener;
    /**
     * Argument key; when true, the neutral button is hidden once the dialog is shown.
     */
    public static String IS_HIDE_NEUTRAL = "is_hide_neutral";
    /**
     * Becomes true when the custom button is pressed, telling onDateSet to skip its update and
     * callback.
     */
    private boolean clickTextButton;

    /**
     * The key_date value is epoch milliseconds, used both as the picker's start position and as
     * the base timestamp in onDateSet.
     */
    public static DatePickerDialogDefault newInstance(long date) {
        Bundle args = new Bundle();
        args.putLong("key_date", date);
        DatePickerDialogDefault script = new DatePickerDialogDefault();
        script.setArguments(args);
        return script;
    }

    public static DatePickerDialogDefault newInstance(long date, boolean isHideNeutral) {
        Bundle args = new Bundle();
        args.putLong("key_date", date);
        args.putBoolean(IS_HIDE_NEUTRAL, isHideNeutral);
        DatePickerDialogDefault script = new DatePickerDialogDefault();
        script.setArguments(args);
        return script;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        DataForm args = new DataForm(getArguments());
        // With no arguments, or no key_date entry, the calendar keeps the current date.
        if (args.getBundle() != null && args.containsKey("key_date")) {
            c.setTime(new Date(args.getLong("key_date")));
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches the month parameter DatePickerDialog
        // expects, so no adjustment is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, this, year, month, day);
        // Transparent window background
        if (datePickerDialog.getWindow() != null) {
            // ColorDrawable(0) is a fully transparent color, so only the Holo dialog content is
            // drawn.
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        if (mOriginDate != null) {
            datePickerDialog.getDatePicker().setMinDate(mOriginDate.getTime());
            Calendar maxDateCal = Calendar.getInstance();
            maxDateCal.setTime(mOriginDate);
            // This adds 365 days rather than one calendar year, so the last selectable day depends
            // on whether the window crosses a leap day.
            maxDateCal.add(Calendar.DATE, 365);
            datePickerDialog.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());
        }

        if (listener != null) {
            // The flag is reset each time the dialog is built, so a press from an earlier dialog
            // cannot suppress this one.
            clickTextButton = false;
            // The which value selects the dialog button to replace with this text and handler; the
            // flag is set before the caller's listener runs.
            datePickerDialog.setButton(whichButton, textButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clickTextButton = true;
                    listener.onClick(dialog, which);
                }
            });
        }

        // Buttons exist only after the dialog is shown, so hiding the neutral button has to wait
        // for onShow.
        if (args.getBundle() != null && args.getBoolean(IS_HIDE_NEUTRAL, false)) {
            datePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button btn = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEUTRAL);
                    btn.setVisibility(View.GONE);
                }
            });
        }
        return datePickerDialog;
    }

    public void setOriginDate(Date origin) {
        this.mOriginDate = origin;
    }

    public void setTextView(TextView textview) {
        this.textview = textview;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (clickTextButton) {
            return;
        }

        // This reads getArguments() without a null check, so the fragment must be created through
        // a newInstance method. Starting from key_date keeps its time of day and replaces only
        // year, month and day.
        Date originDate = new Date(getArguments().getLong("key_date"));
        Calendar cal = Calendar.getInstance();
        cal.setTime(originDate);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        Date newDate = cal.getTime();
        // When checkDateCurrent is set, any result later than now is dropped without output.
        // Because the original time of day is kept, picking today with a key_date time later than
        // the current time also counts as future.
        if (checkDateCurrent && newDate.compareTo(Calendar.getInstance().getTime()) > 0) {
            return;
        }
        // textview must be set whenever either format is set, because both branches write to it.
        if (!TextUtils.isEmpty(displayFormat)) {
            textview.setText(DateUtils.dateToStringSuffix(newDate, displayFormat));
        }
        if (!TextUtils.isEmpty(valueFormat)) {
            // The tag carries a machine-format value that is kept separate from the displayed
            // text.
            textview.setTag(DateUtils.dateToStringSuffix(newDate, valueFormat));
        }
        if (mCallBack != null) {
            mCallBack.onDateSelected(newDate);
        }
    }

    public void setCheckDateCurrent(boolean check) {
        this.checkDateCurrent = check;
    }

    /**
     * which should be one of the DialogInterface.BUTTON_* constants, and it takes effect only if
     * set before onCreateDialog runs.
     */
    public void setOnClickListener(final int which, CharSequence text, DialogInterface.OnClickListener listener) {
        this.textButton = text;
        this.whichButton = which;
        this.listener = listener;
    }

    public void setCallBack(CallBack pCallBack) {
        this.mCallBack = pCallBack;
    }

    public interface CallBack {
        void onDateSelected(Date date);
    }
}
