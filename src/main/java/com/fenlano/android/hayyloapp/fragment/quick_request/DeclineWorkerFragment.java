/*
 * Tells the user a worker declined and describes the request from the stored arguments. Its button
 * fetches the other applicants before moving on. newInstance stores seven string arguments keyed
 * by KEYS, and initLayout and onClick read them back through DataForm. onClick posts
 * QUICK_REQUEST_LIST_WORKER_APPLIED for the stored request id. On success it passes the returned
 * workers, with the request's fields, to SelectWorkerFragment.arguments to open the selection
 * screen on them.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestListWorkerAppliedRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;

/**
 * The worker of a service has declined it (request status 8): who declined, and the request as it
 * stands (frequency, start date, length). "Choose another worker" fetches the other workers who
 * applied and opens their choice (QuickRequestActivity's "view_decline_worked").
 */
public class DeclineWorkerFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, View.OnClickListener {
    /**
     * The order must match the values array in newInstance, which pairs the two by index: the
     * first key gets workerFirstName and the last gets requestId.
     */
    private static final String[] KEYS = {"key_worker_first_name", "key_frequency", "key_start_date", "key_duration",
            "key_service_id", "key_title", "key_request_id"};

    private LoadingDialog loadingDialog;

    public static DeclineWorkerFragment newInstance(String workerFirstName, String frequency, String startDate, String duration,
                                                    String serviceID, String titleHeader, String requestId) {
        Bundle args = new Bundle();
        String[] values = {workerFirstName, frequency, startDate, duration, serviceID, titleHeader, requestId};
        // Both arrays have seven entries, so the loop stores every value. A new key here needs a
        // value in the same position in that array.
        for (int i = 0; i < KEYS.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        DeclineWorkerFragment fragment = new DeclineWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int frequency() {
        // Stored as a string and parsed on every call. A missing value reads as "0", and a
        // non-numeric one makes parseInt throw NumberFormatException.
        return Integer.parseInt(new DataForm(getArguments()).getString("key_frequency", "0"));
    }

    private String frequencyName() {
        // Frequencies index frequencyList starting from 1. For example, frequency 2 gives
        // frequencyList[1], while 0, a negative value or one past the list's length gives an empty
        // name.
        return frequency() > 0 && frequency() <= Constants.frequencyList.length ? Constants.frequencyList[frequency() - 1] : "";
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        // An empty or missing first name is replaced by the generic "your worker" text in the
        // message below.
        String name = form.getString("key_worker_first_name", null);
        ((TextView) view.findViewById(R.id.txtContent)).setText(getString(R.string.decline_worker_txt_content,
                TextUtils.isEmpty(name) ? getString(R.string.quick_request_detail_introduce_txt_your_worker) : name));
        ((TextView) view.findViewById(R.id.txtRequest)).setText(getString(R.string.select_worker_txt_request,
                frequencyName(), form.getString("key_start_date", ""), form.getString("key_duration", "")));
        view.findViewById(R.id.btnSelectWorker).setOnClickListener(this);
        // Shown by onClick for the duration of the applicants call.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    @Override
    public void onClick(View v) {
        // Final because the response listener reads the same arguments after the call returns.
        final DataForm form = new DataForm(getArguments());
        QuickRequestListWorkerAppliedRequest request = new QuickRequestListWorkerAppliedRequest();
        request.setUserID(String.valueOf(LoginHelper.userId()));
        request.setRequestID(form.getString("key_request_id", null));
        // Dismissed again in both the response and the error listener.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_LIST_WORKER_APPLIED),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                } else {
                    // The selection screen gets preferred time 1 and a null worker id, so its
                    // pager starts on the first page. The frequency goes both as its name and as
                    // its number. The worker list is cast to the raw ArrayList type that arguments
                    // takes.
                    Navigator.openSelectWorkerDeclined(getActivity(), SelectWorkerFragment.arguments(
                            (ArrayList) response.getResponse(QuickRequestListWorkerResponse.class).getWorkerData(),
                            frequencyName(), form.getString("key_start_date", ""), form.getString("key_service_id", null),
                            1, frequency(), form.getString("key_duration", ""), form.getString("key_title", ""),
                            form.getString("key_request_id", null), null));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        // Queued on the shared Volley queue under a fixed tag.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_QUICK_REQUEST_LIST_WORKER");
    }

    @Override
    public String getTitleActionBar() {
        // Falls back to an empty title when none was stored.
        return new DataForm(getArguments()).getString("key_title", "");
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_decline_worker;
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
