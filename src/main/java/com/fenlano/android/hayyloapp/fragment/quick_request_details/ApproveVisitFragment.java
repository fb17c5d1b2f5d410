/*
 * Shows one finished visit and lets the client approve it. newInstance stores the whole detail
 * response plus the visit's index. initLayout picks that visit out of the response's scheduled
 * visits, fills the label and keeps response and visit in fields for onClick. onClick posts the
 * user, request and shift IDs to the approve endpoint, keeps a loading dialog up until Volley
 * answers, and goes back on a clean reply.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestVisitRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * A completed visit of a service, waiting for the client's approval: its day, time and the time
 * the worker spent. The visit is the index-th of the detail's scheduled visits. Approve posts
 * QUICK_REQUEST_APPROVE_VISIT and goes back to the detail, which reloads.
 */
public class ApproveVisitFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, View.OnClickListener {
    /**
     * The response is stored whole as a Serializable, and the index as an int.
     */
    private static final String KEY_RESPONSE = "key_response";
    private static final String KEY_INDEX = "key_index";

    /**
     * Both are set in initLayout and read in onClick, so the button works only after the layout is
     * built.
     */
    private QuickRequestDetailResponse response;
    private QuickRequestDetailResponse.ScheduledVisitList visit;
    private LoadingDialog loadingDialog;

    /**
     * index must be a valid position in the response's scheduled visit list. initLayout looks it
     * up with List.get, which throws for an index out of range.
     */
    public static ApproveVisitFragment newInstance(QuickRequestDetailResponse response, int index) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESPONSE, response);
        args.putInt(KEY_INDEX, index);
        ApproveVisitFragment fragment = new ApproveVisitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        response = (QuickRequestDetailResponse) getArguments().getSerializable(KEY_RESPONSE);
        // Uses the same response and index the caller passed, so the visit shown is the one that
        // gets approved.
        visit = response.getScheduledVisitList().get(getArguments().getInt(KEY_INDEX));
        ((TextView) view.findViewById(R.id.txtVisit)).setText(getString(R.string.approve_visit_txt_visit,
                response.getServiceName(),
                DateUtils.getUtilsDateFormat(visit.getShiftDate(), "yyyy-MM-dd HH:mm:ss", "EEE d MMM"),
                DateUtils.getUtilsDateFormat(visit.getShiftTime(), "HH:mm:ss", "h:mma").toLowerCase(),
                visit.getTimeSpent()));
        view.findViewById(R.id.btnApprove).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    @Override
    public void onClick(View v) {
        // The request carries three IDs: who approves, which request, and which of its shifts.
        QuickRequestVisitRequest request = new QuickRequestVisitRequest();
        request.setUserID(String.valueOf(LoginHelper.userId()));
        request.setRequestID(response.getRequestID());
        request.setShiftID(visit.getShiftID());
        // Shown before the call and dismissed in both listeners, so it always closes whichever way
        // the call ends.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_APPROVE_VISIT),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer container) {
                loadingDialog.dismiss();
                // An API error code in a delivered reply keeps the screen open and goes to the
                // shared handler for display.
                if (container.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), container);
                } else {
                    // A clean reply pops this screen and returns to the one that opened it.
                    getActivity().onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // On a transport failure the visit stays unapproved and the screen stays open, so
                // Approve can be pressed again.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_APPROVE_VISIT");
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.approve_visit_title);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_approve_visit;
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
    public void onCommonDialogClick(String tag, String action) {

    }
}
