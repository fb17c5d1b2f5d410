/*
 * Shows the signed-in user's notifications as a list grouped under date headers, loaded page by
 * page from the notification API. onResume and pull-to-refresh call onLoadData, which requests the
 * first page with an empty id. Scrolling to the end calls onLoadMore, which passes the date cursor
 * saved from the last response. Both go through getAPI, which the isLoadingApi flag keeps to one
 * request at a time. Tapping a row marks it read on the server and in the list, then opens the
 * screen chosen by its message type.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.NotificationHeaderItem;
import com.fenlano.android.hayyloapp.adapter.items.NotificationItem;
import com.fenlano.android.hayyloapp.adapter.items.ProgressItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.NotificationsRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.UpdateStatusRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NotificationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NotificationList;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Notifications;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.listener.SwipeRefreshLayoutToggleScrollListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationsFragment extends BaseListFragment implements FenlanoView.HasMenu,
        FenlanoView.HasTitle, FenlanoView.HasRefresh, FenlanoView.HasActionBarSpecial, FenlanoView.ChangeResourceFrameLayoutContainer,
        FlexibleAdapter.OnItemClickListener, FlexibleAdapter.EndlessScrollListener {

    /**
     * Instance tag built from the runtime class's full name; some log calls below use the simple
     * class name instead.
     */
    private String TAG = getClass().getName();

    /**
     * Volley queue tag shared by every list-page request sent from getAPI.
     */
    private static final String TAG_REQUEST_NAME_NOTIFICATION = "tag_request_name_notification";

    private TextView emptyText;


    private SwipeRefreshLayoutToggleScrollListener listener;


    /**
     * Unread count from the latest response, forwarded to the activity's left menu.
     */
    private int totalNewNotifications = 0;
    /**
     * Set before a page request is queued and cleared in both the success and error listeners, so
     * getAPI drops calls made while a request is in flight.
     */
    private boolean isLoadingApi = false;

    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    /**
     * One progress row reused for every endless-scroll cycle, so it can be handed back to the
     * adapter after load-more is turned off.
     */
    private final ProgressItem progressItem = new ProgressItem();
    /**
     * Paging cursor: the notification date from the last response, sent as the notification id of
     * the next load-more request.
     */
    private String notificationDateLoadmore;

    @Override
    protected FlexibleAdapter initAdapter() {
        // Starts with no items and registers this fragment as the adapter's listener, so it
        // receives onItemClick, onLoadMore and noMoreLoad.
        mAdapter = new FlexibleAdapter(null, this);
        return mAdapter;
    }

    @Override
    protected void initLayout(View view) {
        super.initLayout(view);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        // Sticky date headers are shown from the start; with an endless page size of 1, a
        // load-more completion with no items is taken as the end of the list.
        mAdapter.setDisplayHeadersAtStartUp(true)
                .setStickyHeaders(true)
                .setEndlessPageSize(1)
                .setEndlessScrollListener(this, progressItem);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recyclerview;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_notifications;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public int getDrawableCircle() {
        return 0;
    }

    /**
     * Waits 100 ms, then swaps any earlier scroll listener for a fresh one tied to the current
     * refresh layout, so only one is attached, and enables pull-to-refresh.
     */
    @Deprecated
    private void initRefreshingListener() {
        if (getRefreshing() != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        recyclerView.removeOnScrollListener(listener);
                    listener = new SwipeRefreshLayoutToggleScrollListener(getRefreshing(), recyclerView);
                    recyclerView.addOnScrollListener(listener);
                    getRefreshing().setEnabled(true);
                }
            }, 100);
        }
    }

    /**
     * Loads the first page when online. Offline, it tells the activity and stops the refresh
     * spinner and progress bar, which would otherwise stay visible.
     */
    private void onLoadData() {
        boolean isNetworkConnected = Utility.isNetworkConnected();
        if (isNetworkConnected) {
            getAPI("", false);
            LogEx.d(TAG, "Notification API not loadmore");
        } else {
            mActivity.noInternet();
            endRefreshing();
            showProgressBar(false);
        }
    }

    /**
     * notificationId is empty for a first page and the saved date cursor for a load-more;
     * isLoadmore decides whether the response replaces the list or is appended to it.
     */
    private void getAPI(final String notificationId, final boolean isLoadmore) {
        if (isLoadingApi)
            return;
        showProgressBar(true);
        isLoadingApi = true;

        LogEx.d(NotificationsFragment.class.getSimpleName(), "getAPI");

        GsonRequest request = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.NOTIFICATION), ResponseContainer.class,
                null, prepareNotificationRequest(notificationId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        // The flag and spinners are reset before the body is parsed, so an
                        // exception in the try block cannot leave later loads blocked.
                        isLoadingApi = false;
                        showProgressBar(false);
                        LogEx.d(TAG, "Onresponse hide dialog");
                        endRefreshing();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                                // Throwing here sends API errors to the catch block, which resets
                                // load-more the same way the network error listener does.
                                throw new Exception(response.getResultMessage());
                            } else {
                                // A first page replaces the list and hands the progress item back,
                                // because an earlier onLoadMoreComplete(null) may have turned
                                // endless loading off.
                                if (!isLoadmore) {
                                    mAdapter.clear();
                                    mAdapter.setEndlessProgressItem(progressItem);
                                }
                                Notifications model = response.getResponse(Notifications.class);
                                if (model != null) {
                                    notificationDateLoadmore = model.getNotificationDate();
                                    // When the server reports no further pages, endless loading is
                                    // ended first and this page's items are appended after the
                                    // main items. Otherwise they are delivered as the load-more
                                    // result, which keeps paging open.
                                    if (!model.isLoadMore()) {
                                        mAdapter.onLoadMoreComplete(null);
                                        if (model.getNotificationData().size() > 0) {
                                            mAdapter.addItems(mAdapter.getMainItemCount(), getAllNoticationData(model.getNotificationData()));
                                        }
                                    } else {
                                        mAdapter.onLoadMoreComplete(getAllNoticationData(model.getNotificationData()));
                                    }
                                }
                                if (model != null)
                                    updateViewData(model);
                                // Pull-to-refresh is disabled in onLoadMore and re-enabled once
                                // the page request finishes, so a refresh and a load-more never
                                // overlap.
                                enableSwipeRefreshLayout(true);
                                LogEx.d(NotificationsFragment.class.getSimpleName(), "getAPI response");
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            // After any failure the pending load-more is closed and the progress
                            // item restored, so scrolling to the end can try again.
                            mAdapter.onLoadMoreComplete(null);
                            mAdapter.setEndlessProgressItem(progressItem);
                            enableSwipeRefreshLayout(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogEx.d(TAG, "Onresponse hide dialog");
                        showProgressBar(false);
                        endRefreshing();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                        isLoadingApi = false;
                        // Same reset as the catch block above, for network-level failures.
                        mAdapter.onLoadMoreComplete(null);
                        mAdapter.setEndlessProgressItem(progressItem);
                        enableSwipeRefreshLayout(true);
                    }
                });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, TAG_REQUEST_NAME_NOTIFICATION);
    }

    /**
     * Builds the body of a list-page request. The worker id is sent only when it is positive and
     * the user type is not 12.
     */
    private NotificationsRequest prepareNotificationRequest(final String notificationId) {
        NotificationsRequest request = new NotificationsRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        if (LoginHelper.getInstance().workerId() > 0 && LoginHelper.getInstance().userType() != 12)
            request.setWorkerID(LoginHelper.getInstance().workerId() + "");
        // On a first page this is the empty string passed from onLoadData; on later pages it is
        // the saved date cursor.
        request.setNotificationID(notificationId + "");
        return request;
    }

    /**
     * Pushes the unread count to the left menu and asks the activity to refresh active requests
     * before deciding whether the empty message shows.
     */
    private void updateViewData(Notifications model) {
        showProgressBar(false);
        totalNewNotifications = model.getCountUnreadNotification();
        mActivity.updateNotificationLeftMenu(totalNewNotifications);
        mActivity.updateActiveRequests();
        if (emptyText != null) {
            // The empty message shows only when this response carried an empty list and the
            // adapter holds no rows. An empty load-more page after earlier pages therefore leaves
            // it hidden.
            if ((model.getNotificationData() != null && model.getNotificationData().isEmpty()) && recyclerView.getAdapter().getItemCount() == 0)
                emptyText.setVisibility(View.VISIBLE);
            else
                emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTextTitle() {
        return mActivity.getResources().getString(R.string.title_notification);
    }


    @Override
    public void onCommonDialogClick(String tag, String which) {

    }

    /**
     * Linear scan of the service-request id list; the click handler uses it to route message types
     * that no case in its switch matches.
     */
    public boolean containsRating(int value) {
        for (int id: Constants.ServiceRequest.LIST_ID) {
            if (id == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear scan, over the worker id list.
     */
    public boolean containsIdWorker(int value) {
        for (int id: Constants.LIST_ID_WORKER) {
            if (id == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowButtonBtn() {
        return false;
    }

    @Override
    public String getStringForInfoButton() {
        return null;
    }


    /**
     * Reports a notification as read; its tag differs from the list-page tag, so the two kinds of
     * request are queued separately.
     */
    private void callUpdateNotification(String messageID) {
        GsonRequest request = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.NOTIFICATION_UPDATE_STATUS), ResponseContainer.class,
                null,
                prepareUpdateStatusRequest(messageID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                            } else {
                                // On success the activity is asked to fetch notifications again,
                                // so counts shown outside this list can follow the read change.
                                mActivity.getAPINotification();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressBar(false);
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                    }
                });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_NOTIFICATION");
    }

    private UpdateStatusRequest prepareUpdateStatusRequest(final String messageID) {
        UpdateStatusRequest request = new UpdateStatusRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setMessageID(messageID);
        return request;
    }

    /**
     * Closes any pending load-more before the reload; the first-page response then clears the list
     * and restores the progress item.
     */
    @Override
    public void onRefresh() {
        LogEx.d(NotificationsFragment.class.getSimpleName(), "onRefresh");
        mAdapter.onLoadMoreComplete(null);
        onLoadData();
    }

    /**
     * Reloads the first page on every resume, for example when returning from a screen opened by a
     * tap. A request already in flight makes this call a no-op.
     */
    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    public int getNewResourceId() {
        return R.id.main_content_outside_nestedscrollview;
    }

    /**
     * Flattens date groups into rows. Each row keeps a reference to its group's shared header
     * instead of the header being added as a row. For example, groups holding 3 and 2
     * notifications give 5 rows under 2 headers. A group with an empty list adds no rows, so its
     * header never appears.
     */
    private List<AbstractFlexibleItem> getAllNoticationData(List<NotificationData> notificationData) {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        for (int i = 0; i < notificationData.size(); i++) {
            NotificationHeaderItem headerItem = new NotificationHeaderItem(notificationData.get(i).getMessageDate());
            NotificationList notificationList;
            for (int j = 0; j < notificationData.get(i).getNotificationList().size(); j++) {
                notificationList = notificationData.get(i).getNotificationList().get(j);
                items.add(new NotificationItem(headerItem, notificationList));
            }
        }
        return items;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.title_notification);
    }

    @Override
    public void onLoadMore(final int lastPosition, final int currentPage) {
        LogEx.d(NotificationsFragment.class.getSimpleName(), "onLoadMore");
        // Turns pull-to-refresh off and asks for the page after the saved date cursor.
        enableSwipeRefreshLayout(false);
        getAPI(notificationDateLoadmore, true);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {

    }

    @Override
    public boolean onItemClick(final int position) {

        //Get NotificationItem exact Class
        IFlexible abstractItem = mAdapter.getItem(position);
        // Header and progress rows are not NotificationItem, so taps on them only log and return.
        if (!(abstractItem instanceof NotificationItem)) {
            LogEx.w(TAG, "onItemClick " + abstractItem);
            return false;
        }

        NotificationItem item = (NotificationItem) abstractItem;
        final String messageID = String.valueOf(item.getId());

        NotificationList data = item.getData();
        final int messageType = data.getMessageType();

        final int isRating = data.getIsRating();

        final String shiftID = data.getShiftID();
        final int seekerUserrequestID = data.getRequestID();
        final String message = data.getMessage();
        final String taskId = data.getTaskId();

        final int socialPostId;
        // A missing or empty social feed id becomes 0; otherwise the text is parsed as an int.
        if (TextUtils.isEmpty(data.getSocialFeedID())) {
            socialPostId = 0;
        } else {
            socialPostId = Integer.parseInt(data.getSocialFeedID());
        }

        // The row is marked read locally and redrawn straight away, without waiting for the server
        // to confirm the status update.
        callUpdateNotification(messageID);
        item.getData().setIsRead(1);
        mAdapter.notifyItemChanged(position);

        // Empty bundle by default; cases 65 and 66 pass it as is, while 67 and 64 replace it with
        // their own arguments.
        Bundle args = new Bundle();
        String targetFragmentTitle = null;
        BaseFragment targetFragment = null;
        // Open the screen that matches the notification's message type
        switch (messageType) {
            case 1:
            case 40:
            case 48:
            case 49:
            case 50:
            case 55:
            case 56:
                Navigator.openRequestDetailWorker(getActivity(), String.valueOf(seekerUserrequestID));
                break;
            case 4:
                if (UiUtils.isClientOrFaf()) {
                    Navigator.openQuickRequestDetailActivity(getActivity(), String.valueOf(seekerUserrequestID));
                } else {
                    Navigator.openMessageWorkerActivity(getActivity(), null, null, String.valueOf(seekerUserrequestID));
                }
                break;
            // Type 26 opens nothing; the tap only marks the notification read.
            case 26:
                break;
            // This type does two things: it queues the schedule fragment for the main container
            // and also opens the shift message activity for the same shift.
            case 73:
                targetFragmentTitle = getString(R.string.leftmenu_schedule);
                targetFragment = ScheduleFragment.newInstance(false, true);
                Navigator.openShiftMessageActivity(getContext(), shiftID);
                break;
            case 43:
                if (UiUtils.isClientOrFaf()) {
                    Navigator.openQuickRequestDetailActivity(getActivity(), String.valueOf(seekerUserrequestID), String.valueOf(data.getWorkerUserID()));
                } else {
                    Navigator.openRequestDetailWorker(getActivity(), String.valueOf(seekerUserrequestID));
                }
                break;
            // These types open the schedule only when a shift id is present. The cases below open
            // it even when the id is empty.
            case 52:
            case 58:
            case 60:
                if (!TextUtils.isEmpty(shiftID)) {
                    targetFragmentTitle = getString(R.string.leftmenu_schedule);
                    targetFragment = ScheduleFragment.newInstance(shiftID);
                }
                break;
            case 41:
            case 53:
            case 62:
            case 63:
                targetFragmentTitle = getString(R.string.leftmenu_schedule);
                targetFragment = ScheduleFragment.newInstance(shiftID);
                break;
            case 44:
            case 46:
            case 59:
            case 61:
            case 71:
                if (UiUtils.isClientOrFaf()) {
                    Navigator.openQuickRequestDetailActivity(getActivity(), String.valueOf(seekerUserrequestID));
                } else {
                    Navigator.openRequestDetailWorker(getActivity(), String.valueOf(seekerUserrequestID));
                }
                break;
            case 47:
            case 51:
                targetFragment = new AssignmentsFragment();
                break;
            // No fragment is set here, but the title still highlights the activities-and-offers
            // tablet menu entry while the offer activity opens.
            case 68:
            case 69:
            case 70:
                targetFragmentTitle = getString(R.string.leftmenu_activities_and_offers);
                Navigator.openOfferDetailActivity(getContext(), data.getOfferID(), null);
                break;
            case 65:
            case 66:
                targetFragmentTitle = getString(R.string.leftmenu_feed);
                targetFragment = FeedFragment.newInstance(args);
                break;
            case 67:
                targetFragmentTitle = getString(R.string.leftmenu_feed);
                args = new Bundle();
                args.putInt("post_detail_newfeed_social_id", socialPostId);
                targetFragment = FeedFragment.newInstance(args);
                break;
            // Task detail is shown inside the feed fragment, selected by the view-kind argument
            // and the task id parsed from text.
            case 64:
                targetFragmentTitle = getString(R.string.leftmenu_feed);
                args = new Bundle();
                args.putString("arg_kind_of_view",
                        "menu_task_detail");
                args.putInt("key_task_id", Integer.parseInt(taskId));
                targetFragment = FeedFragment.newInstance(args);
                break;
            case 31:
                Navigator.openHipExercisesActivity(getActivity(), String.valueOf(seekerUserrequestID), message);
                break;
            // Post detail opens as a dialog over this screen; -1 is passed as its second argument.
            case 30:
                PostDetailFragment.getInstance(String.valueOf(socialPostId), -1).show(getFragmentManager(),
                        "post_detail_dialog_fragment");
                break;
            default:
                // Unlisted types in the service-request id list open request detail, with 28 as an
                // extra argument when the rating flag is 1. These paths return early, before the
                // tablet-menu step.
                if (containsRating(messageType)) {
                    if (isRating == 1) {
                        Navigator.openRequestDetailActivity(getActivity(), String.valueOf(seekerUserrequestID), 28);
                        return false;
                    } else {
                        Navigator.openRequestDetailActivity(getActivity(), String.valueOf(seekerUserrequestID));
                        return false;
                    }
                }
        }

        // Shared tail for cases that chose a fragment or a menu title; cases that only launch an
        // activity leave both null apart from 68 to 70.
        if (targetFragment != null) {
            mActivity.startFragment(targetFragment);
        }
        // The tablet menu fragment is looked up by id, so the highlight step runs only when the
        // current layout contains it.
        final TabletMenuFragment tabletMenuFragment = (TabletMenuFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.tabletMenu);
        if (tabletMenuFragment != null && !TextUtils.isEmpty(targetFragmentTitle)) {
            tabletMenuFragment.setMenuItemSelected(targetFragmentTitle);
        }
        // Each path through this method returns false.
        return false;
    }


    @Override
    public String getNodeActionBar() {
        // Fills the localized title pattern with the activity's current notification count, using
        // the device's default locale.
        return String.format(Locale.getDefault(), getString(R.string.title_notification_count), mActivity.getNumberNotification());
    }
}
