/*
 * A popup dialog that lets the user choose a task's date, time and location and reports all of
 * them to a ListenerTask when its view is torn down. The caller passes starting values through
 * setDataForm before the view exists, and initView copies them into the text views. Taps on the
 * fields open date or time pickers whose results update both the labels and the date and time
 * fields. The shown flag is set by show and cleared by onDismiss, so isShown tells whether the
 * dialog is currently open.
 */
package com.fenlano.android.hayyloapp.fragment.tasks;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.dialog.BasePopupInternetDialogFragment;
import com.fenlano.android.hayyloapp.dialog.DatePickerDialogDefault;
import com.fenlano.android.hayyloapp.dialog.TimePickerAddTime;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.util.Calendar;

/**
 * TaskDetailsFragment shows a date, a time and a location field so the user can choose
 * the date, time and location of a task.
 */
public class TaskDetailsFragment extends BasePopupInternetDialogFragment implements View.OnClickListener{

	private DatePickerDialogDefault pickerDate;
	private TimePickerAddTime pickerTime;
	private View timeField, dateField, locationField,rootView;

	private ArimoRegularTextView txtDate, txtTime;
	private ArimoRegularEditText edtLocation;
	private TextView txtTitleActionBar;

	private ImageView ivBack;
	private String time, date;

