package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;

/**
 * The worker of a service has declined it (request status 8): who declined, and the request as it
 * stands (frequency, start date, length), so the client knows another worker will be looked for.
 */
public class DeclineWorkerFragment extends BaseFragment implements FenlanoView.HasActionBarNormal {
    private static final String[] KEYS = {"key_worker_first_name", "key_frequency", "key_start_date", "key_duration",
            "key_service_id", "key_title", "key_request_id"};

    public static DeclineWorkerFragment newInstance(String workerFirstName, String frequency, String startDate, String duration,
                                                    String serviceID, String titleHeader, String requestId) {
        Bundle args = new Bundle();
        String[] values = {workerFirstName, frequency, startDate, duration, serviceID, titleHeader, requestId};
        for (int i = 0; i < KEYS.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        DeclineWorkerFragment fragment = new DeclineWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        String name = form.getString("key_worker_first_name", null);
        ((TextView) view.findViewById(R.id.txtContent)).setText(getString(R.string.decline_worker_txt_content,
                TextUtils.isEmpty(name) ? getString(R.string.quick_request_detail_introduce_txt_your_worker) : name));
        int frequency = Integer.parseInt(form.getString("key_frequency", "0"));
        ((TextView) view.findViewById(R.id.txtRequest)).setText(getString(R.string.select_worker_txt_request,
                frequency > 0 && frequency <= Constants.frequencyList.length ? Constants.frequencyList[frequency - 1] : "",
                form.getString("key_start_date", ""), form.getString("key_duration", "")));
    }

    @Override
    public String getTitleActionBar() {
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
