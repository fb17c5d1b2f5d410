/*
 * initLayout sets the title and back button, creates an empty FlexibleAdapter and the loading
 * dialog, then calls getTasks, which posts TASK_LIST_SHIFT for the signed-in user and the shift id
 * in the arguments. A good response goes to showTasks, which filters the tasks, appends the
 * confirm footer and replaces the adapter's data; errors go to HandleErrorResponseHelper. The
 * loading dialog is shared by getTasks, both callbacks and onPause, so it has to exist before the
 * first getTasks call, which initLayout ensures by creating it just before.
 */
package com.fenlano.android.hayyloapp.fragment.addEditTime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.adapter.items.TakeTaskFeedItem;
import com.fenlano.android.hayyloapp.adapter.items.TaskConfirmFooterItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ShiftTaskListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeListResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * Second step of completing a visit: the shift's tasks (TASK_LIST_SHIFT), under them the button
 * that confirms them and goes on to the customer update.
 */
public class AddTimeWorker_ConfirmTaskFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by newInstance and read in getTasks as the shift id of the request.
     */
    private static final String KEY_SHIFT_ID = "key_shift_id";

    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private LoadingDialog loadingDialog;

    public static AddTimeWorker_ConfirmTaskFragment newInstance(String shiftId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SHIFT_ID, shiftId);
        AddTimeWorker_ConfirmTaskFragment fragment = new AddTimeWorker_ConfirmTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_time_worker_confirm_task;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View view) {
        ((TextView) view.findViewById(R.id.txtTitleActionBar)).setText(R.string.add_time_worker_confirm_task_title);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with no items; nothing shows until showTasks runs.
        mAdapter = new FlexibleAdapter<>(null);
        recyclerView.setAdapter(mAdapter);
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        getTasks();
    }

    private void getTasks() {
        // Shown before the request is queued and dismissed in either callback.
        loadingDialog.show();
        ShiftTaskListRequest request = new ShiftTaskListRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setShiftID(getArguments().getString(KEY_SHIFT_ID));
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.TASK_LIST_SHIFT),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                // By the time the response arrives the fragment may have left, and getString in
                // showTasks would then fail, so the response is dropped.
                if (!isAdded()) return;
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                } else {
                    showTasks(response.getResponse(TakeListResponse.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_CONFIRM_TASK");
    }

    /** The open and taken tasks (not the completed ones), then the confirm button. */
    private void showTasks(TakeListResponse data) {
        // For example, four tasks with one of them at status "3" give three task rows and the
        // footer, four items in all.
        List<AbstractFlexibleItem> items = new ArrayList<>();
        if (data != null && data.getTaskList() != null) {
            for (TakeListResponse.TaskList task : data.getTaskList()) {
                // Only the exact string "3" is dropped; with the literal first, a null status does
                // not throw and the task stays.
                if (!"3".equals(task.getTaskStatus())) {
                    // The kept task object from the response is itself changed before it is
                    // wrapped.
                    task.setIsDelete(0);
                    items.add(new TakeTaskFeedItem(task, null));
                }
            }
        }
        // The footer is always last, even when no task is kept, so the confirm button shows on an
        // empty list.
        items.add(new TaskConfirmFooterItem(getString(R.string.add_time_worker_confirm_task_btn)));
        mAdapter.updateDataSet(items);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            ((AbsSubActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Dismissed before super.onPause, so leaving mid-request hides it; the pending callback
        // later calls dismiss again.
        loadingDialog.dismiss();
        super.onPause();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * No common dialog is handled on this page.
     */
    @Override
    public void onCommonDialogClick(String dialogTag, String actionTag) {
    }
}
