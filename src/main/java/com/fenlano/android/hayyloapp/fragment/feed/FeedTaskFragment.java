/*
 * Shows a refreshable list of tasks fetched from the server and lets the user open, complete or
 * delete a task. The list stays hidden until `reloadDataTask` supplies a client user id or asks
 * for all tasks, and from then on `getTaskList` posts a list request on every resume, swipe or
 * refresh call and replaces the adapter's data with the reply. Completion and deletion post their
 * own requests and remove the row locally instead of reloading. The loading dialog and the
 * sent-invite dialog are shared fields, so a refresh can close a dialog that another screen handed
 * in, and the parent `FeedFragment` is told to hide its add screen once that happens.
 */
package com.fenlano.android.hayyloapp.fragment.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.TakeTaskFeedItem;
import com.fenlano.android.hayyloapp.adapter.viewholder.TakeTaskFeedViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.TakeListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.TaskRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeListResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.FenlanoDialogFragment;
import com.fenlano.android.hayyloapp.dialog.InvitePeopleDialog;
import com.fenlano.android.hayyloapp.fragment.ArticleFragment;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.BaseListFragment;
import com.fenlano.android.hayyloapp.fragment.tasks.TaskFeedDetailFragment;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedTaskFragment extends BaseListFragment implements
        FlexibleAdapter.OnItemClickListener,
        TakeTaskFeedViewHolder.ItemListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ArticleFragment.RefreshDashBoardListener, FenlanoView.NoActionBar {
    /**
     * Taken from the runtime class, so a subclass would report its own name.
     */
    private String TAG = getClass().getName();
    private List<AbstractFlexibleItem> taskItems;
    private SwipeRefreshLayout swRefreshLayout;
    private Button btnAddTask;
    private TextView titleInform;
    /**
     * Empty means no client is chosen; together with `mLoadAll` it decides whether the list is
     * shown and whether `getTaskList` sends anything.
     */
    private String mClientUserID;
    private boolean mLoadAll = false;
    private TaskFeedDetailFragment taskFeedDetailFragment;
    /**
     * Filled in `initLayout` from the `upload_post_height` dimension resource, in pixels.
     */
    private int heightUploadPost;
    protected ViewGroup rootView;
    private InvitePeopleDialog invitePeopleDialog;
    /**
     * Set only by `onRefresh(InvitePeopleDialog)`; the next list response closes it once it has
     * been on screen for three seconds.
     */
    private InvitePeopleDialog dialogSent;
    private boolean isFirst = true;
    /**
     * Time from `SystemClock.elapsedRealtime()`, which keeps counting through sleep and ignores
     * wall-clock changes, so the click gap cannot go negative.
     */
    private long mLastClickTime = 0;

    private LoadingDialog loadingDialog;
    /**
     * Milliseconds the completion dialog stays up before the completed row is removed.
     */
    public static final int DURATION_DIALOG_TASK = 3000;

    protected FlexibleAdapter<AbstractFlexibleItem> mAdapter;


    public static FeedTaskFragment newInstance(Bundle args) {
        FeedTaskFragment fragment = new FeedTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_feed_task;
    }

    @NonNull
    @Override
    protected FlexibleAdapter initAdapter() {
        // Starts with no items; rows arrive later through `updateDataSet` in `setupLayout`.
        mAdapter = new FlexibleAdapter(null);
        // Registers this fragment for item clicks so that `onItemClick` opens the task detail.
        mAdapter.addListener(this);
        return mAdapter;
    }

    @Override
    protected int getRecyclerViewId() {
        // Recycler view id from the current layout
        return R.id.recycler_view;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A transparent divider of size 0 keeps the decoration slot filled without drawing any gap
        // between rows.
        HorizontalDividerItemDecoration divider_line = new HorizontalDividerItemDecoration
                .Builder(getContext())
                .colorResId(R.color.transparent)
                .size(0)
                .build();
        return divider_line;
    }


    @Override
    protected BaseFragment getCurrentFragment() {
        return null;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View view) {
        super.initLayout(view);
        // Turns off the base class's swipe handling, because this layout has its own
        // `swRefreshLayout` wired to `onRefresh` below.
        enableSwipeRefreshLayout(false);

        swRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);

        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));

        btnAddTask = (Button) view.findViewById(R.id.btnAddTask);
        btnAddTask.setOnClickListener(this);

        titleInform = (TextView) view.findViewById(R.id.titleInform);

        // Resetting the id on every layout pass means the list starts hidden, and the hint text
        // starts shown, until `reloadDataTask` is called.
        mClientUserID = "";
        showListData(!TextUtils.isEmpty(mClientUserID) || mLoadAll);

        rootView = mActivity.getViewGroup();
        heightUploadPost = getResources().getDimensionPixelSize(R.dimen.upload_post_height);


        //自動開啟Task Detail
        Bundle bundle = getArguments();
        // When the arguments ask for `menu_task_detail`, the detail for `key_task_id` opens at
        // once. The key is removed afterwards so that a later `initLayout` with the same arguments
        // does not open it again.
        if (bundle != null && bundle.containsKey("arg_kind_of_view") && bundle.getString("arg_kind_of_view").equals("menu_task_detail")) {
            int task_id = bundle.getInt("key_task_id");
            initTaskTasksFragment(String.valueOf(task_id));
            bundle.remove("arg_kind_of_view");
        }
    }

    /**
     * One flag switches between two states. With data allowed, the list and the add button are
     * shown; without it, only the `titleInform` text is shown.
     */
    private void showListData(boolean show) {
        swRefreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        btnAddTask.setVisibility(show ? View.VISIBLE : View.GONE);
        titleInform.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddTask:
                //精準控制點擊間距
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ((FeedFragment)getParentFragment()).addTask();

                break;
        }
    }

    @Override
    public boolean onItemClick(int position) {

        // Rows are assumed to be `TakeTaskFeedItem`; the cast fails for any other item type in the
        // adapter.
        TakeTaskFeedItem item = (TakeTaskFeedItem) adapter.getItem(position);
        if (item != null) {
            initTaskTasksFragment(item.getTaskList().getTaskID());
        }
        return false;
    }

    /**
     * Opens the task detail as a dialog. When the detail reports completion, the whole list is
     * fetched again so the changed task reflects the server.
     */
    public void initTaskTasksFragment(String task_id) {
        taskFeedDetailFragment = TaskFeedDetailFragment.newInstance(task_id);
        taskFeedDetailFragment.show(getFragmentManager(), "TaskTasksDialog");
        taskFeedDetailFragment.setOnClickListener(new TaskFeedDetailFragment.OnClickListener() {
            @Override
            public void onClickCompleteListener() {
                getTaskList();
            }
        });
    }

    public void callTakeComplete(final String taskID, final int position) {
        // The dialog is dismissed in both the success and the error listener, so it never stays up
        // after the request ends.
        loadingDialog.show();

        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.TASK_COMPLETE),
                ResponseContainer.class,
                null,
                prepareTaskRequest(taskID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        loadingDialog.dismiss();
                        try {
                            // On a server error code the helper reports it and nothing is removed
                            // or shown.
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                                return;
                            }
                            // The completion dialog uses a white background colour and the switch
                            // colour as its two colour arguments.
                            invitePeopleDialog = InvitePeopleDialog.newInstance(R.drawable.icon_complete,
                                    getString(R.string.task_dialog_complete_title),
                                    getString(R.string.task_dialog_complete_title_content),
                                    ContextCompat.getColor(getContext(), R.color.background_white),
                                    ContextCompat.getColor(getContext(), R.color.switch_color));

                            invitePeopleDialog.show(getActivity().getFragmentManager(), "dialog");
                            // The dialog stays up for DURATION_DIALOG_TASK ms. The row is removed
                            // only then, found by its task id in the current list.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    invitePeopleDialog.dismiss();
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        Object item = adapter.getItem(i);
                                        if (item instanceof TakeTaskFeedItem
                                                && taskID.equals(((TakeTaskFeedItem) item).getTaskList().getTaskID())) {
                                            adapter.removeItem(i);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }, DURATION_DIALOG_TASK);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley-level failures such as timeouts or no connection go to the common
                        // handler after the spinner is closed.
                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                    }
                });
        // The tag groups this request in the shared queue so it can be found or cancelled by that
        // name.
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_TAKE_COMPLETE");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; `getTaskList` returns at once while no client is chosen and
        // `mLoadAll` is false.
        getTaskList();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        // Offline, no request is sent. The swipe spinner and the loading dialog are both closed so
        // neither is left running.
        if (Utility.isNetworkConnected()) {
            // Swipe gestures already turn the indicator on; this covers calls from code, such as
            // `reloadDataTask`.
            if (!swRefreshLayout.isRefreshing())
                swRefreshLayout.setRefreshing(true);

            getTaskList();
        } else {
            mActivity.noInternet();
            swRefreshLayout.setRefreshing(false);
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is kept in `dialogSent` before the fetch, so the response handler in
     * `getTaskList` can time its dismissal.
     */
    public void onRefresh(InvitePeopleDialog dialog) {
        if (Utility.isNetworkConnected()) {
            dialogSent = dialog;
            getTaskList();
        } else {
            mActivity.noInternet();
            swRefreshLayout.setRefreshing(false);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRefresh(LoadingDialog loadingDialog) {
        // Replaces the fragment's own dialog with the caller's, so the list response dismisses the
        // caller's dialog and also hides the parent's add screen.
        this.loadingDialog = loadingDialog;
        onRefresh();
    }

    /**
     * Callers pick either one client (non-empty id) or all tasks (`loadAll` true). Passing an
     * empty id with `loadAll` false hides the list, and the refresh that follows sends nothing.
     */
    public void reloadDataTask(String clientUserID, boolean loadAll) {
        mClientUserID = clientUserID;
        mLoadAll = loadAll;

        showListData(!TextUtils.isEmpty(mClientUserID) || mLoadAll);
        onRefresh();
    }


    public void getTaskList() {
        // Without a client and without load-all there is nothing to ask for, so no request is
        // queued.
        if (TextUtils.isEmpty(mClientUserID) && !mLoadAll)
            return;
        adapter.clearSelection();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.TASK_LIST),
                ResponseContainer.class,
                null,
                prepareTakeListRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError((Activity) getContext(), response);
                            } else {
                                TakeListResponse takeListResponse = response.getResponse(TakeListResponse.class);
                                setupLayout(takeListResponse);
                            }
                            // The spinner is stopped on both the error-code path and the success
                            // path of a delivered response.
                            swRefreshLayout.setRefreshing(false);
                            // The parent's add screen is hidden only when a loading dialog was
                            // actually open, which is the case when a caller handed one in through
                            // `onRefresh(LoadingDialog)`.
                            if (loadingDialog!=null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                ((FeedFragment)getParentFragment()).hideAddFragment();
                            }
                            if (dialogSent != null && dialogSent.isShown()){
                                // Keeps the sent dialog on screen for at least three seconds in
                                // total. If it started 1 second ago, diff is 1 and it closes after
                                // 3000 - 1000 = 2000 ms; at 3 seconds or more it closes at once.
                                long diff = DateUtils.getDateDiff(dialogSent.getStartDate(),
                                                                  Calendar.getInstance().getTime(),
                                                                  TimeUnit.SECONDS);
                                if (diff >= 3) {
                                    dialogSent.dismiss();
                                    ((FeedFragment)getParentFragment()).hideAddFragment();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogSent.dismiss();
                                            ((FeedFragment)getParentFragment()).hideAddFragment();
                                        }
                                    }, 3000 - diff * 1000);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the list keeps its current rows; only the spinner
                        // and the loading dialog are cleared.
                        swRefreshLayout.setRefreshing(false);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError((Activity) getContext(), error);
                    }
                });
        VolleyHelper.getInstance((Activity) getContext()).addToRequestQueue(request, "TAG_NAME_CALL_TAKE_LIST");
    }

    private TakeListRequest prepareTakeListRequest() {
        TakeListRequest request = new TakeListRequest();
        // The logged-in user id is turned into a string by concatenating it with "".
        request.setUserID(LoginHelper.getInstance().userId() + "");
        // May be empty when all tasks are requested through `mLoadAll`.
        request.setClientUserID(mClientUserID);
        return request;
    }

    /**
     * Builds a fresh list on each response and hands it to the adapter, so rows from the previous
     * load are replaced, not appended. An empty task list leaves the adapter empty.
     */
    private void setupLayout(final TakeListResponse _takeListResponse) {
        taskItems = new ArrayList<>();

        int size = _takeListResponse.getTaskList().size();
        for (int i = 0; i < size; i++) {
            TakeListResponse.TaskList taskList = (TakeListResponse.TaskList) _takeListResponse.getTaskList().get(i);
            // Each row gets this fragment as its listener, which is how a delete tap on a row
            // reaches `onDeleteItemListener`.
            taskItems.add(new TakeTaskFeedItem(taskList, this));
        }
        adapter.updateDataSet(taskItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteItemListener(final int position, final String taskID) {
        // The delete request goes out only through the listener given to the confirm dialog;
        // nothing is sent when the dialog is shown.
        DialogFactory.showConfirmDialog(getContext(), getContext().getString(R.string.dialog_delete_task_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callApiTakeDelete(position, taskID);
                    }
                }).show();
    }

    /**
     * Unlike completion, the row is removed by the position captured when delete was tapped. That
     * position must still point at the same row when the response arrives.
     */
    public void callApiTakeDelete(final int position, String taskID) {
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.TASK_DELETE),
                ResponseContainer.class,
                null,
                prepareTaskRequest(taskID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError((Activity) getContext(), response);
                                return;
                            }
                            // The row is removed only after the server accepts the delete; on any
                            // error the list is left as it was.
                            adapter.removeItem(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError((Activity) getContext(), error);
                    }
                });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_CALL_API_TAKE_DELETE");
    }

    /**
     * Shared by the complete and delete calls; both send the current user id and the chosen task
     * id.
     */
    private TaskRequest prepareTaskRequest(String taskID) {
        TaskRequest request = new TaskRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setTaskID(taskID);
        return request;
    }

    /**
     * Shows a cancelable confirmation dialog and closes it after 2000 ms, then asks the parent
     * `FeedFragment` to hide its add screen.
     */
    private void showDialogFinish() {
        FenlanoDialogFragment mtaskDialogConfirm = FenlanoDialogFragment.newInstance(
                3,
                "Done", "", "", true);
        mtaskDialogConfirm.setCancelable(true);
        mtaskDialogConfirm.show(getActivity().getSupportFragmentManager(), "ProfileDialogFragment");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mtaskDialogConfirm.dismiss();
                ((FeedFragment)getParentFragment()).hideAddFragment();
            }
        }, 2000);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onCommonDialogClick(String tag, String result) {

    }

}
