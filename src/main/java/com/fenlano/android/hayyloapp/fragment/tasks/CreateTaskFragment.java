/*
 * Shows a full-screen dialog form for creating a task for the client user whose ID arrives in the
 * arguments, then posts it to the task-create API. The form collects content, a date, a time and a
 * location. The date and time are chosen in picker dialogs that write into txtDate and txtTime,
 * and each picker has a neutral button meaning no particular date or time. Tapping Add shows the
 * loading dialog, and prepareTaskCreateRequest reads the current view state into a
 * TaskCreateRequest, which callApiTaskCreate sends through the shared Volley queue. Failures close
 * the loading dialog here, while success hands it to the registered ListenerTask.
 */
package com.fenlano.android.hayyloapp.fragment.tasks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.TaskCreateRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.dialog.BasePopupInternetDialogFragment;
import com.fenlano.android.hayyloapp.dialog.DatePickerDialogDefault;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.InvitePeopleDialog;
import com.fenlano.android.hayyloapp.dialog.TimePickerAddTime;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.SimpleTextChangedListener;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Calendar;
import java.util.Date;

public class CreateTaskFragment extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private View rootView;
    private DatePickerDialogDefault pickerDate;
    private TimePickerAddTime pickerTime;
    private TextView txtTitleActionBar;
    private ImageView ivBack;
    private String mClientUserID;
    /**
     * Receives the loading dialog after a successful create. It is set through setListenerTask and
     * may stay null.
     */
    private ListenerTask listenerTask;
    protected LoadingDialog loadingDialog;
    /**
     * Only assigned by initDialogSent. Both failure handlers dismiss it when it is non-null.
     */
    private InvitePeopleDialog dialogSent;
    private Button btnAddTask;
    private EditText edtContent;
    /**
     * date and time are read in initView and onClick to seed the text views and the pickers. The
     * request sends what txtDate and txtTime hold, not these fields.
     */
    private String date;
    private String time;
    private ArimoRegularTextView txtDate;
    private ArimoRegularTextView txtTime;
    private ArimoRegularEditText edtLocation;
    private View dateField;
    private View timeField;
    private View locationField;
    /**
     * True between a call to show() and the next dismissal, and read through isShown.
     */
    private boolean shown = false;

    /**
     * Stores the client user ID under "clientUserID", the same key that onCreate reads back.
     */
    public static CreateTaskFragment newInstance(String ClientUserID) {

        Bundle args = new Bundle();
        args.putString("clientUserID", ClientUserID);
        CreateTaskFragment fragment = new CreateTaskFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance. A bundle without the key yields an empty ID.
        mClientUserID = bundle.getString("clientUserID", "");
    }

    @Override
    public void initLayout(View view) {
        // Kept for onViewCreated, which builds the views from this root rather than from its own
        // view argument.
        rootView = view;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The window resizes when the keyboard opens, and the keyboard is kept hidden when the
        // dialog gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public int setLayoutResourceId() {
        return R.layout.fragment_create_task;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView);
    }

    private void initView(View view) {
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));

        txtTitleActionBar = view.findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText(R.string.task_details_txt_task_details);

        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setImageResource(R.drawable.close_back);
        ivBack.setOnClickListener(this);

        txtDate = view.findViewById(R.id.txtDate);
        txtDate.setOnClickListener(this);

        txtTime = view.findViewById(R.id.txtTime);
        txtTime.setOnClickListener(this);

        edtLocation = view.findViewById(R.id.edtLocation);
        edtLocation.setRawInputType(InputType.TYPE_CLASS_TEXT);

        dateField = view.findViewById(R.id.dateField);
        timeField = view.findViewById(R.id.timeField);
        locationField = view.findViewById(R.id.locationField);
        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);
        locationField.setOnClickListener(this);

        btnAddTask = view.findViewById(R.id.btnAddTask);
        btnAddTask.setOnClickListener(this);

        edtContent = view.findViewById(R.id.edtContent);
        // The Add button is visible only while the content has at least one character. Whitespace
        // counts, because TextUtils.isEmpty checks only the length.
        edtContent.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEmpty = TextUtils.isEmpty(edtContent.getText().toString());
                int visibility = isEmpty ? View.GONE : View.VISIBLE;
                btnAddTask.setVisibility(visibility);
            }
        });

        // Stored values are copied into the views only when they are non-empty. Otherwise the
        // views keep the text the layout gives them.
        if (!TextUtils.isEmpty(date)) {
            txtDate.setText(date);
        }

        if (!TextUtils.isEmpty(time)) {
            txtTime.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.btnAddTask:
                // The loading dialog is shown before the request is queued. Every failure path
                // closes it, and on success it is passed to listenerTask.
                loadingDialog.show();
                callApiTaskCreate(mClientUserID);
                break;
            case R.id.dateField:
            case R.id.txtDate:
                // With no stored date, or with the "whenever" text, the picker opens on the
                // current time. Otherwise date is parsed back with the same d MMM yyyy pattern
                // that is used for display.
                if (TextUtils.isEmpty(date) ||
                        date.equals(getString(R.string.task_details_txt_whenever))) {
                    Calendar calendar = Calendar.getInstance();
                    long timeInMillis = calendar.getTimeInMillis();
                    pickerDate = DatePickerDialogDefault.newInstance(timeInMillis);
                } else {
                    Date dateFromStringSuffix = DateUtils.dateFromStringSuffix(date, "d MMM yyyy");
                    pickerDate = DatePickerDialogDefault.newInstance(dateFromStringSuffix.getTime());
                }

                // The picker displays the day as d MMM yyyy and produces a yyyy-MM-dd value.
                // prepareTaskCreateRequest sends txtDate's tag, not its text.
                pickerDate.setDisplayFormat("d MMM yyyy");
                pickerDate.setValueFormat("yyyy-MM-dd");
                pickerDate.setTextView(txtDate);
                // The neutral button clears the date choice. Setting the tag matters because
                // prepareTaskCreateRequest compares the tag with the "whenever" text to decide
                // whether to send a null date.
                pickerDate.setOnClickListener(DialogInterface.BUTTON_NEUTRAL, getString(R.string.task_details_txt_whenever), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the visible text and the tag change to "whenever" here.
                        txtDate.setText(R.string.task_details_txt_whenever);
                        txtDate.setTag(getString(R.string.task_details_txt_whenever));
                    }
                });
                // Uses the activity's framework FragmentManager, not this fragment's support
                // manager.
                pickerDate.show(getActivity().getFragmentManager(), "Date");
                break;
            case R.id.timeField:
            case R.id.txtTime:
                pickerTime = new TimePickerAddTime();
                // A stored time other than "anytime" must be in hour:minute form. For "09:30" the
                // split gives "09" and "30", which parse to 9 and 30. A value without a colon
                // throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(time) && !time.equals(getString(R.string.task_details_txt_anytime))) {
                    String hour = time.split(":")[0];
                    String minute = time.split(":")[1];
                    pickerTime.setDefaultHour(Integer.parseInt(hour));
                    pickerTime.setDefaultMinuter(Integer.parseInt(minute));
                }
                // The neutral button writes the "anytime" text, which prepareTaskCreateRequest
                // turns into a null task time.
                pickerTime.setOnClickListener(getString(R.string.task_details_txt_anytime), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtTime.setText(R.string.task_details_txt_anytime);
                    }
                });
                pickerTime.setListenerTime(new TimePickerAddTime.ListenerTime() {
                    @Override
                    public void onReturnTimeListener(String hour, String minute) {
                        // Both strings are parsed to int, passed through Utils.twoDigitFormatter
                        // and joined with a colon. This text is what the request sends as the task
                        // time.
                        String timeFormat = String.format("%s:%s",
                                Utils.twoDigitFormatter(Integer.parseInt(hour)),
                                Utils.twoDigitFormatter(Integer.parseInt(minute)));
                        txtTime.setText(timeFormat);
                    }
                });
                pickerTime.show(getActivity().getFragmentManager(), "time");
                break;
            case R.id.locationField:
                // A tap anywhere on the location row focuses the edit text and opens the keyboard.
                edtLocation.requestFocus();
                UiUtils.showSoftKeyboard(getActivity(), edtLocation);
                break;
            default:
                break;
        }
    }

    /**
     * Shows an InvitePeopleDialog with the sent icon, texts and colours. It is kept in dialogSent
     * so that both failure handlers can dismiss it.
     */
    private void initDialogSent() {
        dialogSent = InvitePeopleDialog.newInstance(R.drawable.icon_sent,
                getString(R.string.social_post_txt_sent),
                getString(R.string.social_post_txt_content),
                ContextCompat.getColor(getContext(), R.color.background_white),
                ContextCompat.getColor(getContext(), R.color.switch_color));
        dialogSent.show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * Posts the create request. The body is built once, when this method runs, from the state of
     * the views at that moment.
     */
    public void callApiTaskCreate(String ClientUserID) {
        GsonRequest<ResponseContainer> gsonReq = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.TASK_CREATE),
                ResponseContainer.class,
                null,
                prepareTaskCreateRequest(ClientUserID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            // On an API error code, both dialogs close before the shared error
                            // helper runs. On success, the still-visible loading dialog is passed
                            // to refreshTask, so closing it is left to the listener; with no
                            // listener set, nothing more happens.
                            if (response.hasError()) {
                                loadingDialog.dismiss();
                                if (dialogSent != null) {
                                    dialogSent.dismiss();
                                }
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                if (listenerTask != null) {
                                    listenerTask.refreshTask(loadingDialog);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A Volley failure takes the same cleanup steps as an API error code, then
                        // goes to the common Volley error handler.
                        loadingDialog.dismiss();
                        if (dialogSent != null) {
                            dialogSent.dismiss();
                        }
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });

        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonReq, "TAG_NAME_CALL_API_TASK_CREATE");

    }

    private TaskCreateRequest prepareTaskCreateRequest(String clientID) {
        TaskCreateRequest mTaskCreateRequest = new TaskCreateRequest();
        LoginHelper.getInstance();
        // userId is turned into a string by concatenating it with an empty string.
        mTaskCreateRequest.setUserID(LoginHelper.userId() + "");
        // These fixed type codes are sent with every task created here.
        mTaskCreateRequest.setPostToType("33");
        mTaskCreateRequest.setClientUserID(clientID);
        mTaskCreateRequest.setPostType("1");
        mTaskCreateRequest.setTextContent(edtContent.getText().toString());

        // txtDate's tag supplies the date and txtTime's text supplies the time. Either one that
        // equals its "whenever" or "anytime" label becomes null, so no date or time is sent.
        // txtDate must already carry a tag, because toString is called on it.
        String dateString = !txtDate.getTag().toString().equals(getString(R.string.task_details_txt_whenever))
                ? txtDate.getTag().toString() : null;
        String timeString = !txtTime.getText().toString().equals(getString(R.string.task_details_txt_anytime))
                ? txtTime.getText().toString() : null;
        mTaskCreateRequest.setTaskDate(dateString);
        mTaskCreateRequest.setTaskTime(timeString);
        // The location is sent as typed, and as an empty string when left blank.
        mTaskCreateRequest.setTaskLocation(edtLocation.getText().toString());

        mTaskCreateRequest.setVideoContent(null);
        mTaskCreateRequest.setImageContent(null);

        return mTaskCreateRequest;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setListenerTask(ListenerTask listenerTask) {
        this.listenerTask = listenerTask;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set only after super.show returns.
        super.show(manager, tag);
        shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is cleared before the superclass handles the dismissal.
        shown = false;
        super.onDismiss(dialog);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Callback for a completed create. Only the LoadingDialog overload is called from this class.
     */
    public interface ListenerTask {
        void refreshTask(LoadingDialog loadingDialog);

        void refreshTask(InvitePeopleDialog invitePeopleDialog);
    }
}
