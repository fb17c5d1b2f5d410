/*
 * Shows one quick request as a header plus a list of scheduled visits, and lets the user add or
 * edit visits, approve completed ones, pick a worker, or extend the request into an ongoing
 * service. Each refresh chains two POST calls: the detail response fills `response`,
 * `workerProfile`, `workerStatus` and `titleHeader`, and only then is the applied-worker list
 * fetched, because that request reads `response` and the header needs `mResponseListWorker`. The
 * header goes into the `FlexibleAdapter` first and the sorted visits follow 200 ms later.
 * Extending runs through a chain of dialogs, a conflict check, the extend call and a final dialog
 * that reloads the screen.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.activity.QuickRequestDetailActivity;
import com.fenlano.android.hayyloapp.adapter.items.QuickRequestDetailHeaderItem;
import com.fenlano.android.hayyloapp.adapter.items.QuickRequestShiftItem;
import com.fenlano.android.hayyloapp.adapter.viewholder.QuickRequestDetailHeaderViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ExtendServiceRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestListWorkerAppliedRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceConflictRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceConflictResponse;
import com.fenlano.android.hayyloapp.dialog.ConflictExtendServiceDialog;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.ExtendServiceDialog;
import com.fenlano.android.hayyloapp.dialog.ExtendServiceDoneDialog;
import com.fenlano.android.hayyloapp.dialog.FirstTimeDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.BaseListFragment;
import com.fenlano.android.hayyloapp.fragment.MessagesFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmRequestDetailFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.DeclineWorkerFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.SelectWorkerFragment;
import com.fenlano.android.hayyloapp.swiperefresh.ISwipeRefresh;
import com.fenlano.android.hayyloapp.swiperefresh.ISwipeRefreshVisitor;
import com.fenlano.android.hayyloapp.swiperefresh.SwipeRefreshController;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own adapter click, button click, pager refresh and header listener, so every user
 * action is routed back into this instance and its shared fields.
 */
