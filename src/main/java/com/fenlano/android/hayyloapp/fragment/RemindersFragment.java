/*
 * Lists the current user's reminders in a recycler view and shows their count on a button.
 * initLayout binds views and sets up the adapter, then calls onRefresh, which is also the
 * pull-to-refresh entry and passes null client and reminder ids. Each non-null response list
 * replaces the adapter's data and the count text, and isFirst makes only the first load hide the
 * list behind the progress bar. onResume attaches a scroll listener that links the recycler view
 * to the refresh layout.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.ActiveAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ReminderListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderListResponse;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.listener.SwipeRefreshLayoutToggleScrollListener;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

import java.util.List;

public class RemindersFragment extends BaseFragment implements ActiveAdapter.Listener
        , FenlanoView.HasRemindersFragment, FenlanoView.HasRefresh {

    private RecyclerView recyclerView;
    /**
     * The shown count. onRefresh resets it to 0 and outputCountReminder sets it to each loaded
     * list's size.
     */
    private int countReminder = 0;
    private ActiveAdapter activeAdapter;
    private ArimoRegularButton btCountReminder;
    /**
     * True until the first response or error arrives. While it is true, a load hides the list and
     * shows the progress bar; an offline attempt leaves it true.
     */
    private boolean isFirst = true;
    /**
     * Kept so the previous scroll listener can be removed before a new one is added on each
     * resume.
     */
    private SwipeRefreshLayoutToggleScrollListener listener;
    private View rootView;

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_reminder;
    }

    @Override
    protected void initLayout(View rootView) {
        initView(rootView);

        initRecycleView(rootView);
    }

    private void initRecycleView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter runs in reminder mode with swiping off, and reports back through this
        // fragment's Listener callbacks.
        activeAdapter = new ActiveAdapter(getContext());
        activeAdapter.setViewReminder(true);
        activeAdapter.setListener(this);
        activeAdapter.setSwipeLayoutEnabled(false);
        recyclerView.setAdapter(activeAdapter);
        // The first load starts only after the adapter is set, so the response always has an
        // adapter to fill.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume, so the listener is rebuilt against the current refresh layout.
        initRefreshingListener();
    }

    private void initRefreshingListener() {
        // Skipped when there is no refresh layout; otherwise the swap runs 500 ms later on the
        // recycler view's queue.
        if (getRefreshing() != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removing the old listener first keeps repeated resumes from stacking several
                    // listeners on the same view.
                    if (listener != null) {
                        recyclerView.removeOnScrollListener(RemindersFragment.this.listener);
                    }
                    listener = new SwipeRefreshLayoutToggleScrollListener(getRefreshing(),
                            recyclerView);
                    recyclerView.addOnScrollListener(listener);
                }
            }, 500);
        }
    }

    private void getAPIReminderList(String clientID, String reminderID) {
        // Offline, no request is sent: the activity's no-internet handling runs, the refresh
        // spinner stops and the progress bar is hidden.
        if (Utility.isNetworkConnected()) {
            mActivity.getNestedScrollView().setVisibility(View.VISIBLE);
            showProgressBar(isFirst);
            // On the first load the list stays hidden until the response arrives; later loads keep
            // it visible during the refresh.
            recyclerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
            GsonRequest<ResponseContainer> stringRequest = new GsonRequest<>(Request.Method.POST,
                    HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.REMINDER_LIST),
                    ResponseContainer.class, null,
                    prepareReminderListRequest(clientID, reminderID), new Response.Listener<ResponseContainer>() {
                @Override
                public void onResponse(ResponseContainer response) {
                    try {
                        // Any response ends the first-load state, so the list is shown and the
                        // progress bar hidden before the payload is examined.
                        isFirst = false;
                        recyclerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
                        showProgressBar(isFirst);
                        endRefreshing();
                        if (response.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                        } else {
                            List<ReminderListResponse.ReminderData> reminderData = response
                                    .getResponse(ReminderListResponse.class).getReminderData();
                            // A null reminder list leaves the adapter and the count text as they
                            // were; an empty list is still passed on and shows "0 reminder(s)".
                            if (reminderData != null) {
                                activeAdapter.setDataStore(reminderData);
                                outputCountReminder(reminderData);
                            }
                        }
                    } catch (Exception e) {
                        // Parsing or display errors are only printed, after the spinner and
                        // progress bar have already been reset.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure also ends the first-load state and stops both indicators
                    // before the shared error handler runs.
                    isFirst = false;
                    showProgressBar(isFirst);
                    endRefreshing();
                    HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                }
            });
            VolleyHelper.getInstance(getActivity()).addToRequestQueue(stringRequest,
                    "TAG_NAME_REMINDER_LIST");

        } else {
            mActivity.noInternet();
            endRefreshing();
            showProgressBar(false);
        }
    }

    @SuppressLint("DefaultLocale")
    private void outputCountReminder(List<ReminderListResponse.ReminderData> dataList) {
        // This equals the latest list's size, e.g. 3
        // reminders give "3 reminder(s)".
        countReminder = dataList.size();
        btCountReminder.setText(String.format("%d reminder(s)", countReminder));
    }

    /**
     * Sends the logged-in user's id as a string, plus the client and reminder ids, which are null
     * when onRefresh makes the call.
     */
    private ReminderListRequest prepareReminderListRequest(String clientID, String reminderID) {
        ReminderListRequest reminderListRequest = new ReminderListRequest();
        reminderListRequest.setUserID(LoginHelper.getInstance().userId() + "");
        reminderListRequest.setClientID(clientID);
        reminderListRequest.setReminderID(reminderID);
        return reminderListRequest;
    }

    @Override
    public void onDeleteReminderListener(String reminderID) {

    }

    @Override
    public void onVisibleAddClientListener(boolean isShow, int itemCount) {

    }

    private void initView(View view) {
        btCountReminder = (ArimoRegularButton) view.findViewById(R.id.btCountReminder);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onRefresh() {
        // The count field is zeroed here, but the button text changes only when a non-null list
        // comes back.
        countReminder = 0;
        getAPIReminderList(null, null);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String content) {

    }
}
