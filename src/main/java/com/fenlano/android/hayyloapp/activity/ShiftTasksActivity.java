/*
 * Shows the open tasks of one shift, whose ID arrives in the launching intent, in a
 * swipe-to-refresh list. Every resume, swipe or task completion ends in getTaskList. That method
 * posts the user and shift IDs to the shift task endpoint, and setupLayout filters the reply and
 * pushes it into a FlexibleAdapter. Tapping a row opens a task detail dialog whose completion
 * callback triggers a reload, and a row's delete action asks for confirmation first. The loading
 * dialog and the refresh spinner are shared UI state that each response and error path turns off
 * again.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.TakeTaskFeedItem;
import com.fenlano.android.hayyloapp.adapter.viewholder.TakeTaskFeedViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ShiftTaskListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeListResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.tasks.TaskFeedDetailFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class use to display Shift's tasks List
 */
public class ShiftTasksActivity extends BaseActivity implements View.OnClickListener,
        TakeTaskFeedViewHolder.ItemListener, SwipeRefreshLayout.OnRefreshListener,
        FlexibleAdapter.OnItemClickListener {

    private TextView txtTitleActionBar;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swRefreshLayout;
    /**
     * Holds the same FlexibleAdapter instance as mAdapter, as returned from initAdapter; click
     * lookups, selection clearing and data updates all go through this reference.
     */
    private FlexibleAdapter adapter;
    /**
     * Rebuilt from scratch on every successful response and never appended to.
     */
    private List<AbstractFlexibleItem> taskItems;
    /**
     * onPause discards this and onResume recreates it, so it is null while the activity is paused;
     * the response callbacks check for that.
     */
    private LoadingDialog loadingDialog;
    private TaskFeedDetailFragment taskFeedDetailFragment;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    private DataForm dataForm;
    /**
     * Shift whose tasks are requested; it is an empty string when the intent carries no
     * key_shift_id.
     */
    private String mShiftID;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_shift_tasks;
    }

    @Override
    public void initLayout() {
        // Views and the adapter are set up before the intent is read; the first fetch starts later
        // from onResume, not here.
        initView();
        initData();
    }

    @Override
    public void onCommonDialogClick(String s, String s1) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                super.onBackPressed();
                break;
        }
    }

    private void initData() {
        dataForm = new DataForm(getIntent());
        mShiftID = dataForm.getString("key_shift_id", "");

    }

    private void initView() {
        txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText(R.string.title_tasks);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        //init loading dialog
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));

        swRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);

        // setup recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(createItemDecoration());

        // init adapter
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);

    }

    private FlexibleAdapter initAdapter() {
        // Starts with a null item list, so rows only arrive through updateDataSet in setupLayout.
        mAdapter = new FlexibleAdapter<>(null);
        mAdapter.addListener(this);
        return mAdapter;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A transparent divider of size zero, so rows sit directly against one another.
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparent).size(0).build();
    }

    @Override
    public boolean onItemClick(int position) {
        // The cast holds because setupLayout only ever adds TakeTaskFeedItem rows to the adapter.
        TakeTaskFeedItem currentItem = (TakeTaskFeedItem) adapter.getItem(position);
        if (currentItem != null) {
            initTaskTasksFragment(currentItem.getTaskList().getTaskID());
        }
        // Returning false tells FlexibleAdapter not to activate the tapped row; the click only
        // opens the detail dialog.
        return false;
    }

    //init task tasks fragment
    public void initTaskTasksFragment(String taskID) {
        taskFeedDetailFragment = TaskFeedDetailFragment.newInstance(taskID);
        taskFeedDetailFragment.show(getSupportFragmentManager(), "TaskTasksDialog");

        // When the dialog reports completion, the list is reloaded behind the loading dialog so
        // the screen reflects the changed task.
        taskFeedDetailFragment.setOnClickListener(new TaskFeedDetailFragment.OnClickListener() {
            @Override
            public void onClickCompleteListener() {
                loadingDialog.show();
                getTaskList();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (Utility.isNetworkConnected()) {
            // The swipe gesture has already turned the spinner on; this check covers calls made
            // without a swipe.
            if (!swRefreshLayout.isRefreshing())
                swRefreshLayout.setRefreshing(true);
            getTaskList();
        } else {
            // display error internet layout
            Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.no_internet, Snackbar.LENGTH_SHORT).show();
            // Offline, both progress indicators are turned off so the screen is not left waiting
            // on a request that was never sent.
            swRefreshLayout.setRefreshing(false);
            loadingDialog.dismiss();
        }
    }

    /**
     * Get task list
     */
    public void getTaskList() {
        // Selection is cleared first so it cannot refer to positions in the list that is about to
        // be replaced.
        adapter.clearSelection();
        // POSTs a ShiftTaskListRequest body and parses the reply as a ResponseContainer. API-level
        // errors arrive in onResponse with hasError set, while transport failures arrive in
        // onErrorResponse.
        GsonRequest<ResponseContainer> registerRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.TASK_LIST_SHIFT), ResponseContainer.class, null,
                prepareGetListRequest(), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                    } else {
                        TakeListResponse responseData = response.getResponse(TakeListResponse.class);
                        setupLayout(responseData);

                    }
                    // Runs after either branch, so both the error-code reply and the success reply
                    // clear the spinner and the loading dialog.
                    swRefreshLayout.setRefreshing(false);
                    // The dialog can be null here when the reply arrives after onPause has cleared
                    // it.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
                swRefreshLayout.setRefreshing(false);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Every call of this method queues its request under the same fixed tag.
        VolleyHelper.getInstance(getContext()).addToRequestQueue(registerRequest, "TAG_NAME_CALL_TAKE_LIST");
    }

    /**
     * Prepare get list request.
     *
     * @return the take task list request
     */
    private ShiftTaskListRequest prepareGetListRequest() {
        ShiftTaskListRequest requestData = new ShiftTaskListRequest();
        // Concatenating with an empty string turns the numeric user ID into the string the request
        // field holds.
        requestData.setUserID(LoginHelper.getInstance().userId() + "");
        requestData.setShiftID(mShiftID);
        return requestData;
    }

    /**
     * Setup layout app.
     *
     * @param responseData the response data
     */
    private void setupLayout(TakeListResponse responseData) {
        taskItems = new ArrayList<>();
        // Example: tasks with statuses "1", "3" and "2" give two rows, for the first and third
        // tasks, kept in server order.
        for (int i = 0; i < responseData.getTaskList().size(); i++) {
            TakeListResponse.TaskList data = responseData.getTaskList().get(i);
            // if current task status is not complete then add to list
            if (!data.getTaskStatus().equals("3")) {
                // Each kept task is marked with isDelete 0 before it is wrapped in a row together
                // with this activity, which implements TakeTaskFeedViewHolder.ItemListener.
                data.setIsDelete(0);
                taskItems.add(new TakeTaskFeedItem(data, this));
            }
        }
        // Replaces the adapter's whole data set; an empty or fully filtered response leaves an
        // empty list on screen.
        adapter.updateDataSet(taskItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteItemListener(int position, String taskID) {
        // Confirming shows a short toast, and the list itself is left as it is.
        DialogFactory.showConfirmDialog(getContext(),
                getContext().getString(R.string.dialog_delete_task_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(ShiftTasksActivity.this,"delete task",Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause nulls the dialog, so every resume after the first builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        }
        loadingDialog.show();
        // Fetches on every resume, including the first, so returning to the screen reloads the
        // tasks.
        getTaskList();
    }

    @Override
    protected void onPause() {
        if (loadingDialog != null) {
            // Dismissed and dropped before pausing so no dialog stays attached while the activity
            // is not visible; the next onResume recreates it.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onPause();
    }

    @NonNull
    private ShiftTasksActivity getContext() {
        return this;
    }
}
