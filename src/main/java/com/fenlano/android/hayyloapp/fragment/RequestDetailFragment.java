/*
 * Displays the details of one request fetched from the server and lets the worker apply, cancel,
 * open messages, add times or view shifts. onResume calls onRefresh, which posts the detail
 * request with the request and notification IDs taken from the arguments. A successful response
 * reaches fillDataToLayout, which stores it in data, shows the root view, loads the map URL into a
 * WebView and asks the activity to rebuild its title, FAB and more menu. The activity reads
 * getCurrentStatusFAB and isShowMoreMenu, which depend on data.status, and onClickFAB switches on
 * the same codes 10 to 12. A successful apply or cancel changes data.status locally, refreshes the
 * FAB and shows a success dialog that closes after three seconds.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.FullMapActivity;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.RequestsApplyRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.RequestsCancelRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.RequestsDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Requests;
import com.fenlano.android.hayyloapp.dialog.FenlanoDialogFragment;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DateTimeUtility;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;

public class RequestDetailFragment extends BaseFragment implements FenlanoView.HasActionBarSpecial, FenlanoView.HasBack, FenlanoView.HasMoreMenu, FenlanoView.HasFAB, FenlanoView.HasRefresh, View.OnClickListener {
    /**
     * The runtime class name, used as the log tag and as the tag for dialog fragments shown here.
     */
    private String TAG = getClass().getName();

    /**
     * Request and notification IDs are read once in initLayout and default to 0 when missing from
     * the arguments.
     */
    private int requestID;
    private int notificationID;
    private WebView mapWebView;
    /**
     * Stays null until the first successful detail response, which is why most methods check it
     * before reading status or rates.
     */
    private Requests data;
    /**
     * Copied from data in fillDataToLayout and passed to AddTimeFragment when the FAB opens it.
     */
    private int shiftID;


    @Override
    public void onResume() {
        // The details are refetched every time the fragment resumes, not only on first display.
        super.onResume();
        onRefresh();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_requestdetails;
    }

    @Override
    protected void initLayout(View view) {
        // The content stays hidden until fillDataToLayout succeeds, so a failed or empty load
        // leaves the screen blank.
        mRootView.setVisibility(View.GONE);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            requestID = bundle.getInt(Constants.RequestDetailFragment.KEY_DATA_REQUEST_ID, 0);
            notificationID = bundle.getInt(Constants.RequestDetailFragment.KEY_DATA_NOTIFICATION_ID, 0);
        } else {
            // Without arguments, the fragment goes back, but the rest of this method still runs
            // with both IDs at 0.
            mActivity.onBackPressed();
        }

        LogEx.i(TAG, "requestID ---> " + requestID);
        LogEx.i(TAG, "notificationID ---> " + notificationID);

        mapWebView = view.findViewById(R.id.webview);
        // A view laid over the map takes the taps; onClick opens the map full screen.
        view.findViewById(R.id.request_map_overlay).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // check if internet is available
        if (Utility.isNetworkConnected()) {
            getAPI(requestID, notificationID);
        } else {
            // When offline, a dialog tagged "error_tag" is shown. Its positive button goes back,
            // per onCommonDialogClick.
            comfirmDialog(null, null, mActivity.getResources().getString(R.string.common_dialog_is_not_online_msg)
                    , mActivity.getResources().getString(R.string.common_dialog_button_close)
                    , null, null, "error_tag");
            // No request is queued on this path, so the pull-to-refresh is ended here; nothing
            // else would stop it.
            endRefreshing();
        }
    }

    @Override
    public void onCommonDialogClick(String btn, String tag) {
        // Only a positive click on the "error_tag" dialog acts; the negative button and other tags
        // are ignored.
        switch (btn) {
            case "negative":
                break;
            case "positive":
                if (tag.equals("error_tag")) {
                    mActivity.onBackPressed();
                }
                break;
        }
    }

    /**
     * IDs are sent as strings built by concatenating with an empty string, so requestID 42 becomes
     * "42". Worker and user IDs come from the LoginHelper singleton.
     */
    private RequestsDetailRequest prepareRequestsDetailRequest(int requestID, int notificationID) {
        RequestsDetailRequest request = new RequestsDetailRequest();

        request.setRequestID("" + requestID);
        request.setNotificationID("" + notificationID);
        request.setWorkerID("" + LoginHelper.getInstance().workerId());
        request.setUserID("" + LoginHelper.getInstance().userId());

        return request;
    }


    /**
     * rateApplied is data.hourlyRate, which showApplyRequestDialog may already have replaced with
     * the value a paid worker entered.
     */
    private RequestsApplyRequest prepareRequestsApplyRequest(int requestID, String rateApplied) {
        RequestsApplyRequest request = new RequestsApplyRequest();

        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setRequestID("" + requestID);
        request.setWorkerID("" + LoginHelper.getInstance().workerId());
        request.setRateApplied(rateApplied);

        return request;
    }

    private RequestsCancelRequest prepareRequestsCancelRequest(int requestID) {
        RequestsCancelRequest request = new RequestsCancelRequest();

        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setRequestID("" + requestID);
        request.setWorkerID("" + LoginHelper.getInstance().workerId());

        return request;
    }

    /**
     * Loads the details with a POST. The success path hides the progress bar and ends the
     * pull-to-refresh. The error listener does the same.
     */
    private void getAPI(int requestID, int notificationID) {
        // The progress bar shown here is hidden by either listener, whether the request succeeds
        // or fails.
        showProgressBar(true);

        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.REQUESTS_DETAIL),
                ResponseContainer.class, null, prepareRequestsDetailRequest(requestID, notificationID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            showProgressBar(false);
                            endRefreshing();
                            // hasError covers errors reported inside a delivered response; network
                            // and HTTP failures go to the error listener instead.
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                            } else {
                                // The payload is parsed as Requests. fillDataToLayout returns
                                // early on null, leaving the screen hidden.
                                Requests data = response.getResponse(Requests.class);
                                fillDataToLayout(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                endRefreshing();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });

        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    //Apply request API
    private void sendApplyRequestsAPI() {
        // Applying needs loaded details, because the request ID and rate are taken from data.
        // Otherwise nothing is sent and no progress bar appears.
        if (data != null) {
            showProgressBar(true);
            GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                    Request.Method.POST,
                    HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.REQUESTS_APPLY),
                    ResponseContainer.class, null, prepareRequestsApplyRequest(data.requestID, data.hourlyRate),
                    new Response.Listener<ResponseContainer>() {
                        @Override
                        public void onResponse(ResponseContainer response) {
                            try {
                                showProgressBar(false);
                                endRefreshing();
                                if (response.hasError()) {
                                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                                } else {
                                    // The status is changed locally rather than refetched.
                                    // updateFAB then reads getCurrentStatusFAB, which maps APPLIED
                                    // to 13.
                                    data.status = Requests.REQUEST_STATUS_APPLIED;
                                    mActivity.updateFAB();
                                    showSuccessDialogWithMessage(getActivity().getResources().getString(R.string.dialog_fragment_fenlano_request_apply_success_message));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgressBar(false);
                    HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                }
            });

            VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_APPLY");
        }

    }

    //cancel request API
    private void sendCancelRequestsAPI() {
        // The same guard as for applying: without data there is no request ID to cancel.
        if (data != null) {
            showProgressBar(true);
            GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                    Request.Method.POST,
                    HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.REQUESTS_CANCEL),
                    ResponseContainer.class, null, prepareRequestsCancelRequest(data.requestID),
                    new Response.Listener<ResponseContainer>() {
                        @Override
                        public void onResponse(ResponseContainer response) {
                            try {
                                showProgressBar(false);
                                endRefreshing();
                                if (response.hasError()) {
                                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                                } else {
                                    // CANCEL maps to FAB code 13, and the next more menu hides its
                                    // cancel item because the status is no longer APPLIED or
                                    // ACCEPTED.
                                    data.status = Requests.REQUEST_STATUS_CANCEL;
                                    mActivity.updateFAB();
                                    showSuccessDialogWithMessage(getActivity().getResources().getString(R.string.dialog_fragment_fenlano_request_cancel_success_message));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgressBar(false);
                    HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
                }
            });

            VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_GET_REQUESTS_CANCEL");
        }

    }

    private void fillDataToLayout(Requests data) {

        // A null result changes nothing, so an earlier data value and visibility stay as they
        // were.
        if (data == null) return;

        // data is stored before the activity callbacks run, because those callbacks read it
        // through getCurrentStatusFAB, getTitleActionBar and isShowMoreMenu.
        this.data = data;
        mActivity.updateTitle();
        mActivity.updateFAB();
        mActivity.updateMoreMenu();

        // load map
        mapWebView.getSettings().setJavaScriptEnabled(true);
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.on_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.on_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

        });
        // A default WebChromeClient is set on the map view.
        mapWebView.setWebChromeClient(new WebChromeClient());
        mapWebView.loadUrl(data.mapUrl);

        //show Layout
        mRootView.setVisibility(View.VISIBLE);
        // The shift ID is taken from every successful load, so it follows the latest details.
        shiftID = data.shiftID;
    }


    @Override
    public boolean isShowMoreMenu() {
        // Every path returns true, so the more menu is offered whether or not data has loaded; the
        // two status checks do not change the result.
        if (data != null) {
            if (data.workerType == Requests.REQUEST_WORKER_TYPE_FREE && (data.status == Requests.REQUEST_STATUS_COMPLETED || data.status == Requests.REQUEST_STATUS_PAID)) {
                return true;
            }
            if (data.workerType == Requests.REQUEST_WORKER_TYPE_PAID && (data.status == Requests.REQUEST_STATUS_PAID && data.isPaid == Requests.REQUEST_PAID)) {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onClickMoreMenu() {
        // The view is inflated without a parent, so its layout params are set explicitly.
        View view = getActivity().getLayoutInflater().inflate(R.layout.more_menu_requests_detail, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //get the ID from the LinearLayout
        RelativeLayout more_menu_requests_detail_layout = view.findViewById(R.id.more_menu_request_detail_layout);
        LinearLayout more_menu_request_messages = view.findViewById(R.id.more_menu_request_messages);
        LinearLayout more_menu_request_cancel = view.findViewById(R.id.more_menu_request_cancel);
        LinearLayout bottomsheet_close = view.findViewById(R.id.bottomsheet_close);

        if (data != null) {
            // Cancel is offered only while the request is APPLIED or ACCEPTED, and is hidden when
            // details have not loaded.
            if (data.status == Requests.REQUEST_STATUS_APPLIED || data.status == Requests.REQUEST_STATUS_ACCEPTED) {
                more_menu_request_cancel.setVisibility(View.VISIBLE);
            } else {
                more_menu_request_cancel.setVisibility(View.GONE);
            }
        } else {
            more_menu_request_cancel.setVisibility(View.GONE);
        }

        // A themed dialog acts as a bottom sheet: full width, wrapped height and pinned to the
        // bottom edge.
        Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // Tapping the outer layout closes the sheet.
        more_menu_requests_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        more_menu_request_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessagesFragment messagesFragment = new MessagesFragment();
                Bundle bundle = new Bundle();
                // The request ID from the arguments is passed to MessagesFragment as a string
                // under "key_request_id".
                bundle.putString("key_request_id", String.valueOf(requestID));
                messagesFragment.setArguments(bundle);

                mActivity.addChildFragment(messagesFragment);
                mBottomSheetDialog.dismiss();
            }
        });

        more_menu_request_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before cancelling; only onConfirm sends the cancel
                // request.
                FenlanoDialogFragment dialogFragment = FenlanoDialogFragment.newInstance(2,
                        getActivity().getResources().getString(R.string.dialog_fragment_fenlano_request_cancel_message),
                        "",
                        getActivity().getResources().getString(R.string.dialog_fragment_fenlano_request_cancel_btn));
                dialogFragment.setCancelable(true);
                dialogFragment.setOnClickListener(new FenlanoDialogFragment.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        sendCancelRequestsAPI();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
                // The sheet closes right after the confirmation dialog opens; the two are
                // independent.
                mBottomSheetDialog.dismiss();
            }
        });

        bottomsheet_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    public int getCurrentStatusFAB() {

        // NOT_YET_APPLIED maps to 10 (apply). ACCEPTED maps to 11 for one-off and 12 for ongoing
        // requests. COMPLETED maps to 11. PAID, APPLIED, CANCEL and END_ASSIGNMENT map to 13. Null
        // data, other statuses and ACCEPTED with any other request type fall through to 13.
        if (data != null) {
            if (data.status == Requests.REQUEST_STATUS_NOT_YET_APPLIED) {
                return 10;
            } else if (data.status == Requests.REQUEST_STATUS_ACCEPTED) {
                if (data.requestType == Requests.REQUEST_TYPE_ONE_OFF) {
                    return 11;
                } else if (data.requestType == Requests.REQUEST_TYPE_ON_GOING) {
                    return 12;
                }
            } else if (data.status == Requests.REQUEST_STATUS_PAID || data.status == Requests.REQUEST_STATUS_APPLIED
                    || data.status == Requests.REQUEST_STATUS_CANCEL || data.status == Requests.REQUEST_STATUS_END_ASSIGNMENT) {
                return 13;
            } else if (data.status == Requests.REQUEST_STATUS_COMPLETED) {
                return 11;
            }
        }
        return 13;
    }


    @Override
    public void onClickFAB(int currentStatusFAB) {


        // The codes match getCurrentStatusFAB. Code 13 has no case, so tapping the FAB in that
        // state does nothing.
        switch (currentStatusFAB) {
            case 10:
                showApplyRequestDialog();
                break;
            case 11:
                if (data != null) {
                    // Adding times opens only when DateTimeUtility.allowAddTimes accepts the
                    // server time and start date. Otherwise a message shows the start date
                    // formatted for this screen.
                    if (DateTimeUtility.allowAddTimes(data.serverDateTime, data.startDate)) {

                        AddTimeFragment addTimeFragment = new AddTimeFragment();
                        Bundle bundle = new Bundle();
                        // AddTimeFragment gets the shift ID from the last load along with the
                        // current status.
                        bundle.putInt("key_shift_id", shiftID);
                        bundle.putInt("status_id", data.getStatus());
                        addTimeFragment.setArguments(bundle);

                        mActivity.addChildFragment(addTimeFragment);
                    } else {
                        String startedDate = DateTimeUtility.getDateStringWithWebServiceTimestamp(DateTimeUtility.ScreenDateType.REQUEST_DETAIL, data.serverDateTime, data.startDate);
                        comfirmDialog(null, null, mActivity.getResources().getString(R.string.request_detail_dialog_msg_not_allow_addtimes, startedDate),
                                mActivity.getResources().getString(R.string.common_dialog_button_ok),
                                null, null);
                    }
                }

                break;
            // Shifts are listed by the request ID from the arguments, so this case does not need
            // data.
            case 12:
                ShiftsFragment shiftsFragment = new ShiftsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt(ShiftsFragment.KEY_DATA_REQUEST_ID, requestID);
                shiftsFragment.setArguments(bundle2);

                mActivity.addChildFragment(shiftsFragment);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.request_map_overlay) {
            Intent intent = new Intent(getActivity(), FullMapActivity.class);
            // Without loaded details, FullMapActivity starts with no map URL extra.
            if (data != null) {
                intent.putExtra(FullMapActivity.KEY_DATA_MAP_URL, data.mapUrl);
            }
            startActivity(intent);
        }
    }

    //show apply request dialog on popup
    private void showApplyRequestDialog() {
        // When the worker is paid, a currency field prefilled with the hourly rate is turned on
        // through the dialog's argument bundle before it is shown.
        FenlanoDialogFragment dialogFragment = FenlanoDialogFragment.newInstance(0, getActivity().getResources().getString(R.string.dialog_fragment_fenlano_request_apply_confirm_message), "", null);
        dialogFragment.setCancelable(true);
        if (data != null && data.workerType == Requests.REQUEST_WORKER_TYPE_PAID) {
            dialogFragment.getArgsBundle().putBoolean("currencyVisibility", true);
            dialogFragment.getArgsBundle().putString("hourlyRate", data.getHourlyRate());
        }
        dialogFragment.setOnClickListener(new FenlanoDialogFragment.OnClickListener() {
            @Override
            public void onConfirm() {
                // For paid workers, the entered amount replaces data's hourly rate, which
                // prepareRequestsApplyRequest then sends as the applied rate.
                if (data != null && data.workerType == Requests.REQUEST_WORKER_TYPE_PAID) {
                    LogEx.i(TAG, "hourlyRate ---> " + dialogFragment.getCurrencyValue());
                    data.setHourlyRate(dialogFragment.getCurrencyValue());
                }
                sendApplyRequestsAPI();
            }

            @Override
            public void onDismiss() {

            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
    }

    //show success dialog on popup
    private void showSuccessDialogWithMessage(String message) {
        // Confirming this dialog sends the apply request for the current data, whichever action
        // showed it.
        FenlanoDialogFragment dialogFragment = FenlanoDialogFragment.newInstance(1, message, "", "");
        dialogFragment.setCancelable(true);
        dialogFragment.setOnClickListener(new FenlanoDialogFragment.OnClickListener() {
            @Override
            public void onConfirm() {
                sendApplyRequestsAPI();
            }

            @Override
            public void onDismiss() {

            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
        // The timer runs 3000 ms with 1000 ms ticks. The ticks do nothing, and onFinish dismisses
        // the dialog, closing it after three seconds.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                dialogFragment.dismiss();
            }
        }.start();
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.title_request_detail);
    }

    @Override
    public String getNodeActionBar() {
        return getString(R.string.title_node_request_detail_1);
    }

    @Override
    public boolean isShowButtonBtn() {
        // No extra action bar button is shown on this screen.
        return false;
    }

    @Override
    public int getDrawableCircle() {
        return R.drawable.circle_green;
    }

    @Override
    public String getStringForInfoButton() {
        // Returns null for the info button text.
        return null;
    }


    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }


    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }
}
