/*
 * Shows the signed-in user's quick requests in an endlessly scrolling list and lets the user open
 * one or start a new request. Each resume and pull-to-refresh calls callApiQuickRequestList with
 * no cursor, which replaces the list. Each endless-scroll trigger passes loadMoreRequestID, the
 * request ID of the last item received, to fetch the next page. Both paths share one response
 * handler, which records the new cursor, adds items to mAdapter and closes the adapter's pending
 * load. Tapping a row opens that request's detail screen by its request ID.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.MyServicesItem;
import com.fenlano.android.hayyloapp.adapter.items.ProgressItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListResponse;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.BaseListFragment;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class MyServicesFragment extends BaseListFragment implements FenlanoView.HasMenu, FlexibleAdapter.EndlessScrollListener,
        FenlanoView.HasActionBarNormal, FenlanoView.HasRefresh, View.OnClickListener {
    private ArimoRegularButton btnNewRequest;
    //Page
    private int loadMoreRequestID;
    /**
     * One shared progress row, handed back to the adapter after refreshes and failures so endless
     * loading is turned back on.
     */
    private final ProgressItem progressItem = new ProgressItem();
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    @Override
    protected void initLayout(View view) {
        super.initLayout(view);
        // mAdapter is set only in initAdapter, and these calls dereference it, so they must run
        // after the adapter has been created.
        mAdapter.setEndlessScrollListener(this, progressItem);
        mAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // getItem returns null for a position outside the list, hence the check; the
                // detail screen receives the request ID as a string.
                MyServicesItem item = (MyServicesItem) mAdapter.getItem(position);
                if (null != item) {
                    QuickRequestListResponse.RequestData requestData = item.getData();
                    Navigator.openQuickRequestDetailActivity(getContext(),String.valueOf(requestData.getRequestID()));
                }
                // Returning false tells FlexibleAdapter not to activate or select the tapped item.
                return false;
            }
        });
        initView(view);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_my_services;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rvMyServices;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the first page with the progress bar shown, so the
        // list reflects server data each time the fragment becomes visible.
        showProgressBar(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the page size to 0 undoes the 1 set when an earlier response reported no more
        // pages; the null cursor asks for the first page.
        mAdapter.setEndlessPageSize(0);
        callApiQuickRequestList(null, true);
    }

    /**
     * isRefreshing separates a first-page load, which clears the adapter first, from a next-page
     * load, which only adds. loadMoreRequestID is null for the first page and the previous page's
     * last request ID otherwise.
     */
    public void callApiQuickRequestList(String loadMoreRequestID, final boolean isRefreshing) {
        final GsonRequest request = new GsonRequest<>(Request.Method.POST
                , HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_LIST)
                , ResponseContainer.class
                , null
                , prepareQuickRequestListRequest(loadMoreRequestID)
                , new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    // Both the spinner and the pull-to-refresh indicator are stopped before any
                    // parsing, so they clear even if parsing throws below.
                    showProgressBar(false);
                    endRefreshing();
                    if (!response.hasError()) {
                        if (isRefreshing) {
                            mAdapter.clear();
                            // After clear(), the progress item is set again so endless scrolling
                            // stays armed for the new first page.
                            mAdapter.setEndlessProgressItem(progressItem);
                        }

                        QuickRequestListResponse quickRequestListResponse = response.getResponse(QuickRequestListResponse.class);
                        List<QuickRequestListResponse.RequestData> requestData = quickRequestListResponse.getRequestData();
                        // A null or empty list leaves both the adapter and the cursor unchanged,
                        // and only closes the pending load.
                        if (null != requestData && requestData.size() > 0) {
                            // Example: if this page's last item has request ID 57, the next
                            // onLoadMore sends "57" as its cursor.
                            MyServicesFragment.this.loadMoreRequestID = requestData.get(requestData.size() - 1).getRequestID();

                            // When the server reports no further pages, page size 1 makes the
                            // empty completion count as a short page, which ends endless loading;
                            // the items are then added directly.
                            if (!quickRequestListResponse.isLoadMore()) {
                                mAdapter.setEndlessPageSize(1);
                                mAdapter.onLoadMoreComplete(null);
                                if (requestData.size() > 0) {
                                    mAdapter.addItems(mAdapter.getMainItemCount(), getAllRequestData(requestData));
                                }
                            } else {
                                // More pages remain: the items are added inside getAllRequestData,
                                // and the list it returns only closes the pending load.
                                mAdapter.onLoadMoreComplete(getAllRequestData(requestData));
                            }
                        } else {
                            mAdapter.onLoadMoreComplete(null);
                        }
                    } else {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                        // On an API error code, or on any exception while parsing, the pending
                        // load is closed and the progress item reattached, so a later scroll can
                        // retry from the unchanged cursor.
                        mAdapter.onLoadMoreComplete(null);
                        mAdapter.setEndlessProgressItem(progressItem);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.onLoadMoreComplete(null);
                    mAdapter.setEndlessProgressItem(progressItem);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                endRefreshing();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                // Network failures get the same adapter cleanup as API errors, after the shared
                // error handling.
                mAdapter.onLoadMoreComplete(null);
                mAdapter.setEndlessProgressItem(progressItem);
            }
        });
        // Every page request from this screen is queued under this same fixed tag in
        // VolleyHelper's queue.
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_API_QUICK_REQUEST_LIST");
    }

    private QuickRequestListRequest prepareQuickRequestListRequest(String loadMoreRequestID) {
        QuickRequestListRequest request = new QuickRequestListRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setRequestID(loadMoreRequestID);
        return request;
    }

    // Items go straight into the adapter; the returned list stays empty.
    private List<AbstractFlexibleItem> getAllRequestData(List<QuickRequestListResponse.RequestData> allRequestData) {
        List<AbstractFlexibleItem> iItems = new ArrayList<>();
        for (QuickRequestListResponse.RequestData data : allRequestData) {
            mAdapter.addItem(new MyServicesItem(data));
        }
        return iItems;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Rows are separated by horizontal dividers whose color, side margin and thickness come
        // from resources.
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.my_services_color_divider)
                .margin(getResources().getDimensionPixelOffset(R.dimen.my_services_divider_margin))
                .size(getResources().getDimensionPixelOffset(R.dimen.my_services_divider_size))
                .build();
    }

    @Override
    protected FlexibleAdapter initAdapter() {
        // Starts with no items; rows arrive only through the API responses.
        mAdapter = new FlexibleAdapter<>(null);
        return mAdapter;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.title_my_services);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNewRequest:
                // Opens the care-recipient confirmation screen inside the current activity to
                // begin a new request.
                mActivity.startFragment(new ConfirmCareRecipientDetailsFragment());
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        btnNewRequest = (ArimoRegularButton) view.findViewById(R.id.btnNewRequest);
        btnNewRequest.setOnClickListener(this);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // The int cursor is sent as text; before any page has loaded it is 0.
        callApiQuickRequestList(String.valueOf(loadMoreRequestID), false);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {

    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