	private ListenerTask listenerTask;
	/**
	 * True between show and onDismiss; isShown exposes it to callers.
	 */
	private boolean shown=false;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frameless style and panel theme must be set here in onCreate, before the dialog is
		// built.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
	}

	@Override
	public void initLayout(View root) {
		rootView=root;
		// The window resizes for the keyboard but keeps it hidden on open, so the keyboard appears
		// only after the location row is tapped.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
				.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public int setLayoutResourceId() {
		return R.layout.fragment_task_details;
	}

	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		// initView reads rootView, which is stored by initLayout rather than taken from the root
		// passed here, so it is null if initLayout has not run.
		initView(rootView);
	}


	/**
	 * Only stores the values; they reach the screen in initView, so this must be called before the
	 * view is created to take effect.
	 */
	public void setDataForm(String date, String time){
		this.date=date;
		this.time=time;
	}

	private void initView(View root) {

		txtTitleActionBar=(TextView)root.findViewById(R.id.txtTitleActionBar);
		txtTitleActionBar.setText(R.string.task_details_txt_task_details);
		ivBack=(ImageView)root.findViewById(R.id.ivBack);
		ivBack.setImageResource(R.drawable.icon_back);
		ivBack.setColorFilter(Color.BLACK);
		ivBack.setOnClickListener(this);

		txtDate=(ArimoRegularTextView)root.findViewById(R.id.txtDate);
		txtDate.setOnClickListener(this);
		txtTime=(ArimoRegularTextView)root.findViewById(R.id.txtTime);
		txtTime.setOnClickListener(this);
		edtLocation=(ArimoRegularEditText)root.findViewById(R.id.edtLocation);
		edtLocation.setRawInputType(InputType.TYPE_CLASS_TEXT);
		dateField=root.findViewById(R.id.dateField);
		timeField=root.findViewById(R.id.timeField);
		locationField=root.findViewById(R.id.locationField);
		dateField.setOnClickListener(this);
		timeField.setOnClickListener(this);
		locationField.setOnClickListener(this);

		// date and time start from setDataForm and are updated when a value is picked, so
		// reopening a picker starts from the value just picked.
		if(!TextUtils.isEmpty(date))
			txtDate.setText(date);
		if(!TextUtils.isEmpty(time))
			txtTime.setText(time);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ivBack:
				// returnData runs from onDestroyView.
				dismiss();
				break;

			case R.id.dateField:
			case R.id.txtDate:
				// A tag on txtDate means a value was set on the label, so the displayed text
				// replaces the stored date before choosing where the picker starts.
				if(txtDate.getTag()!=null)
					date=txtDate.getText().toString();
				// An empty date or the "whenever" text has no day to parse, so the picker opens at
				// the current time; otherwise the text is parsed with the "d MMM yyyy" display
				// format.
				if(TextUtils.isEmpty(date)|| date.equals(getString(R.string.task_details_txt_whenever))) {
					pickerDate = DatePickerDialogDefault.newInstance(Calendar.getInstance().getTimeInMillis());
				}else{
					pickerDate = DatePickerDialogDefault.newInstance(DateUtils.dateFromStringSuffix(date,"d MMM yyyy").getTime());
				}
				// The picker shows dates to the user in the display format, while the value format
				// is the one used for the stored value.
				pickerDate.setDisplayFormat("d MMM yyyy");
				pickerDate.setValueFormat("yyyy-MM-dd");
				pickerDate.setTextView(txtDate);
				// The neutral button sets the label, its tag and date to the "whenever" text, so
				// the next tap opens the picker at today.
				pickerDate.setOnClickListener(DialogInterface.BUTTON_NEUTRAL,getString(R.string.task_details_txt_whenever),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						txtDate.setText(R.string.task_details_txt_whenever);
						txtDate.setTag(getString(R.string.task_details_txt_whenever));
						date=getString(R.string.task_details_txt_whenever);
					}
				});
				pickerDate.show(getActivity().getFragmentManager(), "Date");
				break;
			case R.id.timeField:
			case R.id.txtTime:
				pickerTime = new TimePickerAddTime();
				// A stored time such as "09:30" splits on the colon into hour 9 and minute 30 as
				// the picker's starting values; "anytime" leaves the picker's own defaults.
				if(!TextUtils.isEmpty(time) && !time.equals(getString(R.string.task_details_txt_anytime))) {
					String taskHour=time.split(":")[0];
					String taskMinute=time.split(":")[1];
					pickerTime.setDefaultHour(Integer.parseInt(taskHour));
					pickerTime.setDefaultMinuter(Integer.parseInt(taskMinute));
				}
				pickerTime.setOnClickListener(getString(R.string.task_details_txt_anytime),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						txtTime.setText(R.string.task_details_txt_anytime);
						time=getString(R.string.task_details_txt_anytime);
					}
				});
				pickerTime.setListenerTime(new TimePickerAddTime.ListenerTime() {
					@Override
					public void onReturnTimeListener(String hour, String minute) {
						// Each part passes through twoDigitFormatter and they are joined with a
						// colon, matching the colon split used when the picker is reopened.
						String timeFormat =String.format("%s:%s", Utils.twoDigitFormatter(Integer.parseInt(hour)),Utils.twoDigitFormatter(Integer.parseInt(minute)));

						txtTime.setText(timeFormat);
						time=timeFormat;
					}
				});
				pickerTime.show(getActivity().getFragmentManager(), "time");
				break;
			case R.id.locationField:
				// Focus comes first so the keyboard opens for the location field, which the hidden
				// soft input mode would otherwise keep closed.
				edtLocation.requestFocus();
				UiUtils.showSoftKeyboard(getActivity(),edtLocation);
				break;
		}
	}

	/**
	 * Return date, date tag, time and location to the listener
	 */
	private void returnData() {

		// A missing tag is sent as an empty string, so the listener never receives null for
		// dateTag.
		if(listenerTask!=null)
			listenerTask.onReturnTaskListener(txtDate.getText().toString(),txtDate.getTag()==null ? "" : txtDate.getTag().toString(),txtTime.getText().toString(),edtLocation.getText().toString());
	}

	/**
	 * Return data when the view is destroyed
	 */
	@Override
	public void onDestroyView() {
		// Runs before super so the text views can still be read when the data is sent back.
		returnData();
		super.onDestroyView();
	}

	public void setListenerTask(ListenerTask listenerTask){
		this.listenerTask=listenerTask;

	}

	/**
	 * This interface callback returns date, date tag, time and location
	 */
	public interface ListenerTask{
		void onReturnTaskListener(String date, String dateTag, String time, String location);
	}


	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		shown = true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		shown = false;
		super.onDismiss(dialog);
	}

	public boolean isShown() {
		return shown;
	}



}