public class QuickRequestDetailFragment extends BaseListFragment implements FenlanoView.HasActionBarNormal , ISwipeRefresh,
        FlexibleAdapter.OnItemClickListener, View.OnClickListener, QuickRequestDetailPagerAdapter.RefreshHeaderListener, QuickRequestDetailHeaderViewHolder.ListenerQuickRequestHeader {

    /**
     * Pattern for the full weekday name, for example "Monday", used by `getDayOfWeekAndTime`.
     */
    private static final String FORMAT_DAY_OF_WEEK = "EEEE";

    /**
     * Drives the swipe-to-refresh layout. It is attached in `initLayout` through `accept`, and
     * each detail response stops its spinner.
     */
    private final ISwipeRefreshVisitor swipeRefreshVisitor = new SwipeRefreshController();
    private String requestId;
    /**
     * Latest detail response. Visit clicks, the extend dialogs and worker selection all read it,
     * so they rely on a completed load.
     */
    private QuickRequestDetailResponse response;
    private ArimoRegularButton btnMakeOngoing;
    private QuickRequestDetailHeaderViewHolder.QuickRequestDetailHeaderData headerData;
    private FlexibleAdapter adapter;
    /**
     * Replaced on each detail response. `addHeaderRecycleView` swaps a null value for an empty
     * profile, so it is null only between those two steps.
     */
    private QuickRequestDetailResponse.WorkerProfile workerProfile;
    private ExtendServiceDialog extendServiceDialog;
    private ExtendServiceDialog extendConfirmServiceDialog;
    private ConflictExtendServiceDialog conflictExtendServiceDialog;
    private String firstName;
    private String titleHeader;
    private boolean showAddInstructionDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set by the applied-worker response. The header item and the worker-selection screen both
     * read it.
     */
    QuickRequestListWorkerResponse mResponseListWorker;
    /**
     * Passed unchanged to `SelectWorkerFragment`. No shown code changes it.
     */
    private int preferredTime = 1;
    private String mWorkerId;
    /**
     * Defaults to 1 when the request has no worker profile. The value 2 gates the add-visit
     * button, visit editing and the instruction flag.
     */
    private int workerStatus;
    /**
     * Static, so it is shared by every instance. The add/edit screens and the conflict and extend
     * requests send it as the worker id.
     */
    public static String workerUserID;
    private String requestTitle;
    private ArimoRegularButton btmAddVisit;
    private MessagesFragment.MessagesCallback callback;

    /**
     * Request and worker ids go into the argument Bundle. The messages callback is held only in a
     * field of this instance.
     */
    public static QuickRequestDetailFragment newInstance(String request_id, String worker_user_Id, MessagesFragment.MessagesCallback messageCallback) {
        Bundle arg = new Bundle();
        arg.putString("key_request_id", request_id);
        arg.putString("key_worker_user_id", worker_user_Id);
        QuickRequestDetailFragment fr = new QuickRequestDetailFragment();
        fr.setArguments(arg);
        fr.setCallback(messageCallback);
        return fr;
    }

    public void setCallback(MessagesFragment.MessagesCallback callback){
        this.callback = callback;
    }

    @Override
    protected FlexibleAdapter initAdapter() {
        // Starts with no items. Rows are added after both API calls of a refresh have returned.
        adapter = new FlexibleAdapter<>(null);
        adapter.addListener(this);
        return adapter;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_quick_requestdetail;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected void initLayout(View view) {
        super.initLayout(view);
        btmAddVisit = (ArimoRegularButton) view.findViewById(R.id.btmAddVisit);
        btmAddVisit.setOnClickListener(this);

        // A missing request id stays null, so `onRefresh` makes no call. A missing worker id
        // becomes an empty string, which fails the `isEmpty` check that opens worker selection.
        DataForm form = new DataForm(getArguments());
        this.requestId = form.getString("key_request_id", null);
        mWorkerId = form.getString("key_worker_user_id", "");
        // Registers this fragment with the swipe controller, so a pull-to-refresh ends in
        // `onRefresh`.
        accept(swipeRefreshVisitor);
        initView(view);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rvScheduled;
    }

    /**
     * Reloads each time the fragment resumes, so edits made on the screens it opens show up on
     * return. The extend-done dialog also calls this method to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgressBar(true);
        onRefresh();
    }

    // Loads the quick request details, including its scheduled visits
    public void callApiQuickRequestDetail(String requestID) {


        // Posts to the detail endpoint with the user and request ids. The success listener
        // rebuilds state and chains the applied-worker call, and the error listener stops both
        // progress indicators.
        GsonRequest request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_DETAIL),
                ResponseContainer.class,
                null,
                prepareQuickRequestDetailRequest(requestID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {
                        // Stops the pull-to-refresh spinner on every response, success or error.
                        // The progress bar stays up until the worker list call finishes.
                        swipeRefreshVisitor.endRefreshing();

                        try {

                            if (container.hasError()) {

                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                                showProgressBar(false);

                            } else {
                                // Clears the old rows first, so repeated refreshes do not stack
                                // duplicate items.
                                adapter.clear();

                                response = container.getResponse(QuickRequestDetailResponse.class);



                                workerProfile = response.getWorkerProfile();

                                if (workerProfile != null) {
                                    firstName = workerProfile.getWorkerFirstName();
                                }

                                // Builds "name - $cost" from the service name and cost. For
                                // example "Cleaning" and "20" give "Cleaning - $20", which is then
                                // placed into the `add_time_hourly_rate_string` resource.
                                titleHeader = String.format("%s - $%s", response.getServiceName(), response.getServiceCost());
                                titleHeader = getString(R.string.add_time_hourly_rate_string, titleHeader);

                                // Request status 8 opens `DeclineWorkerFragment` with the
                                // request's schedule and cost title instead of the normal view,
                                // then hides the activity overlay.
                                if (response.getRequestStatus() == 8) {
                                    String workerFirstName = null;
                                    if (response.getWorkerProfile() != null)
                                        workerFirstName = response.getWorkerProfile().getWorkerFirstName();
                                    ((AbsSubActivity) getActivity()).startFragment(DeclineWorkerFragment.newInstance(
                                            workerFirstName, String.valueOf(response.getFrequency()), response.getStartDate(),
                                            String.valueOf(response.getDuration()), response.getServiceID(), titleHeader, requestID), null, true, true);

                                    ((QuickRequestDetailActivity) getActivity()).findViewById(R.id.overlayLayout).setVisibility(View.GONE);

                                } else if (LoginHelper.isFirstLogin() && LoginHelper.isIntroQuickRequestPending()) {
                                    // Clears the pending-intro flag before showing it, so the
                                    // introduction appears only once. In this branch the overlay
                                    // stays until the intro's `onDismiss` runs.
                                    LoginHelper.saveIntroQuickRequestPending(getContext(), false);
                                    showIntroduceScreen(firstName);
                                } else {
                                    ((QuickRequestDetailActivity) getActivity()).findViewById(R.id.overlayLayout).setVisibility(View.GONE);
                                }

                                if (response.getWorkerProfile() != null) {
                                    workerStatus = response.getWorkerProfile().getWorkerStatus();
                                } else {
                                    workerStatus = 1;
                                }

                               // The add-visit button needs worker status 2, `isPayment` false and
                               // a request status other than 0. The header's instruction flag uses
                               // the same condition.
                               int status = workerStatus == 2 && !LoginHelper.isPayment() && response.getRequestStatus() != 0 ? View.VISIBLE : View.GONE;
                                // show add visit button
                                btmAddVisit.setVisibility(status);
                                // show make on going button
                                btnMakeOngoing.setVisibility(response.getRequestStatus() != 0 && workerProfile != null && workerProfile.getWorkerStatus() == 2 ? View.VISIBLE : View.GONE);
                                // show more button
                                ((AbsSubActivity) getActivity()).getIvMoreMenu().setVisibility(response.getRequestStatus() != 0 ? View.VISIBLE : View.GONE);

                                // load the workers that applied
                                callApiQuickRequestListWorkerApplied();
                                // update the messages badge
                                if (callback != null) {
                                    // Passes the server's message count to the messages screen, if
                                    // a callback was supplied.
                                    callback.updateMessagesBadge(response.getMessageCount());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Hides the progress bar, so a parse failure does not leave the
                            // spinner running.
                            showProgressBar(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the worker list call never starts, so both
                        // indicators are stopped here.
                        showProgressBar(false);
                        swipeRefreshVisitor.endRefreshing();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);

                    }
                }
        );

        // Queued under its own tag in the shared Volley queue.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_API_QUIC_REQUEST_DETAIL");
    }


    /**
     * Builds the single header row from the worker profile, the applied workers and the request
     * status. It must run after the worker list response, because it reads `mResponseListWorker`.
     */
    private void addHeaderRecycleView(QuickRequestDetailResponse response) {
        QuickRequestDetailHeaderItem item = null;

        // the request title
        if (workerProfile != null) {
            // workerUserID is static, so it holds the value from whichever instance loaded most
            // recently. It is cleared below when a request has no worker.
            workerUserID = workerProfile.getWorkerUserID();
            // The title is "first name/service name", for example "Ann/Cleaning". The add and edit
            // visit screens receive it.
            requestTitle = String.format("%s/%s", workerProfile.getWorkerFirstName(), response.getServiceName());
        }
        // Without a worker profile, an empty one marked as missing is used


        if (workerProfile == null) {
            // From here on `workerProfile` is never null until the next detail response replaces
            // it. The empty profile is flagged with `setHaveProfile(false)`.
            workerProfile = new QuickRequestDetailResponse.WorkerProfile();
            workerProfile.setHaveProfile(false);
            workerUserID = null;
        } else {
            workerProfile.setHaveProfile(true);

        }

        workerProfile.setRequestLocation(response.getRequestLocation());
        // True when at least one visit is scheduled.
        workerProfile.setNoScheduled(response.getScheduledVisitList().size() > 0);

        final boolean showInstruction = workerStatus == 2 && !LoginHelper.isPayment() && response.getRequestStatus() != 0;
        workerProfile.setShowInstruction(showInstruction);

        // The fourth argument is true only when the request status is 0. The same status hides the
        // add-visit, make-ongoing and more-menu controls.
        item = new QuickRequestDetailHeaderItem(
                workerProfile,
                mResponseListWorker.getWorkerData(),
                response.getRequestStatusTitle(),
                response.getRequestStatus() == 0,
                this);

        // Added with a zero delay. The visits are posted 200 ms later, so they land after this
        // header.
        adapter.addScrollableHeaderWithDelay(item, 0, false);
    }

    /**
     * Adds one row per scheduled visit and stamps each visit with the worker status, using 1 when
     * there is no profile.
     */
    private void addContentRecycleView(QuickRequestDetailResponse response) {

        // Sorts the response's own list in place. Adapter positions after the header match list
        // indexes, which `onItemClick` relies on. `getDayOfWeekAndTime` reads the last visit of
        // this order.
        Collections.sort(response.getScheduledVisitList());

        for (QuickRequestDetailResponse.ScheduledVisitList scheduledVisitList : response.getScheduledVisitList()) {
            scheduledVisitList.setWorkerStatus(workerProfile != null ? workerProfile.getWorkerStatus() : 1);
            adapter.addItem(new QuickRequestShiftItem(scheduledVisitList));
        }
    }

    /**
     * The user id is turned into a string by concatenating an empty string.
     */
    private QuickRequestDetailRequest prepareQuickRequestDetailRequest(String requestID) {
        QuickRequestDetailRequest request = new QuickRequestDetailRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setRequestID(requestID);
        return request;
    }

    /**
     * Shows the introduction 3 seconds after the detail load. The Handler posts the task on the
     * thread that calls this method.
     */
    private void showIntroduceScreen(final String mFirstName) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen in the meantime.
                if (getActivity() == null) return;
                QuickRequestDetailIntroduceFragment.Callback callback = new QuickRequestDetailIntroduceFragment.Callback() {
                    @Override
                    public void onDismiss() {
                        // The screen may be gone by now: leaving it dismisses the introduction.
                        if (getActivity() == null) return;
                        ((QuickRequestDetailActivity) getActivity()).findViewById(R.id.overlayLayout).setVisibility(View.GONE);
                    }
                };
                QuickRequestDetailIntroduceFragment quickRequestDetailIntroduceFragment = QuickRequestDetailIntroduceFragment.newInstance(callback, mFirstName);
                quickRequestDetailIntroduceFragment.show(getActivity().getSupportFragmentManager(), QuickRequestDetailIntroduceFragment.class.getSimpleName());
            }
        }, 3000);
    }

    @Override
    public void accept(ISwipeRefreshVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Looks the layout up in the root view on each call.
        return (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
    }

    @Override
    public void onRefresh() {
        // Without a request id argument there is nothing to load, so a refresh does nothing.
        if (requestId != null) {
            callApiQuickRequestDetail(requestId);
        }
    }

    @Override
    public boolean onItemClick(int i) {

        // Tapping the header does nothing.
        if (adapter.getItem(i) instanceof QuickRequestDetailHeaderItem) {
            return false;
        }

        // Every row after the header is a visit row, so the cast holds for those positions.
        QuickRequestShiftItem item = (QuickRequestShiftItem) adapter.getItem(i);

        if (item != null) {

            QuickRequestDetailResponse.ScheduledVisitList scheduledVisitList = item.getData();
            // Only shift statuses "2" and "3" lead anywhere. Any other status ignores the tap.
            switch (scheduledVisitList.getShiftStatus()) {

                case "2": // added by the user, not yet billed
                    if (workerStatus == 2) {

                        // Keeps only the date part of the shift timestamp, dropping the time, for
                        // the edit screen.
                        String shiftDateEdit = DateUtils.getUtilsDateFormat(scheduledVisitList.getShiftDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

                        // "edd_visit" opens the screen in edit mode with the existing shift's
                        // date, time, duration and id. The add path passes "add_visit" and nulls.
                        AddEditQuickRequestFragment editFragment = AddEditQuickRequestFragment.newInstance(
                                "edd_visit",
                                scheduledVisitList.getShiftDate(),
                                scheduledVisitList.getShiftTime(),
                                scheduledVisitList.getTimeSpent(),
                                requestTitle,
                                requestId,
                                scheduledVisitList.getShiftID(),
                                firstName, workerUserID, workerStatus,
                                shiftDateEdit);
                        ((AbsSubActivity) getActivity()).startFragment(editFragment, null, true, true);
                    }
                    break;
                case "3": // VISIT COMPLETED, PENDING APPROVAL
                    // the header takes the first adapter position
                    ApproveVisitFragment approveFragment = ApproveVisitFragment.newInstance(response, i-1);
                    ((AbsSubActivity) getActivity()).startFragment(approveFragment, null, true, true);
                    break;
                default:
                    break;
            }

        }
        return false;
    }

    @Override
    public void onClick(View v) {

        AddEditQuickRequestFragment fr;

        switch (v.getId()) {

            case R.id.btmAddVisit:
                // Same call as `onClickAddListener`: the bottom button and the header both open an
                // empty add form.
                fr = AddEditQuickRequestFragment.newInstance(
                        "add_visit",
                        null,
                        null,
                        null,
                        requestTitle,
                        requestId,
                        null,
                        firstName, workerUserID, workerStatus, null);
                ((AbsSubActivity) getActivity()).startFragment(fr, null, true, true);

                break;

            // Opens the extend flow only when the extend dialog is not already showing. The field
            // is cleared on the neutral or negative button so the flow can start again.
            case R.id.btnMakeOngoing:
                // offer to extend the quick request into an ongoing service

                if (extendServiceDialog == null) {
                    extendServiceDialog = new ExtendServiceDialog();
                    extendServiceDialog.show(getActivity().getSupportFragmentManager(), "ExtendServiceDialog");
                    extendServiceDialog.setListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            switch (which) {
                                case DialogInterface.BUTTON_NEUTRAL:

                                    extendServiceDialog = null;
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:

                                    if (response != null) {
                                        // Frequency 4 opens `ConfirmRequestDetailFragment` in
                                        // "view_extend_service_conflict" mode. Any other frequency
                                        // opens the confirmation dialog.
                                        if (response.getFrequency() == 4) {
                                            List<QuickRequestDetailResponse.ScheduledVisitList> list = response.getScheduledVisitList();
                                            if (list.size() > 0) list.get(list.size() - 1).getShiftDate();
                                            ((AbsSubActivity) getActivity()).startFragment(ConfirmRequestDetailFragment.newInstance1("view_extend_service_conflict", titleHeader, requestId, workerUserID, firstName), null, true, false);

                                        } else {
                                            initialExtendConfirmService();
                                        }
                                    }

                                    // Dismissed after the next step has started, then cleared so
                                    // the button can open a new dialog.
                                    extendServiceDialog.dismiss();
                                    extendServiceDialog = null;
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                break;
        }
    }


    /**
     * Check service Extend confirm
     */
    private void initialExtendConfirmService() {

        // Frequency is 1-based here. For example, frequency 2 reads `frequencyList[1]` and gives
        // text like "<entry>, Monday at 9:30am".
        String frequencyName = Constants.frequencyList[response.getFrequency() - 1] + ", " + getDayOfWeekAndTime();

        extendConfirmServiceDialog = ExtendServiceDialog.newInstance(getString(R.string.quick_request_detail_btn_close),
                getString(R.string.quick_request_detail_btn_next), String.format(getString(R.string.quick_request_detail_txt_content_dialog), frequencyName));
        extendConfirmServiceDialog.show(getActivity().getSupportFragmentManager(), "extendConfirmServiceDialog");
        extendConfirmServiceDialog.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                switch (which) {

                    case DialogInterface.BUTTON_NEUTRAL:
                        extendConfirmServiceDialog = null;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Starts the conflict check first, then dismisses and clears the dialog.
                        callApiApiServiceConflict();
                        extendConfirmServiceDialog.dismiss();
                        extendConfirmServiceDialog = null;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * API Service conflict
     */
    public void callApiApiServiceConflict() {


        // The shared loading dialog stays up until the response or error arrives, and both paths
        // dismiss it.
        loadingDialog.show();
        GsonRequest request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_SERVICE_CONFLICT),
                ResponseContainer.class,
                null,
                prepareServiceConflictRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {
                        try {

                            loadingDialog.dismiss();
                            if (container.hasError()) {

                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                            } else {

                                ServiceConflictResponse serviceConflictResponse = container.getResponse(ServiceConflictResponse.class);

                                // If any visits clash, they are listed in a dialog. That listener
                                // ignores which button was pressed, so every click dismisses it
                                // and goes on to extend. With no conflicts, the extend call runs
                                // at once.
                                if (serviceConflictResponse.getShiftConflictList().size() > 0) {

                                    conflictExtendServiceDialog = ConflictExtendServiceDialog.newInstance(firstName, firstName,
                                            (ArrayList) serviceConflictResponse.getShiftConflictList());
                                    conflictExtendServiceDialog.show(getActivity().getSupportFragmentManager(), "ConflictExtendServiceDialog");
                                    conflictExtendServiceDialog.setListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            conflictExtendServiceDialog.dismiss();
                                            callApiExtendService();
                                        }
                                    });

                                } else {
                                    callApiExtendService();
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
                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);

                    }
                }
        );

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_API_API_SERVICE_CONFLICT");

    }


    /**
     * Set request For Service conflict
     *
     * @return request
     */
    private ServiceConflictRequest prepareServiceConflictRequest() {

        // Sends the user, the request and the static worker id whose schedule is checked.
        ServiceConflictRequest request = new ServiceConflictRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setRequestID(requestId);
        request.setWorkerUserID(workerUserID);
        return request;
    }

    // Extends the service with the current worker
    public void callApiExtendService() {


        // Posts the extend call. On success it shows the done dialog with the worker's first name
        // and frequency, and any tap on that dialog reloads through `onResume`.
        loadingDialog.show();
        GsonRequest request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_EXTEND_SERVICE),
                ResponseContainer.class,
                null,
                prepareExtendServiceRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {
                        try {

                            loadingDialog.dismiss();
                            if (container.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                            } else {
                                // Reads `response` again for the frequency, so the detail data
                                // must still be loaded.
                                ExtendServiceDoneDialog extendServiceDoneDialog = ExtendServiceDoneDialog.newInstance(firstName, response.getFrequency());
                                extendServiceDoneDialog.show(getActivity().getSupportFragmentManager(), "ExtendServiceDoneDialog");
                                extendServiceDoneDialog.setListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        onResume();
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);

                    }
                }
        );

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_API_EXTEND_SERVICE");

    }

    private ExtendServiceRequest prepareExtendServiceRequest() {

        ExtendServiceRequest request = new ExtendServiceRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setRequestID(requestId);
        request.setWorkerUserID(workerUserID);
        return request;
    }

    /**
     * Builds text like "Monday at 9:30am" from the last visit.
     */
    @NonNull
    private String getDayOfWeekAndTime() {

        // Uses the last scheduled visit; without one, the day of the request's start date.
        if (response.getScheduledVisitList().isEmpty()) {
            // With no visits, only the start date's weekday is returned, with no time.
            return DateUtils.getUtilsDateFormat(response.getStartDate(), "yyyy-MM-dd", FORMAT_DAY_OF_WEEK);
        }
        QuickRequestDetailResponse.ScheduledVisitList visitList = (QuickRequestDetailResponse.ScheduledVisitList) response.getScheduledVisitList().get(response.getScheduledVisitList().size() - 1);

        String dayDate = DateUtils.getUtilsDateFormat(visitList.getShiftDate(), "yyyy-MM-dd HH:mm:ss",  FORMAT_DAY_OF_WEEK);
        // The shift time is reformatted with the pattern "h:mma", so 09:30 becomes "9:30AM". It is
        // lowercased to "9:30am" before being joined with " at ".
        String time = DateUtils.getUtilsDateFormat(visitList.getShiftTime(), "hh:mm:ss", "h:mma");
        return TextUtils.concat(dayDate, " at ", time.toLowerCase()).toString();
    }

    @Override
    public void onRefreshQuickRequestDetailListener() {

        // Clears the schedule-visit flag on `headerData` if it is set, then redraws every row.
        if (headerData != null) {
            headerData.isScheduleVisit = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickAddListener() {
        AddEditQuickRequestFragment fr = AddEditQuickRequestFragment.newInstance(
                "add_visit",
                null,
                null,
                null,
                requestTitle,
                requestId,
                null,
                firstName, workerUserID, workerStatus, null);
        ((AbsSubActivity) getActivity()).startFragment(fr, null, true, true);
    }

    @Override
    public void onClickButtonSelectWorker() {
        // With more than one worker, show the fetching dialog for a while before opening the worker selection
        final FirstTimeDialog dialog = FirstTimeDialog.newInstance(R.drawable.icon_fetching_profiles, "Fetching profiles...",
                "Swipe through the available workers\n" +
                        "and select a start time",
                ContextCompat.getColor(getContext(), android.R.color.white),
                false,
                getResources().getDimensionPixelOffset(R.dimen.font_size_huge),
                ContextCompat.getColor(getContext(), R.color.color_pink),
                ContextCompat.getColor(getContext(), R.color.first_time_color_gray_1),
                true);

        // Built before the branch, so the delayed task and the direct path start the same screen
        // with the current frequency, start date, duration and title.
        final SelectWorkerFragment fragment = SelectWorkerFragment.newInstance(
                (ArrayList) mResponseListWorker.getWorkerData(),
                Constants.frequencyList[response.getFrequency() - 1],
                response.getStartDate(),
                response.getServiceID(),
                preferredTime,
                response.getFrequency(),
                String.valueOf(response.getDuration()),
                titleHeader,
                requestId);

        // With more than one worker, the "Fetching profiles" dialog shows for 3 seconds before the
        // selection screen opens. With one worker or none, the screen opens at once.
        if (mResponseListWorker.getWorkerData().size() > 1) {
            dialog.show(getActivity().getFragmentManager(), "dialog");
            dialog.setStartDate(Calendar.getInstance().getTime());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may have left the screen in the meantime.
                    if (getActivity() == null) return;
                    ((AbsSubActivity) getActivity()).startFragment(fragment, null, true, true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, 3000);
        } else {
            ((AbsSubActivity) getActivity()).startFragment(fragment, null, true, true);
        }

    }

    /**
     * Api List Worker Applied for Quick Request
     */
    public void callApiQuickRequestListWorkerApplied() {


        GsonRequest request = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_LIST_WORKER_APPLIED),
                ResponseContainer.class,
                null,
                prepareQuickRequestListWorkerAppliedRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer container) {

                        // Ends the progress bar from `onResume` whatever the outcome.
                        showProgressBar(false);
                        try {

                            if (container.hasError()) {

                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);

                            } else {

                                mResponseListWorker = container.getResponse(QuickRequestListWorkerResponse.class);
                                // set the action bar title
                                ((AbsSubActivity) getActivity()).setTitleActionBar(titleHeader);

                                // swiping the pager is allowed only for an active request with a worker
                                ((QuickRequestDetailPagerFragment) getParentFragment()).enableSwipeViewpager(response.getRequestStatus() != 0 && workerProfile != null ? true : false);

                                // When a worker id came in the arguments, the request has no
                                // worker and its status is not 0, worker selection opens
                                // preselected with that worker. In that case no rows are added.
                                if (!TextUtils.isEmpty(mWorkerId) && QuickRequestDetailFragment.this.workerProfile == null && response.getRequestStatus() != 0) {
                                    SelectWorkerFragment fragment = SelectWorkerFragment.newInstance(
                                            (ArrayList) mResponseListWorker.getWorkerData(),
                                            Constants.frequencyList[response.getFrequency() - 1],
                                            response.getStartDate(),
                                            response.getServiceID(),
                                            preferredTime,
                                            response.getFrequency(),
                                            String.valueOf(response.getDuration()),
                                            titleHeader,
                                            requestId, mWorkerId);

                                    ((AbsSubActivity) getActivity()).startFragment(fragment, null, true, true);
                                    // Clears both the field and the stored argument, so the next
                                    // resume or refresh does not open the selection screen again.
                                    mWorkerId = "";
                                    getArguments().putString("key_worker_user_id", "");
                                } else {
                                    // add header for recycle view
                                    addHeaderRecycleView(response);
                                    // Delays the visits by 200 ms so they follow the header added
                                    // just before.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // add content for recycle view
                                            addContentRecycleView(response);
                                        }
                                    }, 200);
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
                        showProgressBar(false);
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);

                    }
                }
        );

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_API_QUICK_REQUEST_LIST_WORKER");

    }

    private QuickRequestListWorkerAppliedRequest prepareQuickRequestListWorkerAppliedRequest() {
        QuickRequestListWorkerAppliedRequest request = new QuickRequestListWorkerAppliedRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        // Takes the request id from the detail response, which is why this call only follows a
        // successful detail load.
        request.setRequestID(response.getRequestID());
        return request;
    }


    @Override
    public String getTitleActionBar() {
        // No static title. The title is set from `titleHeader` after the worker list loads.
        return null;
    }

    private void initView(View view) {


        // Finds the make-ongoing button and routes its clicks to `onClick`.
        btnMakeOngoing = (ArimoRegularButton) view.findViewById(R.id.btnMakeOngoing);
        btnMakeOngoing.setOnClickListener(this);

        btmAddVisit = (ArimoRegularButton)view.findViewById(R.id.btmAddVisit);
        btmAddVisit.setOnClickListener(this);

        // Created once and reused by the conflict and extend calls.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    /**
     * No action for shared dialog clicks.
     */
    @Override
    public void onCommonDialogClick(String tag, String action) {

    }

}
