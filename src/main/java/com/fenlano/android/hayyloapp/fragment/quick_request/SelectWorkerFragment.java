/*
 * Lets the user pick one applicant for a quick request and submits the choice. Every factory goes
 * through arguments, which puts the worker list, the request's fields and an optional worker id
 * into one Bundle. initLayout and onClick read that Bundle back through DataForm. initLayout gives
 * the same list to the pager adapter and to the workers field, so the pager's current index also
 * indexes that list when Select is pressed. onClick posts QUICK_REQUEST_SELECT_WORKER with that
 * worker and the stored request fields. On success it opens the confirmation with the worker's
 * full name and finishes the hosting activity.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.SelectWorkerPagerAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SelectWorkerRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The workers who applied for a quick request, one page each to swipe through, under the request's
 * frequency, start date and duration. With a worker's user id it opens on that worker's page.
 * Choosing the worker shown posts QUICK_REQUEST_SELECT_WORKER, then opens the confirmation.
 */
public class SelectWorkerFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, View.OnClickListener {
    private static final String KEY_WORKER_LIST = "key_worker_list";
    private static final String KEY_FREQUENCY_NAME = "key_frequency_name";
    private static final String KEY_START_DATE = "key_start_date";
    private static final String KEY_SERVICE_ID = "key_service_id";
    private static final String KEY_PREFERRED_TIME = "key_preferred_time";
    private static final String KEY_FREQUENCY = "key_frequency";
    private static final String KEY_DURATION = "key_duration";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_REQUEST_ID = "key_request_id";
    private static final String KEY_WORKER_USER_ID = "key_worker_user_id";

    /**
     * The same list object the pager adapter holds, so pager positions and indices here line up.
     * It is never null once initLayout has run.
     */
    private List<QuickRequestListWorkerResponse.WorkerData> workers;
    private ViewPager vpWorkers;
    private LoadingDialog loadingDialog;

