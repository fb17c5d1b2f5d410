package com.fenlano.android.hayyloapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.ProgressItem;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleHeaderItem;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ScheduleListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.dialog.IntroduceScheduleDialog;
import com.fenlano.android.hayyloapp.fragment.login.ContactFragment;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's schedule: a worker's shifts, or the shifts of a client's care. Shifts come
 * a few days a page, under a header per month; the next page loads when the list is scrolled to
 * its end, and pulling down reloads from the first day. Tapping a shift opens its visit details.
 */
public class ScheduleFragment extends BaseListFragment implements FenlanoView.HasMenu, FenlanoView.HasActionBarNormal,
        FenlanoView.HasRefresh, FenlanoView.ChangeResourceFrameLayoutContainer,
        FlexibleAdapter.OnItemClickListener, FlexibleAdapter.EndlessScrollListener {

    private static final String TAG = ScheduleFragment.class.getSimpleName();
    private static final String KEY_EXTERNAL = "key_external";
    private static final String KEY_SYNC = "key_sync";
    private static final String KEY_SHIFT_ID = "key_shift_id";

    /** Footer row while the next page loads; given back to the adapter on each reload. */
    private final ProgressItem progressItem = new ProgressItem(false);

    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private TextView tvEmptySchedule;

    /** The date the next page starts from, as the last page gave it. */
    private String loadMoreScheduleDate;

    /** One schedule call at a time; a call made while one is on its way is dropped. */
    private boolean isAPILoading;

    /** Only the shifts of schedule type 2. */
    private boolean isExternal;

    /** The first load is shown as a pull-to-refresh. */
    private boolean isSync;

    /** The shift to show as updated and scroll to, or null. */
    private String mShiftId;

    /** A client's or family member's updated shift has been opened once. */
    private boolean isUpdatedShiftOpened;

    /**
     * @param isExternal only the shifts of schedule type 2
     * @param isSync     the first load is shown with the pull-to-refresh spinner
     */
    public static ScheduleFragment newInstance(boolean isExternal, boolean isSync) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_EXTERNAL, isExternal);
        args.putBoolean(KEY_SYNC, isSync);
        fragment.setArguments(args);
        return fragment;
    }

    /** The schedule with that shift marked as updated and scrolled to. */
    public static ScheduleFragment newInstance(String shiftId) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SHIFT_ID, shiftId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_schedule;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recyclerView;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.color.transparent)
                .build();
    }

    @Override
    protected FlexibleAdapter initAdapter() {
        mAdapter = new FlexibleAdapter(null, this);
        return mAdapter;
    }

    @Override
    protected void initLayout(View rootView) {
        super.initLayout(rootView);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        isExternal = args.getBoolean(KEY_EXTERNAL, false);
        isSync = args.getBoolean(KEY_SYNC, false);
        mShiftId = args.getString(KEY_SHIFT_ID);
        tvEmptySchedule = (TextView) rootView.findViewById(R.id.tvEmptySchedule);
        // With a page size of 1, only an empty page ends endless loading; the answer's isLoadMore
        // ends it too (see parseScheduleData).
        mAdapter.setDisplayHeadersAtStartUp(true)
                .setEndlessPageSize(1)
                .setEndlessScrollListener(this, progressItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reads the schedule again from the first day, so a shift changed on its
        // detail screen shows its new state.
        if (isSync) {
            isSync = false;
            showRefreshing();
            onRefresh();
        } else {
            loadSchedule(null, true, false);
        }
    }

    @Override
    public void onRefresh() {
        LogEx.d(TAG, "onRefresh");
        // A pending load-more ends before the first page replaces the list.
        mAdapter.onLoadMoreComplete(null);
        loadSchedule(null, true, true);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        LogEx.d(TAG, "onLoadMore " + loadMoreScheduleDate);
        // No pull-to-refresh while a page loads; the answer turns it back on.
        enableSwipeRefreshLayout(false);
        loadSchedule(loadMoreScheduleDate, false, false);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        enableSwipeRefreshLayout(true);
    }

    private void loadSchedule(String scheduleDate, boolean isReload, boolean isRefreshing) {
        if (!Utility.isNetworkConnected()) {
            // No request is sent, so the spinners stop here.
            endRefreshing();
            mAdapter.onLoadMoreComplete(null);
            mAdapter.setEndlessProgressItem(progressItem);
            enableSwipeRefreshLayout(true);
            if (mActivity != null) mActivity.noInternet();
            return;
        }
        callApiSchedule(scheduleDate, isReload, isRefreshing);
    }

    private void callApiSchedule(String scheduleDate, final boolean isReload, boolean isRefreshing) {
        if (isAPILoading) return;
        isAPILoading = true;
        // The pull-to-refresh spinner stands for the progress bar on a refresh.
        if (!isRefreshing) showProgressBar(true);

        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.GET_SCHEDULE),
                ResponseContainer.class, null, prepareScheduleListRequest(scheduleDate),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        isAPILoading = false;
                        showProgressBar(false);
                        endRefreshing();
                        enableSwipeRefreshLayout(true);
                        if (!isAdded()) return;
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                                throw new Exception(response.getResultMessage());
                            }
                            parseScheduleData(response.getResponse(ScheduleListResponse.class), isReload);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The pending page ends with nothing and the footer comes back, so the
                            // next scroll to the end asks again.
                            mAdapter.onLoadMoreComplete(null);
                            mAdapter.setEndlessProgressItem(progressItem);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isAPILoading = false;
                        showProgressBar(false);
                        endRefreshing();
                        enableSwipeRefreshLayout(true);
                        mAdapter.onLoadMoreComplete(null);
                        mAdapter.setEndlessProgressItem(progressItem);
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "callApiSchedule");
    }

    private ScheduleListRequest prepareScheduleListRequest(String scheduleDate) {
        ScheduleListRequest request = new ScheduleListRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setScheduleDate(scheduleDate);
        request.setScheduleType(isExternal ? "2" : null);
        return request;
    }

    /**
     * A reload replaces the list with the first page; a next page goes after the rows shown. When
     * the server has no more pages, endless loading ends.
     */
    private void parseScheduleData(ScheduleListResponse scheduleResponse, boolean isReload) {
        if (scheduleResponse == null) return;
        loadMoreScheduleDate = scheduleResponse.getScheduleDate();
        List<AbstractFlexibleItem> items = getAllShiftData(scheduleResponse.getScheduleData());
        if (isReload) {
            mAdapter.updateDataSet(items);
            // Endless loading starts again after an earlier end of the list.
            mAdapter.setEndlessProgressItem(progressItem);
        } else {
            mAdapter.onLoadMoreComplete(items);
        }
        if (!scheduleResponse.isLoadMore()) {
            mAdapter.onLoadMoreComplete(null);
        }
        showEmptyScheduleList(mAdapter.getMainItemCount() == 0);
        if (isReload) scrollToUpdatedShift();
        showIntroduction(mAdapter.getMainItemCount() == 0);
    }

    /**
     * On a client's or family member's first login the schedule is introduced once; an empty
     * schedule's introduction offers to contact the team.
     */
    private void showIntroduction(boolean isEmptySchedule) {
        if (!UiUtils.isClientOrFaf() || !LoginHelper.isFirstLogin() || !LoginHelper.isIntroductionSchedule()
                || getActivity().getFragmentManager().findFragmentByTag(IntroduceScheduleDialog.class.getSimpleName()) != null) {
            return;
        }
        IntroduceScheduleDialog dialog = IntroduceScheduleDialog.newInstance(isEmptySchedule);
        dialog.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mActivity.addChildFragment(new ContactFragment());
            }
        });
        dialog.show(getActivity().getFragmentManager(), IntroduceScheduleDialog.class.getSimpleName());
    }

    /**
     * One row per shift, under the header of its month; each shift takes its day's date. The shift
     * this screen was opened for is marked as updated.
     */
    private List<AbstractFlexibleItem> getAllShiftData(List<ScheduleListResponse.ScheduleData> scheduleData) {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        if (scheduleData == null) return items;
        for (ScheduleListResponse.ScheduleData day : scheduleData) {
            ScheduleHeaderItem header = new ScheduleHeaderItem(
                    DateUtils.getUtilsDateFormat(day.getScheduleDate(), "yyyy-MM-dd", "MMMM yyyy"));
            for (ScheduleListResponse.ShiftData shiftData : day.getShiftData()) {
                shiftData.setScheduleDate(day.getScheduleDate());
                if (shiftData.getShiftID().equals(mShiftId)) {
                    shiftData.isUpdated = true;
                }
                ScheduleItem item = new ScheduleItem(shiftData);
                item.setHeader(header);
                items.add(item);
            }
        }
        return items;
    }

    private void scrollToUpdatedShift() {
        if (mShiftId == null) return;
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            IFlexible item = mAdapter.getItem(position);
            if (item instanceof ScheduleItem && mShiftId.equals(((ScheduleItem) item).getId())) {
                recyclerView.scrollToPosition(position);
                // A client or family member opened the schedule from a notification about the
                // shift: its detail opens by its ids.
                if (UiUtils.isClientOrFaf() && !isUpdatedShiftOpened) {
                    isUpdatedShiftOpened = true;
                    ScheduleListResponse.ShiftData data = ((ScheduleItem) item).getData();
                    Navigator.openShiftDetailClientFafActivity(getActivity(), data.getRequestID(), data.getShiftID(),
                            data.getScheduleType(), null, false);
                }
                return;
            }
        }
    }

    private void showEmptyScheduleList(boolean isEmptyList) {
        tvEmptySchedule.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmptyList ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onItemClick(int position) {
        IFlexible item = mAdapter.getItem(position);
        // Headers and the footer open nothing.
        if (!(item instanceof ScheduleItem)) return false;
        ScheduleListResponse.ShiftData data = ((ScheduleItem) item).getData();
        // Cancelled shifts open nothing.
        if (data.getScheduleStatus() == 5) return false;
        if (LoginHelper.getInstance().userType() == 4) {
            Navigator.openRequestDetailWorkerNewFlow(getActivity(), data);
        } else {
            Navigator.openShiftDetailClientFafActivity(getActivity(), data.getRequestID(), data.getShiftID(),
                    data.getScheduleType(), data, false);
        }
        return false;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.leftmenu_schedule);
    }

    @Override
    public int getNewResourceId() {
        return R.id.main_content_outside_nestedscrollview;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
