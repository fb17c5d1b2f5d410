/*
 * Lists the pending items of a reminder handed over by the detail screen and submits all their
 * statuses in one request. initLayout runs initView, which creates the DataForm and shows the
 * passed title, and then initRecycleView, which reads the parcelled ReminderDetailResponse through
 * that DataForm and gives its not-complete list to the adapter. Mark as Complete reads the list
 * back from the adapter, turns each item's id and current status into JSON and posts it. A
 * successful post shows a done dialog for one second, then returns to the main screen's reminder
 * menu.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.HipExercisesAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MarkAsCompleteRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderDetailResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.DoneDialogFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ReminderSelectActivity extends BaseActivity implements View.OnClickListener, TabletMenuFragment.OnMenuItemClickListener {
    private LinearLayout lnBack;
    private ImageView ivUserCompanyLogo;
    private DataForm dataForm;
    private ArimoRegularTextView txtReminderTitle;
    private ArimoRegularButton btnMarkAsComplete;
    private LoadingDialog loadingDialog;
    private HipExercisesAdapter hipExercisesAdapter;
    /**
     * Taken from the arg_reminder_detail_obj parcel; it stays null when that extra is missing, and
     * then Mark as Complete does nothing.
     */
    private ReminderDetailResponse response;
    private DoneDialogFragment doneDialogFragment;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        // The order matters: initRecycleView reads dataForm, which only initView creates.
        initView();
        initRecycleView();
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_reminder_select;
    }

    private void initRecycleView() {
        RecyclerView rvClientList = (RecyclerView) findViewById(R.id.recyclerView);
        rvClientList.setHasFixedSize(true);
        rvClientList.setLayoutManager(new LinearLayoutManager(this));
        hipExercisesAdapter = new HipExercisesAdapter(this);
        rvClientList.setAdapter(hipExercisesAdapter);
        rvClientList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(FenlanoApplication.getContext())
                .colorResId(R.color.reminder_gray)
                .build());

        // Without the parcel, or with a null pending list, the adapter keeps its empty list and
        // the screen shows no rows.
        if (dataForm.containsKey("arg_reminder_detail_obj")) {
            response = (ReminderDetailResponse) dataForm.getParcelable("arg_reminder_detail_obj");
            if (response != null) {
                if (response.getNotCompleteList() != null) {
                    List<ReminderDetailResponse.NotCompleteList> notCompleteList = response.getNotCompleteList();
                    hipExercisesAdapter.setClientList(notCompleteList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.btnMarkAsComplete) {
            if (response != null) {
                // Statuses are read back from the adapter's list rather than from the parcelled
                // reply, so the adapter's current value for each row is what gets sent.
                List<ReminderDetailResponse.NotCompleteList> notCompleteList = hipExercisesAdapter.getHipExercisesList();
                List<MarkAsCompleteRequest.ReminderDetailId> details = new ArrayList<>();
                for (ReminderDetailResponse.NotCompleteList it : notCompleteList) {
                    MarkAsCompleteRequest.ReminderDetailId detailId = new MarkAsCompleteRequest.ReminderDetailId();
                    detailId.setDetailID(it.getNotCompleteDetailID());
                    // Unlike the detail screen's fixed status 3, each item keeps its own status
                    // here.
                    detailId.setDetailStatus(it.getDetailStatus());
                    details.add(detailId);
                }
                String detailIds = JsonUtil.toJsonList(details);
                // The reminder id comes from the parcelled reply, and the JSON goes in the third
                // argument; the null second argument is overwritten when the request is built.
                getApiMarkAsComplete(response.getReminderId(), null, detailIds);
            }
        }
    }

    private void initView() {
        ivUserCompanyLogo = (ImageView) findViewById(R.id.ivUserCompanyLogo);
        lnBack = (LinearLayout) findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);
        btnMarkAsComplete = (ArimoRegularButton) findViewById(R.id.btnMarkAsComplete);
        btnMarkAsComplete.setOnClickListener(this);
        txtReminderTitle = (ArimoRegularTextView) findViewById(R.id.txtReminderTitle);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        dataForm = new DataForm(getActivity());
        if (dataForm.containsKey("arg_reminder_title")) {
            txtReminderTitle.setText(dataForm.getString("arg_reminder_title"));
        }
        UiUtils.showCompanyLogoForTablet(this, ivUserCompanyLogo);
    }

    /**
     * Same flow as the detail screen: a modal loading dialog is dismissed by either listener, and
     * success leads to the one-second done dialog.
     */
    private void getApiMarkAsComplete(String reminderId, String reminderDetailIds, String detailIds) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.REMINDER_MARK_AS_COMPLETE), ResponseContainer.class,
                null, prepareMarkAsCompleteRequest(reminderId, reminderDetailIds, detailIds)
                , new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    loadingDialog.dismiss();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        doneDialogFragment = DoneDialogFragment.newInstance();
                        doneDialogFragment.show(getFragmentManager(), "DONE");
                        // After 1000 ms the dialog closes, the main activity opens on
                        // "menu_reminder" and this screen finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doneDialogFragment.dismiss();
                                Navigator.openMainActivityAgain(ReminderSelectActivity.this, "menu_reminder");
                                finish();
                            }
                        }, 1000);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_REMINDER_DETAIL");
    }

    /**
     * setReminderDetailIDs is called twice, so the later detailIds value is the one that ends up
     * in the request.
     */
    private MarkAsCompleteRequest prepareMarkAsCompleteRequest(String reminderId, String reminderDetailIds, String detailIds) {
        MarkAsCompleteRequest request = new MarkAsCompleteRequest();
        // The logged-in user id is turned into a string by concatenation with an empty string.
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setReminderDetailIDs(reminderDetailIds);
        request.setReminderID(reminderId);
        request.setReminderDetailIDs(detailIds);
        return request;
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }

    /**
     * Tablet menu choices open the main activity on the selected menu.
     */
    @Override
    public void onMenuItemClick(String menuName, int menuSelect) {
        Navigator.openMainActivityWithMenu(this, menuName, menuSelect);
    }

    /**
     * Returns this activity for calls made from inside the anonymous Volley listeners.
     */
    private Activity getActivity() {
        return this;
    }
}
