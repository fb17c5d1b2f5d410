/*
 * Shows a worker a paged list of one client's shifts, fetched from the schedule API one page at a
 * time, with each page keyed by a date. Resume, pull-to-refresh and the adapter's endless scroll
 * each call loadSchedule. That checks the connection and then calls callApiSchedule, which posts a
 * request built by prepareScheduleListRequest and passes the response to parseScheduleData. Two
 * fields are shared along this path: isAPILoading, which drops new calls while one is pending, and
 * loadMoreScheduleDate, the date of the next page. Swipe refresh is turned off while a load-more
 * runs and turned back on when the adapter reports the end or when data is parsed.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.ProgressItem;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ScheduleListWorkerViewClientRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.dialog.NoInternetDialog;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.listener.SwipeRefreshLayoutToggleScrollListener;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleWorkerViewClientFragment extends BaseListFragment implements FlexibleAdapter.EndlessScrollListener,
        FlexibleAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, FenlanoView.HasActionBarSpecial, FenlanoView.LoadingProgressOnActionBar {
    /**
     * Footer row that the adapter shows while the next page is fetched. Each failure path attaches
     * it again so that a later scroll can retry.
     */
    protected final ProgressItem progressItem = new ProgressItem(false);

    /**
     * Date taken from the last response that had dates; onLoadMore sends it as the next page's
     * start date. It stays null until the first data arrives, and reloads send null instead.
     */
    protected String loadMoreScheduleDate;

    // Boolean flag will control the coming of API is became to true when application is calling new API before last API is too late in slow network
    private boolean isAPILoading = false;

    // boolean value for show shift data
    private boolean isExternal = false;

    private SwipeRefreshLayout swRefreshLayout;

    /**
     * Created in initAdapter and set up for endless scrolling in initLayout, after
     * super.initLayout has run.
     */
    protected FlexibleAdapter<AbstractFlexibleItem> mAdapter;


    protected SwipeRefreshLayoutToggleScrollListener listener;

    private ArimoRegularTextView tvEmptySchedule;
    /**
     * Read from the arguments in initLayout, or an empty string if absent; sent as clientUserID
     * and set on each clicked shift.
     */
    private String mClientId;

    /**
     * Stores the client id and display name in the arguments; initLayout, the action bar title and
     * click handling read them back under these same keys.
     */
    public static ScheduleWorkerViewClientFragment newInstance(String id, String name) {
        ScheduleWorkerViewClientFragment fragment = new ScheduleWorkerViewClientFragment();
        Bundle args = new Bundle();
        args.putString("key_profile_client_id", id);
        args.putString("key_client_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_schedule_worker_view_client;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.color.transparent)
                .build();
    }

    @Override
    protected void initLayout(View rootView) {
        super.initLayout(rootView);
        mClientId = getArguments().getString("key_profile_client_id", "");
        tvEmptySchedule = (ArimoRegularTextView) rootView.findViewById(R.id.tvEmptySchedule);
        swRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);
        // With an endless page size of 1, the adapter treats a load-more that delivers zero items
        // as the end of the data and calls noMoreLoad.
        mAdapter.setDisplayHeadersAtStartUp(false).setStickyHeaders(false)
                .setEndlessPageSize(1)
                .setEndlessScrollListener(this, progressItem);

    }

    /**
     * Loads the animated progress GIF into the action bar's view and keeps a reference to it;
     * until a view arrives, showSyncLoadingProgress does nothing.
     */
    @Override
    public void getLoadingProgress(ImageView imageView) {
        if (imageView == null) return;
        ivSyncLoadingProgress = imageView;
        Glide.with(getContext()).asGif().load(R.drawable.progress_gif).into(ivSyncLoadingProgress);
    }

    private void showSyncLoadingProgress(boolean show) {
        if (ivSyncLoadingProgress == null) return;
        ivSyncLoadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private ImageView ivSyncLoadingProgress;

    @Override
    protected FlexibleAdapter initAdapter() {
        // The adapter starts with no items; addListener lets this fragment receive item clicks and
        // the endless-scroll callbacks.
        mAdapter = new FlexibleAdapter(null);
        mAdapter.addListener(this);
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page: the date is null and isReload is true.
        loadSchedule(null, isExternal, true, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * method call api schedule
     */
    public void callApiSchedule(String scheduleDate, boolean isExternal, final boolean isReload, final boolean isSync) {
        LogEx.d(ScheduleWorkerViewClientFragment.class.getSimpleName(), "isAPILoading: " + isAPILoading);
        // A call that arrives while a request is pending returns here with no callback, so the
        // pending response alone decides the list state.
        if (isAPILoading)
            return;

        showSyncLoadingProgress(true);
        // Set before the request is queued; both the success and error listeners clear it.
        isAPILoading = true;

        LogEx.d(ScheduleWorkerViewClientFragment.class.getSimpleName(), "callApiSchedule");
        // isExternal becomes scheduleType in the body and no end date is sent; isSync is only
        // passed on to parseScheduleData.
        final GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.GET_SCHEDULE),
                ResponseContainer.class, null, prepareScheduleListRequest(scheduleDate, isExternal, null),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        swRefreshLayout.setRefreshing(false);
                        showSyncLoadingProgress(false);
                        isAPILoading = false;
                        // Any exception while parsing is handled like an API error: the footer is
                        // closed and attached again.
                        try {
                            // handle error data on json response data
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance()
                                        .handleAPIResponseCodeError(getActivity(), response);
                                // Closing the load-more with no items hides the footer; attaching
                                // progressItem again lets the next scroll to the end retry.
                                mAdapter.onLoadMoreComplete(null);
                                mAdapter.setEndlessProgressItem(progressItem);
                            } else {
                                ScheduleListResponse scheduleResponse = response.getResponse(ScheduleListResponse.class);
                                // Clicks are not controlled from here; enableClick is passed as
                                // false.
                                ScheduleWorkerViewClientFragment.this.parseScheduleData(scheduleResponse, isReload, isSync, false);
                                LogEx.d(ScheduleWorkerViewClientFragment.class.getSimpleName(), "callApiSchedule response");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.onLoadMoreComplete(null);
                            mAdapter.setEndlessProgressItem(progressItem);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The network-error path resets the same state as the success path, then
                        // shows the not-connected dialog only while the fragment is attached.
                        mAdapter.onLoadMoreComplete(null);
                        mAdapter.setEndlessProgressItem(progressItem);
                        isAPILoading = false;
                        endRefreshing();
                        showSyncLoadingProgress(false);
                        if (isAdded()) {        // when this is in activity stack is added (not remove or replace like different activity)
                            HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getString(R.string.dialog_txt_not_connected));
                        }
                        // handle common error code
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        // The request is queued under the tag "callApiSchedule".
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "callApiSchedule");
    }

    /**
     * Parses the schedule data into the adapter, replacing the items on reload or appending them on load more.
     *
     * @param scheduleResponse : scheduleData data.
     */
    private void parseScheduleData(final ScheduleListResponse scheduleResponse, final boolean isReload, boolean isSync, final boolean enableClick) {
        // A null body leaves the list as it is; the caller has already cleared the loading flag
        // and the spinners.
        if (scheduleResponse == null) return;

        // Starts empty so that a reload with no dates replaces the rows with nothing.
        List<AbstractFlexibleItem> itemList = new ArrayList<>();
        List<ScheduleListResponse.ScheduleData> scheduleData = scheduleResponse.getScheduleData();
        // With no dates, a reload clears the list and the empty message appears if nothing is
        // listed then. An empty load-more keeps the rows already shown.
        if ((scheduleData == null) || (scheduleData.isEmpty())) {
            if (isReload)
                mAdapter.updateDataSet(itemList);
            if (mAdapter.isEmpty())
                showEmptyScheduleList(true);
            mAdapter.onLoadMoreComplete(null);
        } else {
            // The next-page date is saved only when dates arrive, so an empty page keeps the
            // earlier date.
            loadMoreScheduleDate = scheduleResponse.getScheduleDate();
            // A reload attaches the footer again, since an earlier noMoreLoad or failure may have
            // removed it.
            if (isReload)
                mAdapter.setEndlessProgressItem(progressItem);
            itemList = getAllShiftData(scheduleData);
            // isLoadMore false means the server has no further pages. The footer is closed first,
            // then the items either replace the rows (reload) or are appended after the main
            // items, which leaves endless scrolling off. Otherwise a load-more hands the items to
            // onLoadMoreComplete, which appends them and keeps scrolling open. Example: a reload
            // with isLoadMore true replaces the rows; scrolling to the end sends
            // loadMoreScheduleDate; a reply with isLoadMore false appends and ends paging.
            if (!scheduleResponse.isLoadMore()) {
                mAdapter.onLoadMoreComplete(null);
                if (isReload)
                    mAdapter.updateDataSet(itemList);
                else {
                    if (scheduleData.size() > 0)
                        mAdapter.addItems(mAdapter.getMainItemCount(), itemList);
                }
            } else {
                if (isReload) {
                    mAdapter.updateDataSet(itemList);
                } else
                    mAdapter.onLoadMoreComplete(itemList);
            }

            // Turns swipe refresh back on after onLoadMore turned it off, and hides the empty
            // message.
            enableSwipeRefreshLayout(true);
            showEmptyScheduleList(false);
        }
    }

    /**
     * Flattens the dates into one ScheduleItem per shift and copies each date onto its shifts, so
     * every row carries its own date. For example, two dates with 2 and 1 shifts give 3 items in
     * date order; a date with no shifts adds nothing.
     */
    private List<AbstractFlexibleItem> getAllShiftData(List<ScheduleListResponse.ScheduleData> scheduleDatas) {
        if (scheduleDatas == null) return null;
        List<AbstractFlexibleItem> items = new ArrayList<>();
        for (int i = 0; i < scheduleDatas.size(); i++) {
            for (ScheduleListResponse.ShiftData shiftData : scheduleDatas.get(i).getShiftData()) {
                shiftData.setScheduleDate(scheduleDatas.get(i).getScheduleDate());
                items.add(new ScheduleItem(shiftData, 9));
            }
        }
        return items;
    }

    /**
     * method prepare for schedule list request
     *
     * @return result
     */


    private ScheduleListWorkerViewClientRequest prepareScheduleListRequest(String dateRequest, boolean getAllShift, String toDate) {
        // userID is the logged-in id as a string. A null scheduleDate asks for the first page.
        // numDateCached gets toDate, which callApiSchedule passes as null. scheduleType is "2"
        // only when getAllShift is true and null otherwise.
        ScheduleListWorkerViewClientRequest scheduleListRequest = new ScheduleListWorkerViewClientRequest();
        scheduleListRequest.userID = LoginHelper.getInstance().userId() + "";
        scheduleListRequest.clientUserID = mClientId;
        scheduleListRequest.scheduleDate = dateRequest;
        scheduleListRequest.numDateCached = toDate;
        scheduleListRequest.scheduleType = getAllShift ? "2" : null;
        return scheduleListRequest;
    }


    @Override
    public void onRefresh() {
        LogEx.d(ScheduleWorkerViewClientFragment.class.getSimpleName(), "onRefresh");
        // Closes any open load-more footer before reloading from the first page; keepCurrent true
        // reaches parseScheduleData as isSync.
        mAdapter.onLoadMoreComplete(null);
        loadSchedule(null, isExternal, true, true);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // The adapter calls this when endless scrolling ends, so pull-to-refresh becomes usable
        // again.
        swRefreshLayout.setEnabled(true);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // Turns swipe refresh off while the next page loads; isReload false makes the results
        // append rather than replace.
        swRefreshLayout.setEnabled(false);
        loadSchedule(loadMoreScheduleDate, isExternal, false, false);
    }

    private void handleClickEvent(ScheduleListResponse.ShiftData data) {
        // Sets the client name from the arguments on the shift before opening it. Only schedule
        // type 2 opens the shift details; other types do nothing.
        data.setClientName(getArguments().getString("key_client_name", ""));
        if (data.getScheduleType() == 2) {
            Navigator.openShiftDetailClientFafActivity(getContext(), data.getRequestID(), data.getShiftID(), data.getScheduleType(), data, true);
        }
    }

    @Override
    public boolean onItemClick(int position) {
        ScheduleItem scheduleItem = (ScheduleItem) mAdapter.getItem(position);
        ScheduleListResponse.ShiftData checkObject = scheduleItem.getData();

        // items with schedule status 5 are not clickable
        if (checkObject.getScheduleStatus() == 5) return false;
        // If not connected schedule will be show dialog for notify no internet connect
        if (!Utility.isNetworkConnected()) {
            NoInternetDialog dialog = new NoInternetDialog();
            dialog.show(getActivity().getFragmentManager(), NoInternetDialog.class.getSimpleName());
            // True is returned only on this offline path; every other path returns false.
            return true;
        }
        // The shift carries the client id into the details screen.
        checkObject.setClientUserID(mClientId);
        handleClickEvent(checkObject);
        return false;
    }

    /**
     * clear adapter items
     */
    @Override
    public void onDestroyView() {
        FlexibleAdapter adapter = (FlexibleAdapter) recyclerView.getAdapter();
        adapter.clear();
        super.onDestroyView();
    }

    /**
     * this method to do load schedule to list
     */
    private void loadSchedule(String manualDate, boolean isExternal, boolean isReload, boolean keepCurrent) {
        // Check network connection
        if (!Utility.isNetworkConnected()) {
            // Offline, a reload leaves the current rows in place, while a load-more closes the
            // footer and attaches it again so a later scroll can retry.
            if (!isReload) {
                mAdapter.onLoadMoreComplete(null);
                mAdapter.setEndlessProgressItem(progressItem);
            }
            return;
        }
        // Callback API
        callApiSchedule(manualDate, isExternal, isReload, keepCurrent);
    }

    /**
     * Handle visible/invisible for textView communicate empty schedule list
     *
     * @param isEmptyList : boolean flag for controlling visible or invisible of TextView and RecyclerView
     */
    private void showEmptyScheduleList(boolean isEmptyList) {
        if (isEmptyList) {
            recyclerView.setVisibility(View.GONE);
            tvEmptySchedule.setVisibility(View.VISIBLE);
        } else {
            tvEmptySchedule.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitleActionBar() {
        // Adds "'s" to the client name, so a name X gives "X's", and a missing name gives just
        // "'s".
        return String.format("%s's", getArguments().getString("key_client_name", ""));
    }

    @Override
    public String getNodeActionBar() {
        return getString(R.string.leftmenu_schedule);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public boolean isShowButtonBtn() {
        return false;
    }

    @Override
    public String getStringForInfoButton() {
        return null;
    }

    @Override
    public void onCommonDialogClick(String clickType, String dataExtra) {

    }

    @Override
    public int getDrawableCircle() {
        return 0;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recyclerView;
    }


}
