package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.SelectWorkerPagerAdapter;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The workers who applied for a quick request, one page each to swipe through, under the request's
 * frequency, start date and duration. With a worker's user id it opens on that worker's page.
 */
public class SelectWorkerFragment extends BaseFragment implements FenlanoView.HasActionBarNormal {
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

    /** From an intent's extras, under the keys below (QuickRequestActivity's "view_decline_worked"). */
    public static SelectWorkerFragment newInstance(Bundle args) {
        SelectWorkerFragment fragment = new SelectWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectWorkerFragment newInstance(ArrayList workers, String frequencyName, String startDate, String serviceID,
                                                   int preferredTime, int frequency, String duration, String titleHeader,
                                                   String requestId) {
        return newInstance(workers, frequencyName, startDate, serviceID, preferredTime, frequency, duration, titleHeader, requestId, null);
    }

    public static SelectWorkerFragment newInstance(ArrayList workers, String frequencyName, String startDate, String serviceID,
                                                   int preferredTime, int frequency, String duration, String titleHeader,
                                                   String requestId, String workerId) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_WORKER_LIST, workers);
        args.putString(KEY_FREQUENCY_NAME, frequencyName);
        args.putString(KEY_START_DATE, startDate);
        args.putString(KEY_SERVICE_ID, serviceID);
        args.putInt(KEY_PREFERRED_TIME, preferredTime);
        args.putInt(KEY_FREQUENCY, frequency);
        args.putString(KEY_DURATION, duration);
        args.putString(KEY_TITLE, titleHeader);
        args.putString(KEY_REQUEST_ID, requestId);
        args.putString(KEY_WORKER_USER_ID, workerId);
        return newInstance(args);
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        ((ArimoRegularTextView) view.findViewById(R.id.txtRequest)).setText(getString(R.string.select_worker_txt_request,
                form.getString(KEY_FREQUENCY_NAME, ""), form.getString(KEY_START_DATE, ""), form.getString(KEY_DURATION, "")));

        @SuppressWarnings("unchecked")
        List<QuickRequestListWorkerResponse.WorkerData> workers = (List<QuickRequestListWorkerResponse.WorkerData>) form.getSerializableExtra(KEY_WORKER_LIST);
        if (workers == null) {
            workers = new ArrayList<>();
        }
        SelectWorkerPagerAdapter adapter = new SelectWorkerPagerAdapter(getChildFragmentManager());
        adapter.setWorkerList(workers);
        ViewPager vpWorkers = (ViewPager) view.findViewById(R.id.vpWorkers);
        vpWorkers.setAdapter(adapter);
        String workerId = form.getString(KEY_WORKER_USER_ID, null);
        for (int i = 0; i < workers.size(); i++) {
            if (workers.get(i).getWorkerUserID().equals(workerId)) {
                vpWorkers.setCurrentItem(i, false);
            }
        }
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