    /** From an intent's extras, under the keys below (QuickRequestActivity's "view_decline_worked"). */
    public static SelectWorkerFragment newInstance(Bundle args) {
        // Takes the bundle as it is. It must use this class's KEY_ constants, the way arguments
        // builds it, or every field reads as absent.
        SelectWorkerFragment fragment = new SelectWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectWorkerFragment newInstance(ArrayList workers, String frequencyName, String startDate, String serviceID,
                                                   int preferredTime, int frequency, String duration, String titleHeader,
                                                   String requestId) {
        // Delegates with a null worker id, so the pager starts on its first page.
        return newInstance(workers, frequencyName, startDate, serviceID, preferredTime, frequency, duration, titleHeader, requestId, null);
    }

    public static SelectWorkerFragment newInstance(ArrayList workers, String frequencyName, String startDate, String serviceID,
                                                   int preferredTime, int frequency, String duration, String titleHeader,
                                                   String requestId, String workerId) {
        return newInstance(arguments(workers, frequencyName, startDate, serviceID, preferredTime, frequency, duration,
                titleHeader, requestId, workerId));
    }

    /** The arguments of newInstance, also the extras of QuickRequestActivity's "view_decline_worked". */
    public static Bundle arguments(ArrayList workers, String frequencyName, String startDate, String serviceID,
                                   int preferredTime, int frequency, String duration, String titleHeader,
                                   String requestId, String workerId) {
        Bundle args = new Bundle();
        // The whole list goes into the bundle as one Serializable value, which initLayout reads
        // back from the same key.
        args.putSerializable(KEY_WORKER_LIST, workers);
        args.putString(KEY_FREQUENCY_NAME, frequencyName);
        args.putString(KEY_START_DATE, startDate);
        args.putString(KEY_SERVICE_ID, serviceID);
        // preferredTime and frequency are stored as ints, unlike the other fields, and onClick
        // reads them with getInt.
        args.putInt(KEY_PREFERRED_TIME, preferredTime);
        args.putInt(KEY_FREQUENCY, frequency);
        args.putString(KEY_DURATION, duration);
        args.putString(KEY_TITLE, titleHeader);
        args.putString(KEY_REQUEST_ID, requestId);
        // May be null. initLayout then matches no worker and leaves the pager on page 0.
        args.putString(KEY_WORKER_USER_ID, workerId);
        return args;
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        ((ArimoRegularTextView) view.findViewById(R.id.txtRequest)).setText(getString(R.string.select_worker_txt_request,
                form.getString(KEY_FREQUENCY_NAME, ""), form.getString(KEY_START_DATE, ""), form.getString(KEY_DURATION, "")));

        // Unchecked cast: the bundle entry is taken to be a list of WorkerData. A missing entry
        // becomes an empty list just below.
        workers = (List<QuickRequestListWorkerResponse.WorkerData>) form.getSerializableExtra(KEY_WORKER_LIST);
        if (workers == null) {
            workers = new ArrayList<>();
        }
        SelectWorkerPagerAdapter adapter = new SelectWorkerPagerAdapter(getChildFragmentManager());
        // The adapter and this fragment share this one list instance.
        adapter.setWorkerList(workers);
        vpWorkers = (ViewPager) view.findViewById(R.id.vpWorkers);
        vpWorkers.setAdapter(adapter);
        String workerId = form.getString(KEY_WORKER_USER_ID, null);
        // Moves the pager, without animation, to the worker whose user id equals the stored one.
        // With no match the pager stays on page 0; with several matches the last one wins, since
        // the loop does not stop early.
        for (int i = 0; i < workers.size(); i++) {
            if (workers.get(i).getWorkerUserID().equals(workerId)) {
                vpWorkers.setCurrentItem(i, false);
            }
        }
        View btnSelect = view.findViewById(R.id.btnSelect);
        // Hidden for an empty list, which keeps onClick from ever indexing an empty list.
        btnSelect.setVisibility(workers.isEmpty() ? View.GONE : View.VISIBLE);
        btnSelect.setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    @Override
    public void onClick(View v) {
        // The chosen worker is the one on the current page; after swiping to the third page, for
        // example, the index is 2. Final because the response listener reads its names.
        final QuickRequestListWorkerResponse.WorkerData worker = workers.get(vpWorkers.getCurrentItem());
        // Final because the response listener reads the service id and title after the call
        // returns.
        final DataForm form = new DataForm(getArguments());
        SelectWorkerRequest request = new SelectWorkerRequest();
        request.setUserID(String.valueOf(LoginHelper.userId()));
        request.setRequestID(form.getString(KEY_REQUEST_ID, null));
        request.setServiceID(form.getString(KEY_SERVICE_ID, null));
        request.setWorkerUserID(worker.getWorkerUserID());
        // Frequency and preferred time go to the server as the ints given to arguments;
        // DeclineWorkerFragment, for instance, passes preferred time 1.
        request.setFrequency(form.getInt(KEY_FREQUENCY));
        request.setPreferredTime(form.getInt(KEY_PREFERRED_TIME));
        request.setStartDate(form.getString(KEY_START_DATE, null));
        request.setDuration(form.getString(KEY_DURATION, null));
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_SELECT_WORKER),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Dismissed first in both callbacks, so the dialog goes away whatever the outcome.
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                } else {
                    // The confirmation gets the service id, the stored title, and the worker's
                    // first and last names joined by one space.
                    Navigator.openConfirmRequestDetail(getActivity(), form.getString(KEY_SERVICE_ID, null), form.getString(KEY_TITLE, ""),
                            String.format("%s %s", worker.getWorkerFirstName(), worker.getWorkerLastName()));
                    // Finishing the hosting activity after opening the confirmation keeps this
                    // selection screen out of the back stack.
                    getActivity().finish();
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
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_SELECT_WORKER");
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_select_worker;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public String getTitleActionBar() {
        return new DataForm(getArguments()).getString(KEY_TITLE, "");
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
